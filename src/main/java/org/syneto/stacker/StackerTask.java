/*
 * Places copies of a placed block one at a time straight above it, one per scheduler run, charging
 * a price and taking one matching item from the player's inventory for each. The task keeps a
 * mutable cursor Location and a count of blocks still allowed, and cancels itself at the first
 * check that fails.
 */
package org.syneto.stacker;

import java.lang.ref.WeakReference;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.syneto.stacker.util.StringUtils;

public class StackerTask extends BukkitRunnable {

    private final StackerPlugin plugin;
    /**
     * Held weakly so a scheduled task does not keep a Player alive after they leave; run cancels
     * once it is cleared.
     */
    private final WeakReference<Player> player;
    private final Material material;
    private final byte damage;
    private final Location location;
    private final int limit;
    private final double price;

    /**
     * Blocks still to place, starting at the user's chosen height.
     */
    private int remaining;

    public static StackerTask of(StackerPlugin plugin, Player player, Block block, int height, int limit, double price) {
        return new StackerTask(plugin, new WeakReference<>(player), block.getType(), block.getData(), height, block.getLocation(), limit, price);
    }

    private StackerTask(StackerPlugin plugin, WeakReference<Player> player, Material material, byte damage, int remaining, Location location, int limit, double price) {
        this.plugin = plugin;
        this.player = player;
        this.material = material;
        this.damage = damage;
        this.remaining = remaining;
        this.location = location;
        this.limit = limit;
        this.price = price;
    }

    @Override
    public void run() {
        Player player = this.player.get();
        // Post-decrement: with remaining 3, runs 1 to 3 may place a block and run 4 cancels, so at
        // most height blocks are placed and a height of 0 places none.
        if (remaining-- <= 0 || player == null || !player.isOnline()) {
            cancel();
            return;
        }
        // Moves the cursor up in place; it starts at the placed block, so the first placement is
        // directly above it.
        location.add(0, 1, 0);
        // Stops once Y reaches limit or a block that is not air. With limit 256 and origin Y 250,
        // blocks go at 251 to 255.
        if (limit <= location.getY() || location.getBlock().getType() != Material.AIR) {
            cancel();
            return;
        }
        // Funds are checked before the item is taken and withdrawn only after placing, so a
        // shortfall costs neither the item nor money.
        if (!plugin.getEcoHook().has(player, price)) {
            StringUtils.sendMessage(player, plugin.getSettings().getPriceMessage());
            cancel();
            return;
        }
        if (!removeItems(player)) {
            StringUtils.sendMessage(player, plugin.getSettings().getItemMessage());
            cancel();
            return;
        }
        location.getBlock().setType(material);
        location.getBlock().setData(damage);
        plugin.getEcoHook().withdraw(player, price);
    }

    /**
     * Removes one item from the first non-empty stack of the material, using that stack's
     * durability, and reports whether any stack was found.
     */
    private boolean removeItems(Player player) {
        for (ItemStack current : player.getInventory()) {
            if (current == null)
                continue;
            if (current.getType() != material)
                continue;
            if (current.getAmount() <= 0)
                continue;

            player.getInventory().removeItem(new ItemStack(material, 1, current.getDurability()));
            return true;
        }
        return false;
    }
}
