// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.inventory.PlayerInventory;

public interface Player extends Entity {
    String getName();

    PlayerInventory getInventory();

    boolean isSneaking();

    void sendMessage(String message);
}
