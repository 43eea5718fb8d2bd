/*
 * Lets a sneaking player who has stacking turned on extend a placed block straight upward by
 * scheduling a StackerTask, after a per-player cooldown check and a scan for nearby Factions
 * enemies. Per-player state lives in User objects kept in a map keyed by Player and dropped when
 * the player quits. Settings and the economy hook are created with the plugin. onEnable loads the
 * config before registering the listener and command, and loads the economy hook last.
 */
package org.syneto.stacker;

import com.massivecraft.factions.Rel;
import com.massivecraft.factions.entity.MPlayer;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.syneto.stacker.command.StackerCommand;
import org.syneto.stacker.config.Settings;
import org.syneto.stacker.hook.EcoHook;
import org.syneto.stacker.hook.VaultEcoHook;
import org.syneto.stacker.util.DurationUtils;
import org.syneto.stacker.util.StringUtils;

public class StackerPlugin extends JavaPlugin implements Listener {

    /**
     * Weak keys let a Player object that is no longer referenced drop out of the map, and
     * unloadPlayer also removes entries explicitly on quit.
     */
    private final Map<Player, User> profiles = new WeakHashMap<>();
    private final EcoHook ecoHook = new VaultEcoHook(this);

    private final Settings settings = new Settings(this);

    public Map<Player, User> getProfiles() {
        return profiles;
    }

    /**
     * Returns the player's User, creating and storing a fresh one on first access, so callers
     * never get null.
     */
    public User getProfile(Player player) {
        return profiles.compute(player, (k, v) -> {
            if (v == null)
                v = new User();
            return v;
        });
    }

    public EcoHook getEcoHook() {
        return ecoHook;
    }

    public Settings getSettings() {
        return settings;
    }

    @Override
    public void onEnable() {
        // Writes the bundled config only if no file exists yet, so settings.load reads either the
        // server's file or the defaults.
        saveDefaultConfig();
        settings.load();

        getServer().getPluginManager().registerEvents(this, this);

        getCommand("stacker").setExecutor(new StackerCommand(this));

        ecoHook.load();
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void unloadPlayer(PlayerQuitEvent event) {
        profiles.remove(event.getPlayer());
    }

    /**
     * ignoreCancelled means a placement that another handler cancelled never starts a stack, and
     * MONITOR runs this after that decision.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void performStack(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        if (!player.isSneaking())
            return;

        User user = getProfile(player);
        if (!user.isEnabled())
            return;

        // Cooldown is checked before the enemy scan, and the remaining value is treated as
        // milliseconds: 90000 ms becomes 90 seconds before DurationUtils formats it for {time}.
        if (user.hasCooldown()) {
            StringUtils.sendMessage(player, settings.getCooldownMessage()
                    .replace("{time}", DurationUtils.format((int) TimeUnit.MILLISECONDS.toSeconds(user.getCooldown()))));
            return;
        }

        if (hasNearbyEnemy(player)) {
            StringUtils.sendMessage(player, settings.getEnemyMessage());
            return;
        }

        // Blocks with no matching entry, exact data value or wildcard, do nothing and set no
        // cooldown. Otherwise the cooldown starts now, before any block is stacked.
        settings.getBlockConfig(event.getBlock()).ifPresent(config -> {
            user.setCooldown(config.getCooldown());

            Block block = event.getBlock();
            int maxHeight = settings.getMaxHeight(block.getWorld().getName());

            StackerTask task = StackerTask.of(this, player, block, user.getHeight(), maxHeight, config.getPrice());
            // speed is both the first delay and the period in ticks, so each block appears speed
            // ticks after the previous one.
            task.runTaskTimer(this, config.getSpeed(), config.getSpeed());
        });
    }

    /**
     * Stops at the first online player whose Factions relation to this player is ENEMY and who
     * lies within enemy-distance.
     */
    private boolean hasNearbyEnemy(Player player) {
        MPlayer mPlayer = MPlayer.get(player);
        for (Player other : getServer().getOnlinePlayers()) {
            MPlayer otherMPlayer = MPlayer.get(other);
            if (otherMPlayer.getRelationTo(mPlayer) != Rel.ENEMY)
                continue;

            if (isNearby(player.getLocation(), other.getLocation(), settings.getEnemyDistance()))
                return true;
        }
        return false;
    }

    /**
     * Treats nearby as a box, not a sphere: both points must be in the same world and each axis
     * must differ by less than distance. With distance 100, offsets of 99 on every axis count, and
     * 100 on any one axis does not.
     */
    private boolean isNearby(Location loc1, Location loc2, double distance) {
        return loc1.getWorld() == loc2.getWorld()
            && isNearby(loc1.getX(), loc2.getX(), distance)
            && isNearby(loc1.getY(), loc2.getY(), distance)
            && isNearby(loc1.getZ(), loc2.getZ(), distance);
    }

    private boolean isNearby(double p1, double p2, double distance) {
        return Math.max(p1, p2) - Math.min(p1, p2) < distance;
    }
}
