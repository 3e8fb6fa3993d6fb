// Bukkit API stand-in.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityChangeBlockEvent extends Event implements Cancellable {
    private final EntityType entityType;
    private final Block block;

    /**
     * Built from a type alone; Bukkit's event carries the entity.
     */
    public EntityChangeBlockEvent(EntityType entityType, Block block) {
        this.entityType = entityType;
        this.block = block;
    }

    public EntityType getEntityType() {
        return entityType;
    }

    public Block getBlock() {
        return block;
    }
}
