package org.bukkit.event;

// Bukkit API stand-in.

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
