// Stand-in for the economy plug-in that Vault hands on to: a balance per player, in memory.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import org.bukkit.OfflinePlayer;

public class MemoryEconomy implements Economy {

    private final Map<OfflinePlayer, Double> balances = new HashMap<>();

    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player, 0.0);
    }

    public void depositPlayer(OfflinePlayer player, double amount) {
        balances.put(player, getBalance(player) + amount);
    }

    public boolean has(OfflinePlayer player, double amount) {
        return getBalance(player) >= amount;
    }

    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        if (has(player, amount))
            balances.put(player, getBalance(player) - amount);
        // Returns an empty response even when funds fall short, whereas Vault's response reports
        // success or failure.
        return new EconomyResponse();
    }
}
