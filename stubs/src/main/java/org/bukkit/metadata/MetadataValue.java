package org.bukkit.metadata;

// Bukkit API stand-in.

public interface MetadataValue {
}
