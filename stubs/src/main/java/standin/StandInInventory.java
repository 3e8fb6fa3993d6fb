// Stand-in server: an inventory of a fixed number of slots; a player's has an off-hand slot besides.
package standin;

import java.util.Arrays;
import java.util.HashMap;
import org.bukkit.Material;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {
    private final InventoryHolder holder;
    private final ItemStack[] slots;
    private ItemStack offHand = new ItemStack(Material.AIR);

    public StandInInventory(InventoryHolder holder, int size) {
        this.holder = holder;
        slots = new ItemStack[size];
    }

    // Each item takes the first empty slot; what finds none comes back under its argument index.
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = Arrays.asList(slots).indexOf(null);
            if (slot < 0) {
                leftover.put(i, items[i]);
            } else {
                slots[slot] = items[i];
            }
        }
        return leftover;
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }

    public void clear() {
        Arrays.fill(slots, null);
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public ItemStack getItemInOffHand() {
        return offHand;
    }

    public void setItemInOffHand(ItemStack item) {
        offHand = item;
    }
}
