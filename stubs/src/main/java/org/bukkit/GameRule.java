// Bukkit API stand-in.
package org.bukkit;

public final class GameRule<T> {
    /**
     * Only this rule here; Bukkit defines all.
     */
    public static final GameRule<Boolean> KEEP_INVENTORY = new GameRule<>();

    private GameRule() {
    }
}
