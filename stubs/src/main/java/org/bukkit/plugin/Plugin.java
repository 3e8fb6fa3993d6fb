package org.bukkit.plugin;

// Bukkit API stand-in.

import java.io.File;

public interface Plugin {
    File getDataFolder();

    boolean isEnabled();
}
