// Bukkit API stand-in.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    // Only whether a block has the key is asked, never the value.
    public FixedMetadataValue(Plugin owningPlugin, Object value) {
    }
}
