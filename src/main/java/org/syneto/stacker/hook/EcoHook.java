/*
 * Lets callers check and charge a player's balance without touching economy plug-in types.
 */
package org.syneto.stacker.hook;

import org.bukkit.entity.Player;

/**
 * The economy that stacking charges through.
 */
public interface EcoHook {

    void load();

    boolean has(Player player, double amount);

    void withdraw(Player player, double amount);
}
