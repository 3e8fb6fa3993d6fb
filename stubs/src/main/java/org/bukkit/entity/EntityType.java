package org.bukkit.entity;

// Bukkit API stand-in.

public enum EntityType {
    WITHER, WITHER_SKULL, ENDER_DRAGON, CREEPER
}
