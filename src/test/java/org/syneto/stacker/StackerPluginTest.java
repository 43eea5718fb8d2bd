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
        server.register(Economy.class, economy);
        plugin = (StackerPlugin) server.loadPlugin();
        player = join("Steve", world, 0);
        economy.depositPlayer(player, 100);
        player.getInventory().addItem(new ItemStack(OBSIDIAN, 10));
    }

    StandInPlayer join(String name, StandInWorld world, int x) {
        StandInPlayer joined = new StandInPlayer(name, new Location(world, x, 64, 0));
        server.join(joined);
        return joined;
    }

    static String last(StandInSender sender) {
        return sender.getMessages().get(sender.getMessages().size() - 1);
    }

    String say(StandInSender sender, String command) {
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
    void sameHeightTwiceTurnsOff() {
        assertEquals("§eStacker is now enabled with a height of §d5§e blocks.", say(player, "stacker 5"));
        assertEquals("§eStacker is now disabled.", say(player, "stacker 5"));
        assertFalse(plugin.getProfile(player).isEnabled());
    }

    @Test
    void exactDataValueKeepsItsDataAndPrice() {
        player.getInventory().addItem(new ItemStack(WOOL, 5, (short) 14));
        say(player, "stacker 3");
        assertEquals(3, stack(world, 64, WOOL, 14));
        assertEquals(14, world.getBlockAt(0, 67, 1).getData());
        assertEquals(92.5, economy.getBalance(player));
        assertEquals(2, held(WOOL));
    }
}
