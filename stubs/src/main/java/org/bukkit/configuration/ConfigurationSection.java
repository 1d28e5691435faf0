// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A map of YAML values read by paths whose parts are split on '.'. A value missing here is read
 * from the defaults, the same section of the plugin's bundled configuration.
 */
public class ConfigurationSection {
    protected final Map<String, Object> values;
    protected final ConfigurationSection defaults;

    public ConfigurationSection(Map<String, Object> values, ConfigurationSection defaults) {
        this.values = values;
        this.defaults = defaults;
    }

    /** The keys of the direct children that this section holds. */
    public Set<String> getKeys(boolean deep) {
        return values.keySet();
    }

    /** The values of the direct children that this section holds. */
    public Map<String, Object> getValues(boolean deep) {
        return values;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    /** Each item of the list as a string; empty when the value is missing or not a list. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> items) {
            for (Object item : items) {
                if (item != null) {
                    list.add(String.valueOf(item));
                }
            }
        }
        return list;
    }

    /** Null when the value is missing or not a section. */
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = find(path);
        ConfigurationSection fallback = defaults == null ? null : defaults.getConfigurationSection(path);
        if (value == null) {
            return fallback;
        }
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value, fallback) : null;
    }

    private Object get(String path) {
        Object value = find(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    private Object find(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map<?, ?> map)) {
                return null;
            }
            value = map.get(key);
        }
        return value;
    }
}
