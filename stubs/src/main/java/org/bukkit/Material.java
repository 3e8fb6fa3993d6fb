// Bukkit API stand-in.
package org.bukkit;

/**
 * Only seven of Bukkit's constants.
 */
public enum Material {
    AIR, STONE(true), CHEST(true), WRITTEN_BOOK, DIAMOND, BREAD, SHIELD;

    private final boolean solid;

    Material() {
        this(false);
    }

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }
}
