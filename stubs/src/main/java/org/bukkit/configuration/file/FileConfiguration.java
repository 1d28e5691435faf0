// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file's configuration. Map keys are kept as strings: the YAML key 6000 is the key "6000". */
public class FileConfiguration extends ConfigurationSection {
    private final Options options = new Options();

    public FileConfiguration(Map<String, Object> values, ConfigurationSection defaults) {
        super(values, defaults);
    }

    /** Reads a YAML file; a file that does not exist gives an empty configuration. */
    public static FileConfiguration loadConfiguration(File file, ConfigurationSection defaults) {
        try {
            // A read failure throws UncheckedIOException here, and bad YAML throws from SnakeYAML.
            // Bukkit's YamlConfiguration.loadConfiguration logs both and returns an empty
            // configuration, and it also logs a top level that is not a map, which this stub turns
            // into an empty configuration without logging.
            return parse(file.exists() ? Files.readString(file.toPath()) : "", defaults);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FileConfiguration parse(String yaml, ConfigurationSection defaults) {
        Object data = new Yaml().load(yaml);
        return new FileConfiguration(data instanceof Map<?, ?> map ? stringKeys(map) : new LinkedHashMap<>(), defaults);
    }

    private static Map<String, Object> stringKeys(Map<?, ?> map) {
        Map<String, Object> result = new LinkedHashMap<>();
        map.forEach((key, value) -> result.put(String.valueOf(key), value instanceof Map<?, ?> child ? stringKeys(child) : value));
        return result;
    }

    public Options options() {
        return options;
    }

    /** Writes the configuration, with the defaults' missing keys when copyDefaults is on. */
    public void save(File file) throws IOException {
        if (options.copyDefaults && defaults != null) {
            copyMissing(defaults.getValues(false), values);
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml(dumper).dump(values));
    }

    @SuppressWarnings("unchecked")
    private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
        from.forEach((key, value) -> {
            if (!to.containsKey(key)) {
                to.put(key, value);
            } else if (value instanceof Map && to.get(key) instanceof Map) {
                copyMissing((Map<String, Object>) value, (Map<String, Object>) to.get(key));
            }
        });
    }

    public static class Options {
        private boolean copyDefaults;

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }
}
