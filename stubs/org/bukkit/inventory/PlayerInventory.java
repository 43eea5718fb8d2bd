// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory extends Iterable<ItemStack> {

    HashMap<Integer, ItemStack> addItem(ItemStack... items);
    HashMap<Integer, ItemStack> removeItem(ItemStack... items);
}
