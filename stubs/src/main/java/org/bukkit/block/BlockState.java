package org.bukkit.block;

// Bukkit API stand-in.

public interface BlockState {
    Block getBlock();
}
