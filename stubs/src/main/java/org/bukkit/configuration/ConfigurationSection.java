package org.bukkit.configuration;

// Bukkit API stand-in.

import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
}
