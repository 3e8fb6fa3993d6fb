// Bukkit API stand-in.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    UUID getUID();

    int getMinHeight();

    Block getBlockAt(int x, int y, int z);

    <T> T getGameRuleValue(GameRule<T> rule);

    <T> boolean setGameRule(GameRule<T> rule, T newValue);

    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

    Item dropItemNaturally(Location location, ItemStack item);

    List<Entity> getEntities();
}
