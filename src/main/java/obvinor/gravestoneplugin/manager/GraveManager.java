/*
 * Keeps grave records in data.yml under graves.<world>_<x>_<y>_<z>, each with world, block
 * coordinates, owner, serialised items and death time. It marks grave blocks with in-memory
 * "GraveChest" metadata, which isGrave reads. The constructor makes sure the file exists and loads
 * it. loadData rebuilds each saved grave's chest, metadata, items and hologram, skipping worlds
 * not loaded at that moment. addGrave and removeGrave save at once, saveData runs again on
 * disable, and the owner and all-graves lookups rebuild blocks from the stored coordinates.
 */
package obvinor.gravestoneplugin.manager;

import obvinor.gravestoneplugin.utils.GraveUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

public class GraveManager {

    private final JavaPlugin plugin;
    private File dataFile;
    private FileConfiguration dataConfig;

    /**
     * Same key the listener sets on new chests; the two must match for isGrave to recognise them.
     */
    private final String GRAVE_METADATA = "GraveChest";

    public GraveManager(JavaPlugin plugin) {
        this.plugin = plugin;
        // On first run this creates the data folder and an empty file, so there is a file to load
        // and save later. An IOException is only printed.
        dataFile = new File(plugin.getDataFolder(), "data.yml");
        if (!dataFile.exists()) {
            dataFile.getParentFile().mkdirs();
            try {
                dataFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
    }

    public String getOwnerName(Block block) {
        // Key example: world "world" and block 10, 64, -5 read graves.world_10_64_-5.player. A
        // missing entry gives an empty string, which matches no real player name.
        String key = block.getWorld().getName() + "_" + block.getX() + "_" + block.getY() + "_" + block.getZ();
        return dataConfig.getString("graves." + key + ".player", "");
    }

    public String getDeathTime(Block block) {
        String key = block.getWorld().getName() + "_" + block.getX() + "_" + block.getY() + "_" + block.getZ();
        // A missing entry shows as "unknown" in messages and on the obituary.
        return dataConfig.getString("graves." + key + ".deathTime", "unknown");
    }

    public void loadData() {
        if (!dataConfig.contains("graves")) return;

        for (String key : dataConfig.getConfigurationSection("graves").getKeys(false)) {
            String worldName = dataConfig.getString("graves." + key + ".world");
            World world = Bukkit.getWorld(worldName);
            if (world == null) continue;
            double x = dataConfig.getDouble("graves." + key + ".x");
            double y = dataConfig.getDouble("graves." + key + ".y");
            double z = dataConfig.getDouble("graves." + key + ".z");
            String playerName = dataConfig.getString("graves." + key + ".player");
            List<String> itemsBase64 = dataConfig.getStringList("graves." + key + ".items");

            // The coordinates were saved as ints and are read back as doubles, so the Location
            // lands on the same block.
            Location loc = new Location(world, x, y, z);
            Block block = loc.getBlock();
            // Whatever stands at the spot is replaced by a chest. The metadata is set again
            // because block metadata does not survive a restart.
            block.setType(Material.CHEST);
            block.setMetadata(GRAVE_METADATA, new FixedMetadataValue(plugin, true));

            Chest chest = (Chest) block.getState();
            // The chest is cleared before the saved items are added, so reloading does not double
            // what is already inside.
            chest.getBlockInventory().clear();

            if (itemsBase64 != null) {
                // The items go into the chest's own inventory, which is where the listener's
                // fallback looks after a restart.
                chest.getBlockInventory().addItem(GraveUtils.deserializeItems(itemsBase64));
            }

            GraveUtils.spawnHologram(block, playerName);
        }
    }

    public void saveData() {
        if (dataConfig != null) {
            try {
                dataConfig.save(dataFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void addGrave(Block block, String playerName, ItemStack[] items, String deathTime) {
        // Setting the metadata here as well means any block passed in is recognised by isGrave.
        block.setMetadata(GRAVE_METADATA, new FixedMetadataValue(plugin, true));
        String key = block.getWorld().getName() + "_" + block.getX() + "_" + block.getY() + "_" + block.getZ();
        dataConfig.set("graves." + key + ".world", block.getWorld().getName());
        dataConfig.set("graves." + key + ".x", block.getX());
        dataConfig.set("graves." + key + ".y", block.getY());
        dataConfig.set("graves." + key + ".z", block.getZ());
        dataConfig.set("graves." + key + ".player", playerName);
        dataConfig.set("graves." + key + ".items", GraveUtils.serializeItems(items));
        dataConfig.set("graves." + key + ".deathTime", deathTime);
        // Each new grave is written to disk at once, not only on disable.
        saveData();
    }

    public void removeGrave(Block block) {
        block.removeMetadata(GRAVE_METADATA, plugin);
        String key = block.getWorld().getName() + "_" + block.getX() + "_" + block.getY() + "_" + block.getZ();
        // Setting the section to null deletes the whole entry.
        dataConfig.set("graves." + key, null);
        saveData();
    }

    public boolean isGrave(Block block) {
        return block.hasMetadata(GRAVE_METADATA);
    }

    public void removeAllHolograms() {
        // Only graves in loaded worlds are reached through getAllGraves; holograms of the others
        // are left in place.
        for (Block block : getAllGraves()) {
            GraveUtils.removeHologram(block);
        }
    }

    private List<Block> getAllGraves() {
        List<Block> graves = new ArrayList<>();
        if (!dataConfig.contains("graves")) return graves;

        for (String key : dataConfig.getConfigurationSection("graves").getKeys(false)) {
            String worldName = dataConfig.getString("graves." + key + ".world");
            World world = Bukkit.getWorld(worldName);
            if (world == null) continue;

            double x = dataConfig.getDouble("graves." + key + ".x");
            double y = dataConfig.getDouble("graves." + key + ".y");
            double z = dataConfig.getDouble("graves." + key + ".z");
            // Casting back to int gives the same block coordinates that were stored.
            graves.add(world.getBlockAt((int)x, (int)y, (int)z));
        }

        return graves;
    }

    public List<Block> getGravesByPlayer(String playerName) {
        List<Block> graves = new ArrayList<>();
        if (!dataConfig.contains("graves")) return graves;

        for (String key : dataConfig.getConfigurationSection("graves").getKeys(false)) {
            // Names are compared exactly and case-sensitively against the stored owner.
            if (dataConfig.getString("graves." + key + ".player").equals(playerName)) {
                String worldName = dataConfig.getString("graves." + key + ".world");
                World world = Bukkit.getWorld(worldName);
                if (world == null) continue;

                double x = dataConfig.getDouble("graves." + key + ".x");
                double y = dataConfig.getDouble("graves." + key + ".y");
                double z = dataConfig.getDouble("graves." + key + ".z");
                graves.add(world.getBlockAt((int)x, (int)y, (int)z));
            }
        }
        return graves;
    }
}
