package org.bukkit.inventory.meta;

// Bukkit API stand-in.

public interface ItemMeta {
}
