// Bukkit API stand-in.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private final YamlConfiguration configuration;
    String header = "";

    YamlConfigurationOptions(YamlConfiguration configuration) {
        this.configuration = configuration;
    }

    public YamlConfigurationOptions header(String value) {
        header = value.replaceAll("(?m)^", "# ") + "\n";
        return this;
    }

    // Copies the defaults that are not set into the configuration at once, so saving writes them.
    public YamlConfigurationOptions copyDefaults(boolean value) {
        if (value) {
            configuration.defaults.forEach((path, def) -> {
                if (!configuration.isSet(path)) {
                    configuration.set(path, def);
                }
            });
        }
        return this;
    }
}
