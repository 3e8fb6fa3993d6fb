package org.bukkit.entity;

// Bukkit API stand-in.

public interface ArmorStand extends Entity {
    boolean isMarker();
}
