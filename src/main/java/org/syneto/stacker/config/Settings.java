/*
 * Reads the plugin's config into typed fields: stack heights, enemy distance, per-world height
 * limits, color-formatted messages and a table of per-block rules keyed by material and data
 * value. load must run before any getter, since every field is null or zero until then, and
 * StackerCommand calls it again after reloadConfig. Each load builds new collections instead of
 * clearing the old ones, so entries removed from the file disappear. getBlockConfig is the lookup
 * StackerPlugin uses for each placed block.
 */
package org.syneto.stacker.config;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.syneto.stacker.util.StringUtils;

public class Settings {

    private final JavaPlugin plugin;
    private FileConfiguration config;

    /**
     * Rows are materials and columns are data values, with -1 standing for every data value.
     */
    private Table<Material, Integer, BlockConfig> blockConfig;
    private int defaultMaxHeight;
    private Map<String, Integer> maxHeights;
    private int defaultHeight;
    private int enemyDistance;
    private String consoleMessage, reloadMessage, permissionMessage,
            disabledMessage, enabledMessage, cooldownMessage,
            priceMessage, itemMessage, enemyMessage;

    public Settings(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public Table<Material, Integer, BlockConfig> getBlockConfig() {
        return blockConfig;
    }

    public int getDefaultMaxHeight() {
        return defaultMaxHeight;
    }

    public Map<String, Integer> getMaxHeights() {
        return maxHeights;
    }

    /**
     * Worlds without their own entry use max-height.default.
     */
    public int getMaxHeight(String worldName) {
        return maxHeights.getOrDefault(worldName, defaultMaxHeight);
    }

    public int getDefaultHeight() {
        return defaultHeight;
    }

    public int getEnemyDistance() {
        return enemyDistance;
    }

    public String getConsoleMessage() {
        return consoleMessage;
    }

    public String getReloadMessage() {
        return reloadMessage;
    }

    public String getPermissionMessage() {
        return permissionMessage;
    }

    public String getDisabledMessage() {
        return disabledMessage;
    }

    public String getEnabledMessage() {
        return enabledMessage;
    }

    public String getCooldownMessage() {
        return cooldownMessage;
    }

    public String getPriceMessage() {
        return priceMessage;
    }

    public String getItemMessage() {
        return itemMessage;
    }

    public String getEnemyMessage() {
        return enemyMessage;
    }

    public Optional<BlockConfig> getBlockConfig(Block block) {
        return getBlockConfig(block.getType(), block.getData());
    }

    /**
     * Tries the exact data value first, then the wildcard. With STONE entries for 1 and *, data 1
     * gets the first and data 3 the wildcard; a material with no entries gives empty.
     */
    public Optional<BlockConfig> getBlockConfig(Material material, int damage) {
        BlockConfig config = blockConfig.get(material, damage);
        // -1 is the wildcard entry configured as "*"
        if (config == null)
            config = blockConfig.get(material, -1);
        return Optional.ofNullable(config);
    }

    /**
     * Turns '&' codes into color codes, so '&e' becomes yellow text.
     */
    private String format(String msg) {
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

    /**
     * Rebuilds every value from the plug-in's current FileConfiguration, which reloadConfig
     * replaces. Missing keys fall back to the defaults given here.
     */
    public void load() {
        config = plugin.getConfig();
        defaultHeight = config.getInt("default-height", 256);
        enemyDistance = config.getInt("enemy-distance", 100);

        consoleMessage = format(config.getString("console-message", "&eConsole is unable to toggle stacker."));
        reloadMessage = format(config.getString("reload-message", "&eConfiguration reloaded."));
        permissionMessage = format(config.getString("permission-message", "&cYou do not have permission."));
        disabledMessage = format(config.getString("disabled-message", "&eStacker is now disabled."));
        enabledMessage = format(config.getString("enabled-message", "&eStacker is now enabled with a height of &d{blocks}&e blocks."));
        cooldownMessage = format(config.getString("cooldown-message", "&eWait &d{time}&e before using stacker again."));
        priceMessage = format(config.getString("price-message", "&cStacker cancelled, you do not have enough funds."));
        itemMessage = format(config.getString("item-message", "&cStacker cancelled, you do not have enough materials"));
        enemyMessage = format(config.getString("enemy-message", "&cStacker cancelled, you are too close to an enemy."));

        // Read before loadMaxHeights, which uses it as the per-world fallback.
        defaultMaxHeight = config.getInt("max-height.default", 256);
        loadMaxHeights();
        loadBlocks();
    }

    private void loadMaxHeights() {
        maxHeights = new HashMap<>();
        // The default key sits in the same section, so it is also stored as a world entry named
        // default.
        ConfigurationSection section = config.getConfigurationSection("max-height");
        for (String world : section.getKeys(false)) {
            maxHeights.put(world, section.getInt(world, defaultMaxHeight));
        }
    }

    private void loadBlocks() {
        blockConfig = HashBasedTable.create();
        ConfigurationSection section = config.getConfigurationSection("blocks");
        // Names that match no Material are skipped without error.
        for (String material : section.getKeys(false)) {
            parseEnum(Material.class, material)
                    .ifPresent(m -> loadMaterial(section.getConfigurationSection(material), m));
        }
    }

    private void loadMaterial(ConfigurationSection section, Material material) {
        for (String key : section.getKeys(false)) {
            int damage;
            // Keys other than * go through StringUtils.parseInt. If two keys give the same number,
            // the later put replaces the earlier one.
            if (key.equals("*"))
                damage = -1;
            else
                damage = StringUtils.parseInt(key);
            loadBlockConfig(section.getConfigurationSection(key), material, damage);
        }
    }

    private void loadBlockConfig(ConfigurationSection section, Material material, int damage) {
        BlockConfigBuilder builder = new BlockConfigBuilder();
        builder.price(section.getDouble("price", 0.00));
        builder.cooldown(section.getLong("cooldown", 0));
        builder.speed(section.getInt("speed", 0));
        // A missing price, cooldown or speed falls back to zero, matching the builder defaults.
        blockConfig.put(material, damage, builder.build());
    }

    private <T extends Enum<T>> Optional<T> parseEnum(Class<T> type, String name) {
        // Normalizes names before lookup: 'stained glass' becomes STAINED_GLASS, and any character
        // other than a letter, digit or underscore is dropped.
        name = name.toUpperCase()
                .replaceAll("\\s+", "_")
                .replaceAll("\\W", "");
        try {
            return Optional.of(Enum.valueOf(type, name));
        } catch (IllegalArgumentException | NullPointerException e) {
            return Optional.empty();
        }
    }
}
