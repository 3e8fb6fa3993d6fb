// Bukkit API stand-in.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/**
 * Lacks Bukkit's getMetadata.
 */
public interface Metadatable {
    void setMetadata(String metadataKey, MetadataValue newMetadataValue);

    boolean hasMetadata(String metadataKey);

    void removeMetadata(String metadataKey, Plugin owningPlugin);
}
