package org.bukkit.metadata;

// Bukkit API stand-in.

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    // Only whether a block has the key is asked, never the value.
    public FixedMetadataValue(Plugin owningPlugin, Object value) {
    }
}
