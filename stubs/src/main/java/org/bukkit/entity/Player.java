package org.bukkit.entity;

// Bukkit API stand-in.

import org.bukkit.inventory.PlayerInventory;

public interface Player extends Entity {
    String getName();

    PlayerInventory getInventory();

    boolean isSneaking();

    void sendMessage(String message);
}
