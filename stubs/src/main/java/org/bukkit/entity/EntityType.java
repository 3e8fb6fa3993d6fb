// Bukkit API stand-in.
package org.bukkit.entity;

public enum EntityType {
    WITHER, WITHER_SKULL, ENDER_DRAGON, CREEPER
}
