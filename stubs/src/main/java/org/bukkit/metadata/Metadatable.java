package org.bukkit.metadata;

// Bukkit API stand-in.

import org.bukkit.plugin.Plugin;

public interface Metadatable {
    void setMetadata(String metadataKey, MetadataValue newMetadataValue);

    boolean hasMetadata(String metadataKey);

    void removeMetadata(String metadataKey, Plugin owningPlugin);
}
