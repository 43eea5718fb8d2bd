// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {

    World getWorld();
    Material getType();
    byte getData();
    Location getLocation();
    void setType(Material type);
    void setData(byte data);
}
