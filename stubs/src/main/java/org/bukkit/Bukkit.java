// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import standin.StandInInventory;
import standin.StandInServer;

public final class Bukkit {
    private static StandInServer server;

    public static void setServer(StandInServer server) {
        Bukkit.server = server;
    }

    public static PluginManager getPluginManager() {
        return server;
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    /**
     * The title is ignored here; Bukkit shows it on the inventory view.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(owner, size);
    }
}
