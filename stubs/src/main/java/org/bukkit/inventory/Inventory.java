package org.bukkit.inventory;

// Bukkit API stand-in.

import java.util.HashMap;

public interface Inventory {
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    ItemStack[] getContents();

    void clear();

    InventoryHolder getHolder();
}
