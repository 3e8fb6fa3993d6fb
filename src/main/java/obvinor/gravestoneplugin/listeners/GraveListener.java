/*
 * Turns a death without keepInventory into a chest grave set on top of the first solid block below
 * the player. The drops go into a 54-slot inventory kept in memory for that block, the grave is
 * recorded through GraveManager with a hologram, and the next respawn gives the owner an obituary
 * book. Clicks, breaks, explosions, withers, the dragon and hoppers are checked against isGrave. A
 * sneaking owner, or anyone when loot sharing is on, collects the items, and removeGraveBlock
 * takes down the inventory, record, hologram and block together. The memory map and pending set
 * are lost on restart, so getGraveInventory then falls back to the chest's own inventory.
 */
package obvinor.gravestoneplugin.listeners;

import obvinor.gravestoneplugin.Main;
import obvinor.gravestoneplugin.manager.GraveManager;
import obvinor.gravestoneplugin.utils.GraveUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameRule;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.metadata.FixedMetadataValue;

public class GraveListener implements Listener {
    private final Main plugin;
    private final GraveManager graveManager;
    /**
     * Produces the text stored as the grave's death time, later shown in click messages and on the
     * obituary's first page.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    /**
     * Items of each grave, keyed by its chest block. This map is never written to disk, so after a
     * restart it is empty and lookups use the chest fallback in getGraveInventory.
     */
    private final Map<Block, Inventory> graveInventories = new HashMap<>();
    /**
     * Graves whose obituary has not been handled yet. onPlayerRespawn removes an entry as it
     * processes it, so one death yields at most one book.
     */
    private final Set<Block> pendingObituaries = new HashSet<>();

