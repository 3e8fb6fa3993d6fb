/*
 * Plugin entry point. On enable it writes the default config if none exists and reads the
 * loot-sharing flag once. It then builds the grave store, restores saved graves and registers the
 * grave listener. On disable it removes holograms and writes the grave data to disk.
 */
package obvinor.gravestoneplugin;

import obvinor.gravestoneplugin.listeners.GraveListener;
import obvinor.gravestoneplugin.manager.GraveManager;
import obvinor.gravestoneplugin.metrics.Metrics;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    private GraveManager graveManager;
    private boolean allowOtherPlayersLoot;

    @Override
    public void onEnable() {
        // Memuat config.yml
        saveDefaultConfig();

        // Read only here, so a changed value takes effect on the next enable; a missing key means
        // only owners may loot.
        allowOtherPlayersLoot = getConfig().getBoolean("allowOtherPlayersLoot", false);

        graveManager = new GraveManager(this);
        graveManager.loadData();

        Bukkit.getPluginManager().registerEvents(new GraveListener(this, graveManager), this);

        new Metrics(this, 27079); 
    }

    @Override
    public void onDisable() {
        if (graveManager != null) {
            // Guarded by the null check because onEnable may have failed before the manager
            // existed.
            graveManager.removeAllHolograms();
            graveManager.saveData();
        }
    }

    public GraveManager getGraveManager() {
        return graveManager;
    }

    public boolean isAllowOtherPlayersLoot() {
        return allowOtherPlayersLoot;
    }

    public String getMessage(String path) {
        // Missing keys give an empty string; '&' codes become colour codes, so "&cDead" turns into
        // red "Dead".
        return ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages." + path, ""));
    }
}
