// Bukkit API stand-in.
// Paths are dotted keys into nested maps.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration {
    Map<String, Object> root = new LinkedHashMap<>();
    final Map<String, Object> defaults = new LinkedHashMap<>();

    /**
     * Reads only loaded values; Bukkit falls back to addDefault values, which here count only
     * after copyDefaults.
     */
    public Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> map)) {
                return null;
            }
            node = map.get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> map = root;
        // A non-map on the way throws ClassCastException here, and null still creates parents;
        // Bukkit replaces the node, or returns early for null.
        for (int i = 0; i < keys.length - 1; i++) {
            map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        if (value == null) {
            map.remove(keys[keys.length - 1]);
        } else {
            map.put(keys[keys.length - 1], value);
        }
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean isSet(String path) {
        return contains(path);
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public double getDouble(String path) {
        return get(path) instanceof Number value ? value.doubleValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            values.forEach(value -> list.add(String.valueOf(value)));
        }
        return list;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        if (!(get(path) instanceof Map<?, ?> map)) {
            return null;
        }
        // Only the section's own keys; nothing here asks for the deep ones.
        return deep -> {
            LinkedHashSet<String> keys = new LinkedHashSet<>();
            map.keySet().forEach(key -> keys.add(String.valueOf(key)));
            return keys;
        };
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }

    public abstract String saveToString();
}
