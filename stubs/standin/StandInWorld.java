// Stand-in for a Minecraft world: it keeps the blocks set in it, AIR elsewhere.
package standin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * Blocks never set read as AIR with data 0, unlike a Bukkit world, which returns the terrain
 * actually stored or generated at those coordinates.
 */
public class StandInWorld implements World {

    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public StandInWorld(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(Arrays.asList(x, y, z), key -> new StandInBlock(x, y, z));
    }

    private class StandInBlock implements Block {
        private final int x, y, z;
        private Material type = Material.AIR;
        private byte data;

        StandInBlock(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public World getWorld() {
            return StandInWorld.this;
        }

        public Material getType() {
            return type;
        }

        public byte getData() {
            return data;
        }

        public Location getLocation() {
            return new Location(StandInWorld.this, x, y, z);
        }

        public void setType(Material type) {
            this.type = type;
            this.data = 0;
        }

        public void setData(byte data) {
            this.data = data;
        }
    }
}
