// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions(this);

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            // Malformed YAML throws here; Bukkit logs it and returns an empty configuration.
            Map<String, Object> map = new Yaml().load(reader);
            if (map != null) {
                config.root = map;
            }
        } catch (IOException e) {
            // A file that is not there yet loads empty.
        }
        return config;
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    @Override
    public String saveToString() {
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return options.header + new Yaml(dumperOptions).dump(root);
    }
}
