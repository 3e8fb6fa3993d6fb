// Stand-in server: a world that keeps its blocks, entities and game rules in memory.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class StandInWorld implements World {
    private final String name;
    private final UUID uid = UUID.randomUUID();
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final Map<GameRule<?>, Object> gameRules = new HashMap<>();
    final List<Entity> entities = new ArrayList<>();

    StandInWorld(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public UUID getUID() {
        return uid;
    }

    public int getMinHeight() {
        // Fixed at -64, not each world's own minimum as in Bukkit.
        return -64;
    }

    // One block object for each place, so the same place gives the same block.
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new StandInBlock(x, y, z));
    }

    @SuppressWarnings("unchecked")
    public <T> T getGameRuleValue(GameRule<T> rule) {
        // An unset rule gives null, not the rule's default as in Bukkit.
        return (T) gameRules.get(rule);
    }

    public <T> boolean setGameRule(GameRule<T> rule, T newValue) {
        gameRules.put(rule, newValue);
        return true;
    }

    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity entity : entities) {
            Location at = entity.getLocation();
            // Compares entity positions only, while Bukkit tests each entity's bounding box.
            if (Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
                    && Math.abs(at.getZ() - location.getZ()) <= z) {
                nearby.add(entity);
            }
        }
        return nearby;
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        // The item lands exactly at the location, without Bukkit's small random offset.
        StandInEntity.DroppedItem dropped = new StandInEntity.DroppedItem(location, item);
        entities.add(dropped);
        return dropped;
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    private class StandInBlock implements Block {
        private final int x, y, z;
        private final Map<String, MetadataValue> metadata = new HashMap<>();
        private Material type = Material.AIR;
        private BlockState state = () -> this;

        StandInBlock(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getZ() {
            return z;
        }

        public World getWorld() {
            return StandInWorld.this;
        }

        public Location getLocation() {
            return new Location(StandInWorld.this, x, y, z);
        }

        public Material getType() {
            return type;
        }

        // A chest block gets its own empty 27-slot inventory; any other type drops it.
        public void setType(Material type) {
            this.type = type;
            state = type == Material.CHEST ? new StandInChest() : () -> this;
        }

        public BlockState getState() {
            return state;
        }

        public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
            metadata.put(metadataKey, newMetadataValue);
        }

        public boolean hasMetadata(String metadataKey) {
            return metadata.containsKey(metadataKey);
        }

        public void removeMetadata(String metadataKey, Plugin owningPlugin) {
            // Ignores the plug-in, where Bukkit removes only that plug-in's value.
            metadata.remove(metadataKey);
        }

        private class StandInChest implements Chest {
            private final Inventory inventory = new StandInInventory(this, 27);

            public Inventory getBlockInventory() {
                return inventory;
            }

            public Block getBlock() {
                return StandInBlock.this;
            }
        }
    }
}
