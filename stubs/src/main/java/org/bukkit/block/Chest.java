package org.bukkit.block;

// Bukkit API stand-in.

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public interface Chest extends BlockState, InventoryHolder {
    Inventory getBlockInventory();
}
