/*
 * Runs the plugin end to end on StandInServer: each test loads it into a fresh temporary folder,
 * joins one player holding 100 money and 10 obsidian, then sends commands, fires placement events
 * and advances ticks before checking replies, profiles, balances, inventory and blocks. A finished
 * stack leaves a cooldown of about 30 seconds, so tests that stack twice clear it through the
 * profile first.
 */
package org.syneto.stacker;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import com.massivecraft.factions.Rel;
import com.massivecraft.factions.entity.MPlayer;

import java.io.File;
import java.nio.file.Files;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.MemoryEconomy;
import standin.StandInPlayer;
import standin.StandInSender;
import standin.StandInServer;
import standin.StandInWorld;

class StackerPluginTest {

    @TempDir
    File folder;
    StandInServer server;
    MemoryEconomy economy = new MemoryEconomy();
    StandInWorld world = new StandInWorld("world");
    StandInPlayer player;
    StackerPlugin plugin;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(folder);
        // Registered before loading, so the Economy is there for any lookup made while the plugin
        // starts.
        server.register(Economy.class, economy);
        plugin = (StackerPlugin) server.loadPlugin();
        player = join(new Location(world, 0, 64, 0));
        economy.depositPlayer(player, 100);
        player.getInventory().addItem(new ItemStack(OBSIDIAN, 10));
    }

    StandInPlayer join(Location location) {
        StandInPlayer joined = new StandInPlayer("Steve", location);
        server.join(joined);
        return joined;
    }

    static String last(StandInSender sender) {
        return sender.getMessages().get(sender.getMessages().size() - 1);
    }

    String say(StandInSender sender, String command) {
        // Returns the last message even if the command sent none, so an old reply can pass for a
        // new one.
        server.dispatchCommand(sender, command);
        return last(sender);
    }

    // The player, sneaking, places the block at y; after the ticks, the height of the column.
    int stack(StandInWorld world, int y, Material type, int data) {
        player.setSneaking(true);
        Block block = world.getBlockAt(0, y, 1);
        block.setType(type);
        block.setData((byte) data);
        server.callEvent(new BlockPlaceEvent(block, player));
        server.tick(100);
        int height = 0;
        // Counts same-type blocks straight above y up to the first other type: a column filling 65
        // to 67 over 64 gives 3.
        while (block.getLocation().add(0, height + 1, 0).getBlock().getType() == type)
            height++;
        return height;
    }

    int held(Material type) {
        int amount = 0;
        for (ItemStack item : player.getInventory())
            amount += item.getType() == type ? item.getAmount() : 0;
        return amount;
    }

    @Test
    void startWritesConfigAndRegistersCommand() {
        assertTrue(new File(folder, "plugins/Stacker/config.yml").isFile());
        assertNotNull(plugin.getCommand("stacker"));
    }

    @Test
    void sameHeightTwiceTurnsOff() {
        assertEquals("§eStacker is now enabled with a height of §d5§e blocks.", say(player, "stacker 5"));
        assertEquals("§eStacker is now disabled.", say(player, "stacker 5"));
        assertFalse(plugin.getProfile(player).isEnabled());
    }

    @Test
    void heightRules() {
        say(player, "stacker 5");
        // A negative height counts by its size: -7 gives 7.
        say(player, "stacker -7");
        assertEquals(7, plugin.getProfile(player).getHeight());
        say(player, "stacker abc");
        assertEquals(0, plugin.getProfile(player).getHeight());
    }

    @Test
    void noArgumentUsesDefaultHeight() {
        say(player, "stacker");
        assertEquals(256, plugin.getProfile(player).getHeight());
    }

    @Test
    void consoleIsRefused() {
        StandInSender console = server.getConsoleSender();
        assertEquals("§eConsole is unable to toggle stacker.", say(console, "stacker"));
        // Cleared so the next check proves a fresh refusal rather than rereading the first.
        console.getMessages().clear();
        assertEquals("§eConsole is unable to toggle stacker.", say(console, "stacker 5"));
    }

    @Test
    void reloadRereadsConfigOnlyWithPermission() throws Exception {
        Files.write(new File(folder, "plugins/Stacker/config.yml").toPath(), "default-height: 7\nmax-height: {}\nblocks: {}".getBytes());
        // The player is not an op, and StandInSender grants permissions only to ops.
        assertEquals("§cYou do not have permission.", say(player, "stacker reload"));
        assertEquals(256, plugin.getSettings().getDefaultHeight());

        assertEquals("§eConfiguration reloaded.", say(server.getConsoleSender(), "stacker reload"));
        say(player, "stacker");
        assertEquals(7, plugin.getProfile(player).getHeight());
    }

    @Test
    void stackPlacesColumnAndTakesMoneyAndItems() {
        say(player, "stacker 3");
        // Three blocks above 64 at 10 money and one obsidian each: 100 - 30 = 70 and 10 - 3 = 7;
        // the placed block itself took no item.
        assertEquals(3, stack(world, 64, OBSIDIAN, 0));
        assertEquals(70, economy.getBalance(player));
        assertEquals(7, held(OBSIDIAN));

        stack(world, 70, OBSIDIAN, 0);
        // Cooldowns follow the wall clock, not ticks, so the reply may read 29 or 30 seconds.
        assertTrue(last(player).matches("§eWait §d(29|30)s§e before using stacker again."), last(player));
    }

    @Test
    void exactDataValueKeepsItsDataAndPrice() {
        // StandInPlayer removes only stacks matching both type and durability, so 2 left means
        // data 14 was charged.
        player.getInventory().addItem(new ItemStack(WOOL, 5, (short) 14));
        say(player, "stacker 3");
        assertEquals(3, stack(world, 64, WOOL, 14));
        assertEquals(14, world.getBlockAt(0, 67, 1).getData());
        // Data 14 wool costs 2.5 a block: 100 - 3 × 2.5 = 92.5.
        assertEquals(92.5, economy.getBalance(player));
        assertEquals(2, held(WOOL));
    }

    @Test
    void columnStopsBelowMaxHeightAndAtATakenBlock() {
        say(player, "stacker 5");
        // In world_nether a start at 126 gets only y 127 despite height 5.
        assertEquals(1, stack(new StandInWorld("world_nether"), 126, OBSIDIAN, 0));
        plugin.getProfile(player).setCooldown(0);
        // A taken block at 255 ends the column after 254, so again 1.
        world.getBlockAt(0, 255, 1).setType(STONE);
        assertEquals(1, stack(world, 253, OBSIDIAN, 0));
    }

    @Test
    void placementsThatStartNothing() {
        // Each same-height command toggles: this enables, the next disables, the third enables
        // again.
        say(player, "stacker 3");
        assertEquals(0, stack(world, 64, STONE, 0));
        say(player, "stacker 3");
        assertEquals(0, stack(world, 64, OBSIDIAN, 0));
        say(player, "stacker 3");
        // The block at 64 is still obsidian from the call above.
        BlockPlaceEvent cancelled = new BlockPlaceEvent(world.getBlockAt(0, 64, 1), player);
        cancelled.setCancelled(true);
        server.callEvent(cancelled);
        player.setSneaking(false);
        server.callEvent(new BlockPlaceEvent(world.getBlockAt(0, 64, 1), player));
        server.tick(100);
        assertEquals(AIR, world.getBlockAt(0, 65, 1).getType());
        assertFalse(plugin.getProfile(player).hasCooldown());
    }

    @Test
    void nearbyEnemyRefuses() {
        // 99 blocks off on x, y and z at once: close enough to refuse.
        StandInPlayer enemy = join(new Location(world, 99, 163, -99));
        MPlayer.get(enemy).setRelationTo(MPlayer.get(player), Rel.ENEMY);
        // Each is 100 off on one axis or in another world, too far to count.
        for (Location far : new Location[] {new Location(world, 100, 64, 0), new Location(world, 0, 164, 0),
                new Location(world, 0, 64, -100), new Location(new StandInWorld("other"), 0, 64, 0)})
            MPlayer.get(join(far)).setRelationTo(MPlayer.get(player), Rel.ENEMY);
        // A neutral player one block away, since no relation was set; it does not refuse.
        join(new Location(world, 1, 64, 0));
        say(player, "stacker 1");
        assertEquals(0, stack(world, 64, OBSIDIAN, 0));
        assertEquals("§cStacker cancelled, you are too close to an enemy.", last(player));

        // getLocation gives the player's own Location, so add moves the enemy from x 99 to 100.
        enemy.getLocation().add(1, 0, 0);
        assertEquals(1, stack(world, 64, OBSIDIAN, 0));
    }

    @Test
    void taskStopsWhenFundsOrItemsRunOutOrPlayerLeaves() {
        // Leaves 15: one block at 10, then 5 is short of the next.
        economy.withdrawPlayer(player, 85);
        say(player, "stacker 3");
        assertEquals(1, stack(world, 64, OBSIDIAN, 0));
        assertEquals("§cStacker cancelled, you do not have enough funds.", last(player));

        economy.depositPlayer(player, 100);
        // 9 obsidian are left after the first column; removing 8 leaves 1, enough for one block.
        player.getInventory().removeItem(new ItemStack(OBSIDIAN, 8));
        plugin.getProfile(player).setCooldown(0);
        assertEquals(1, stack(world, 80, OBSIDIAN, 0));
        assertEquals("§cStacker cancelled, you do not have enough materials", last(player));

        player.getInventory().addItem(new ItemStack(OBSIDIAN, 10));
        plugin.getProfile(player).setCooldown(0);
        Block block = world.getBlockAt(0, 100, 1);
        block.setType(OBSIDIAN);
        server.callEvent(new BlockPlaceEvent(block, player));
        // Five ticks place the first block at 101 but not the second; quitting must stop the rest.
        server.tick(5);
        server.quit(player);
        server.tick(100);
        assertEquals(OBSIDIAN, world.getBlockAt(0, 101, 1).getType());
        assertEquals(AIR, world.getBlockAt(0, 102, 1).getType());
    }

    @Test
    void quitDropsProfile() {
        say(player, "stacker 5");
        server.quit(player);
        // Quitting drops the profile entirely, not just disables it.
        assertFalse(plugin.getProfiles().containsKey(player));
    }
}
