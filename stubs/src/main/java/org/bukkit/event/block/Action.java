package org.bukkit.event.block;

// Bukkit API stand-in.

public enum Action {
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
