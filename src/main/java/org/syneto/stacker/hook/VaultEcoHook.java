/*
 * Passes balance checks and charges straight to the Economy that load fetched; has and withdraw
 * need load to have run first, as economy starts null.
 */
package org.syneto.stacker.hook;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.syneto.stacker.StackerPlugin;

/**
 * Hands on to the Economy that Vault registered with the server's ServicesManager.
 */
public class VaultEcoHook implements EcoHook {

    private final StackerPlugin plugin;
    private Economy economy;

    public VaultEcoHook(StackerPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void load() {
        // Bukkit's ServicesManager gives null when no provider is registered, which leaves economy
        // null.
        economy = plugin.getServer().getServicesManager().load(Economy.class);
    }

    @Override
    public boolean has(Player player, double amount) {
        return economy.has(player, amount);
    }

    @Override
    public void withdraw(Player player, double amount) {
        economy.withdrawPlayer(player, amount);
    }
}
