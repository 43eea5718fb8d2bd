// Stand-in for the Bukkit API: a YAML file read with SnakeYAML; keys compare as strings, 14 as "14".
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration implements ConfigurationSection {

    private final Map<?, ?> values;

    private FileConfiguration(Map<?, ?> values) {
        this.values = values == null ? new LinkedHashMap<>() : values;
    }

    public static FileConfiguration loadConfiguration(File file) {
        if (!file.exists())
            return new FileConfiguration(null);
        // An IOException or unparsable YAML is thrown from here; Bukkit's loadConfiguration logs
        // it and returns an empty configuration instead.
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return new FileConfiguration(new Yaml().load(reader));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            Object found = null;
            if (value instanceof Map)
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                    if (String.valueOf(entry.getKey()).equals(key))
                        found = entry.getValue();
            value = found;
        }
        return value;
    }

    private Number getNumber(String path, Number def) {
        Object value = get(path);
        return value instanceof Number ? (Number) value : def;
    }

    /**
     * Ignores deep and lists only top-level keys; Bukkit with true also lists nested keys as
     * dotted paths.
     */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Object key : values.keySet())
            keys.add(String.valueOf(key));
        return keys;
    }

    public int getInt(String path, int def) {
        return getNumber(path, def).intValue();
    }

    public long getLong(String path, long def) {
        return getNumber(path, def).longValue();
    }

    public double getDouble(String path, double def) {
        return getNumber(path, def).doubleValue();
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : String.valueOf(value);
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new FileConfiguration((Map<?, ?>) value) : null;
    }
}
