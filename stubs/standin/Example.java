// The example start: a stand-in server loads Stacker, and a player stacks obsidian.
package standin;

import java.nio.file.Files;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class Example {

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(Files.createTempDirectory("stacker").toFile());
        MemoryEconomy economy = new MemoryEconomy();
        server.register(Economy.class, economy);
        server.loadPlugin();

        StandInWorld world = new StandInWorld("world");
        StandInPlayer player = new StandInPlayer("Steve", new Location(world, 0, 64, 0));
        server.join(player);
        economy.depositPlayer(player, 100);
        player.getInventory().addItem(new ItemStack(Material.OBSIDIAN, 10));

        server.dispatchCommand(player, "stacker 3");
        player.setSneaking(true);
        Block block = world.getBlockAt(0, 64, 1);
        block.setType(Material.OBSIDIAN);
        server.callEvent(new BlockPlaceEvent(block, player));
        server.tick(20);

        for (int y = 68; y >= 64; y--)
            System.out.println("y=" + y + ": " + world.getBlockAt(0, y, 1).getType());
        int items = 0;
        for (ItemStack item : player.getInventory())
            items += item.getAmount();
        System.out.println("Balance: " + economy.getBalance(player) + ", obsidian held: " + items);

        server.dispatchCommand(server.getConsoleSender(), "stacker");
    }
}
