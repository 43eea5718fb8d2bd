// Stand-in for Vault's economy API: what a transaction answers; Stacker reads nothing of it.
package net.milkbowl.vault.economy;

/**
 * Vault's carries amount, balance, result type and error message; this carries none.
 */
public class EconomyResponse {
}
