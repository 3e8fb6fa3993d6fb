package org.bukkit;

// Bukkit API stand-in.

public final class GameRule<T> {
    public static final GameRule<Boolean> KEEP_INVENTORY = new GameRule<>();

    private GameRule() {
    }
}
