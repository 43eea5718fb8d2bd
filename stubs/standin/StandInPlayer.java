// Stand-in for a player on the Minecraft server.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInSender implements Player {

    private final Location location;
    private final Inventory inventory = new Inventory();
    private boolean sneaking, online;

    public StandInPlayer(String name, Location location) {
        super(name, false);
        this.location = location;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public boolean isOnline() {
        return online;
    }

    public Location getLocation() {
        // Returns the stored Location itself, so add() on it moves the player; Bukkit returns a
        // copy.
        return location;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    private static class Inventory implements PlayerInventory {
        private final List<ItemStack> items = new ArrayList<>();

        public Iterator<ItemStack> iterator() {
            return new ArrayList<>(items).iterator();
        }

        /**
         * Appends without merging stacks or any slot limit and never reports leftovers, unlike
         * Bukkit.
         */
        public HashMap<Integer, ItemStack> addItem(ItemStack... added) {
            items.addAll(Arrays.asList(added));
            return new HashMap<>();
        }

        public HashMap<Integer, ItemStack> removeItem(ItemStack... removed) {
            HashMap<Integer, ItemStack> left = new HashMap<>();
            for (int i = 0; i < removed.length; i++) {
                ItemStack wanted = removed[i];
                int amount = wanted.getAmount();
                for (ItemStack item : items) {
                    if (item.getType() == wanted.getType() && item.getDurability() == wanted.getDurability()) {
                        int taken = Math.min(amount, item.getAmount());
                        item.setAmount(item.getAmount() - taken);
                        amount -= taken;
                    }
                }
                items.removeIf(item -> item.getAmount() <= 0);
                if (amount > 0)
                    left.put(i, new ItemStack(wanted.getType(), amount, wanted.getDurability()));
            }
            return left;
        }
    }
}
