// Stand-in for the Bukkit API.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);
    int getInt(String path, int def);
    long getLong(String path, long def);
    double getDouble(String path, double def);
    String getString(String path, String def);
    ConfigurationSection getConfigurationSection(String path);
}
