// Bukkit API stand-in.
package org.bukkit.inventory;

import java.io.Serializable;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import standin.StandInMeta;

public class ItemStack implements Serializable {
    private final Material type;
    private final int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Returns the stored meta itself, so edits show without setItemMeta; Bukkit hands out a copy.
     */
    public ItemMeta getItemMeta() {
        return meta != null ? meta : new StandInMeta();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta;
        return true;
    }

    public boolean isSimilar(ItemStack stack) {
        return stack != null && type == stack.type && Objects.equals(meta, stack.meta);
    }
}
