// Stand-in server: entities in a world; armor stands are made by the host, items by dropping them.
package standin;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StandInEntity implements Entity {
    private final Location location;
    private final String customName;
    private final boolean customNameVisible;

    public StandInEntity(Location location, String customName, boolean customNameVisible) {
        this.location = location;
        this.customName = customName;
        this.customNameVisible = customNameVisible;
    }

    public Location getLocation() {
        // Hands back the stored Location itself, not a fresh copy as Bukkit does.
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void remove() {
        ((StandInWorld) getWorld()).entities.remove(this);
    }

    public String getCustomName() {
        return customName;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public static class StandInArmorStand extends StandInEntity implements ArmorStand {
        private final boolean marker;

        /** Spawns the armor stand in the location's world. */
        public StandInArmorStand(Location location, String customName, boolean customNameVisible, boolean marker) {
            super(location, customName, customNameVisible);
            this.marker = marker;
            ((StandInWorld) getWorld()).entities.add(this);
        }

        public boolean isMarker() {
            return marker;
        }
    }

    static class DroppedItem extends StandInEntity implements Item {
        private final ItemStack item;

        DroppedItem(Location location, ItemStack item) {
            super(location, null, false);
            this.item = item;
        }

        public ItemStack getItemStack() {
            return item;
        }
    }
}