    public GraveListener(Main plugin, GraveManager graveManager) {
        this.plugin = plugin;
        this.graveManager = graveManager;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();

        // When keepInventory is on the player keeps everything and no grave is made; a null value
        // counts as off.
        Boolean keepInventory = player.getWorld().getGameRuleValue(GameRule.KEEP_INVENTORY);
        if (keepInventory != null && keepInventory) {
            return; 
        }

        Block block = player.getLocation().getBlock();
        boolean validBlockFound = false;

        // Walks down to the first solid block, as low as the world goes. The chest goes on top
        // of it, so a player who died in the air or in water still gets a grave on the ground.
        while (block.getY() >= block.getWorld().getMinHeight()) {
            if (block.getType().isSolid()) {
                validBlockFound = true;
                break;
            }
            block = block.getLocation().add(0, -1, 0).getBlock();
        }

        // If there is no solid block all the way to the world bottom, as over the void, no grave
        // is made and the drops are left as they are.
        if (!validBlockFound) {
            return;
        }

        // The block above the solid one becomes the chest, replacing whatever was there, such as
        // air, water or a plant.
        Block chestBlock = block.getLocation().add(0, 1, 0).getBlock();
        chestBlock.setType(Material.CHEST);
        // isGrave reads this metadata. It lives only in memory, which is why loadData sets it
        // again on startup.
        chestBlock.setMetadata("GraveChest", new FixedMetadataValue(plugin, true));

        // A null holder gives a detached 54-slot inventory, not the placed chest's own block
        // inventory; this is the inventory that clicks and breaks empty.
        Inventory graveInventory = Bukkit.createInventory(null, 54, "Grave of " + player.getName());

        // The drops are copied and then cleared, so the items go into the grave instead of onto
        // the ground.
        List<ItemStack> items = new ArrayList<>(event.getDrops());
        event.getDrops().clear();

        // The off-hand item is added only when no drop is similar to it, so an off-hand item
        // already among the drops is not put in twice.
        ItemStack offHand = player.getInventory().getItemInOffHand();
        if (offHand != null && offHand.getType() != Material.AIR) {
            boolean exists = false;
            for (ItemStack drop : items) {
                if (drop.isSimilar(offHand)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                items.add(offHand);
            }
        }

        graveInventory.addItem(items.toArray(new ItemStack[0]));

        graveInventories.put(chestBlock, graveInventory);
        pendingObituaries.add(chestBlock);

        String deathTime = dateFormat.format(new Date());
        // The getContents snapshot is what gets serialised to data.yml, so the saved items match
        // this inventory at the moment of death.
        graveManager.addGrave(chestBlock, player.getName(), graveInventory.getContents(), deathTime);

        GraveUtils.spawnHologram(chestBlock, player.getName());
    }


    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        // Graves come from saved data by owner name. A grave gets a book only if it is still in
        // the memory map and its pending entry can be removed, so graves restored from disk or
        // already handled are skipped.
        List<Block> graves = graveManager.getGravesByPlayer(player.getName());

        for (Block block : graves) {
            if (!graveInventories.containsKey(block) || !pendingObituaries.remove(block)) {
                continue;
            }
            Inventory chestInventory = graveInventories.get(block);

            // The pending entry was already removed in the check above, so with obituaries off it
            // is still used up and no book comes later.
            if (!plugin.getConfig().getBoolean("obituaryEnabled", true)) {
                continue;
            }

            ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
            BookMeta meta = (BookMeta) book.getItemMeta();
            meta.setTitle(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("obituaryTitle", "Obituary")));
            meta.setAuthor("Grave System");

            String deathTime = graveManager.getDeathTime(block);
            List<String> pages = new ArrayList<>();

            StringBuilder currentPage = new StringBuilder();
            // The first page holds only player, world name, death time and chest coordinates; the
            // items start on the next page.
            currentPage.append("Player: ").append(player.getName()).append("\n")
                    .append("Dimension: ").append(block.getWorld().getName()).append("\n")
                    .append("Died at: ").append(deathTime).append("\n")
                    .append("Coordinates: ").append(block.getX()).append(", ")
                    .append(block.getY()).append(", ").append(block.getZ()).append("\n");

            pages.add(currentPage.toString());
            currentPage = new StringBuilder();
            currentPage.append("Items:\n");

            for (ItemStack item : chestInventory.getContents()) {
                if (item != null && item.getType() != Material.AIR) {
                    String line = "- " + item.getType().name() + " x" + item.getAmount() + "\n";
                    // A new page starts when the next line would push past 256 characters. For
                    // example, a page at 250 characters plus a 10-character line gives 260, so
                    // that line goes onto a fresh "Items:" page.
                    if (currentPage.length() + line.length() > 256) {
                        pages.add(currentPage.toString());
                        currentPage = new StringBuilder();
                        currentPage.append("Items:\n");
                    }
                    currentPage.append(line);
                }
            }

            // Each new page starts with "Items:\n", so this check always passes and an empty grave
            // still gets a page that reads only "Items:".
            if (currentPage.length() > 0) {
                pages.add(currentPage.toString());
            }

            meta.setPages(pages);
            book.setItemMeta(meta);

            // If the player's inventory is full, the book is dropped at the grave, not where the
            // player stands.
            Map<Integer, ItemStack> leftover = player.getInventory().addItem(book);
            for (ItemStack drop : leftover.values()) {
                block.getWorld().dropItemNaturally(block.getLocation(), drop);
            }
        }
    }

    @EventHandler
    public void onPlayerClick(PlayerInteractEvent event) {
        Block block = event.getClickedBlock();
        if (block == null) return;

        // Only blocks that are chests and carry grave metadata go on; other clicks are left alone.
        if (!(block.getState() instanceof Chest)) return;
        if (!graveManager.isGrave(block)) return;

        if (event.getAction() == Action.LEFT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            Player player = event.getPlayer();

            String ownerName = graveManager.getOwnerName(block);
            String deathTime = graveManager.getDeathTime(block);

            // A plain click only shows the owner and death time and is cancelled, so the chest
            // never opens; looting needs sneaking.
            if (!player.isSneaking()) {
                player.sendMessage(ownerName + " died on " + deathTime);
                event.setCancelled(true);
                return;
            }

            // Non-owners are turned away with no message unless loot sharing is enabled.
            if (!player.getName().equals(ownerName) && !plugin.isAllowOtherPlayersLoot()) {
                event.setCancelled(true);
                return;
            }

            // Items go straight into the clicker's inventory, overflow drops at the grave, and
            // then the whole grave is removed.
            Inventory graveInventory = getGraveInventory(block);
            if (graveInventory == null) return;

            for (ItemStack item : graveInventory.getContents()) {
                if (item != null && item.getType() != Material.AIR) {
                    Map<Integer, ItemStack> left = player.getInventory().addItem(item);
                    for (ItemStack leftover : left.values()) {
                        player.getWorld().dropItemNaturally(block.getLocation(), leftover);
                    }
                }
            }

            removeGraveBlock(block, graveInventory);
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onChestBreak(BlockBreakEvent event) {
        if (!graveManager.isGrave(event.getBlock())) return;

        // The break itself is always cancelled. Allowed players receive the items through
        // dropGraveItems, and that call turns the block to air.
        event.setCancelled(true);

        Player player = event.getPlayer();
        String ownerName = graveManager.getOwnerName(event.getBlock());
        if (!player.getName().equals(ownerName) && !plugin.isAllowOtherPlayersLoot()) {
            return;
        }

        dropGraveItems(event.getBlock(), player);
    }

    @EventHandler
    public void onBlockExplode(BlockExplodeEvent event) {
        // removeIf takes grave blocks out of the blast list, so the explosion does not destroy
        // them; their items are dropped on the ground and the grave is removed.
        event.blockList().removeIf(block -> {
            if (!graveManager.isGrave(block)) return false;
            dropGraveItems(block, null);
            return true;
        });
    }

    @EventHandler
    public void onEntityExplode(EntityExplodeEvent event) {
        event.blockList().removeIf(block -> {
            if (!graveManager.isGrave(block)) return false;
            dropGraveItems(block, null);
            return true;
        });
    }

    @EventHandler
    public void onWitherBreakBlock(EntityChangeBlockEvent event) {
        // dropGraveItems checks isGrave itself, so any block a wither or its skull changes can be
        // passed in.
        if (event.getEntityType() == EntityType.WITHER || event.getEntityType() == EntityType.WITHER_SKULL) {
            dropGraveItems(event.getBlock(), null);
        }
    }

    @EventHandler
    public void onDragonBreakBlock(EntityChangeBlockEvent event) {
        if (event.getEntityType() == EntityType.ENDER_DRAGON) {
            dropGraveItems(event.getBlock(), null);
        }
    }

    /**
     * With a player, the items go into that player's inventory and overflow drops at the grave.
     * With null, as for explosions, withers and the dragon, every item drops at the grave.
     */
    private void dropGraveItems(Block block, Player player) {
        if (!graveManager.isGrave(block)) return;

        Inventory graveInventory = getGraveInventory(block);
        if (graveInventory == null) return;

        for (ItemStack item : graveInventory.getContents()) {
            if (item != null && item.getType() != Material.AIR) {
                if (player != null) {
                    Map<Integer, ItemStack> left = player.getInventory().addItem(item);
                    for (ItemStack leftover : left.values()) {
                        player.getWorld().dropItemNaturally(block.getLocation(), leftover);
                    }
                } else {
                    block.getWorld().dropItemNaturally(block.getLocation(), item);
                }
            }
        }

        removeGraveBlock(block, graveInventory);
    }

    /**
     * Prefers the 54-slot memory inventory. Otherwise, as after a restart when loadData has filled
     * the chest, it uses the chest's block inventory, and it returns null when the block is no
     * longer a chest.
     */
    private Inventory getGraveInventory(Block block) {
        Inventory inventory = graveInventories.get(block);
        if (inventory != null) return inventory;

        if (block.getState() instanceof Chest) {
            Chest chest = (Chest) block.getState();
            return chest.getBlockInventory();
        }

        return null;
    }

    /**
     * The inventory is cleared first. Then the saved record and metadata, the memory entry and the
     * hologram are removed, and last the block is turned into air.
     */
    private void removeGraveBlock(Block block, Inventory inventory) {
        inventory.clear();
        graveManager.removeGrave(block);
        graveInventories.remove(block);
        GraveUtils.removeHologram(block);
        block.setType(Material.AIR);
    }

    @EventHandler
    public void onHopperMoveItem(InventoryMoveItemEvent event) {
        // Cancels a move out of or into a grave chest, so hoppers can neither drain nor fill it.
        if (event.getSource().getHolder() instanceof Chest) {
            Chest chest = (Chest) event.getSource().getHolder();
            if (graveManager.isGrave(chest.getBlock())) {
                event.setCancelled(true);
            }
        }

        if (event.getDestination().getHolder() instanceof Chest) {
            Chest chest = (Chest) event.getDestination().getHolder();
            if (graveManager.isGrave(chest.getBlock())) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onHopperPickup(InventoryPickupItemEvent event) {
        // Stops a grave chest's inventory from picking up item entities.
        if (event.getInventory().getHolder() instanceof Chest) {
            Chest chest = (Chest) event.getInventory().getHolder();
            if (graveManager.isGrave(chest.getBlock())) {
                event.setCancelled(true);
            }
        }
    }
}
