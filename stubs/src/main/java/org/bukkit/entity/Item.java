package org.bukkit.entity;

// Bukkit API stand-in.

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    ItemStack getItemStack();
}
