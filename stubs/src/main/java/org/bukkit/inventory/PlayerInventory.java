package org.bukkit.inventory;

// Bukkit API stand-in.

public interface PlayerInventory extends Inventory {
    ItemStack getItemInOffHand();

    void setItemInOffHand(ItemStack item);
}
