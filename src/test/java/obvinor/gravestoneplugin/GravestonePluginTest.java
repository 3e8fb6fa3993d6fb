/*
 * Runs the gravestone plug-in end to end through StandInServer: each test may write a config.yml
 * into a temporary server folder, builds a world with a stone floor, loads the plug-in, fires
 * Bukkit events with call, and then checks blocks, data.yml, holograms, inventories and items on
 * the ground. The fields hold the server, the world, the loaded Main and the block at 0 65 0,
 * where the first death over the floor is expected to leave a grave, so start must run before any
 * helper. data reloads data.yml from disk on each call, so assertions see what the plug-in saved.
 * Grave records are keyed by world name and block coordinates, while hologram names use the world
 * UID.
 */
package obvinor.gravestoneplugin;

import static org.bukkit.Material.*;
import static org.bukkit.event.block.Action.*;
import static org.junit.jupiter.api.Assertions.*;

import eu.decentsoftware.holograms.api.DHAPI;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import obvinor.gravestoneplugin.utils.GraveUtils;
import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.BookMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.*;
import standin.StandInEntity.StandInArmorStand;

// Every test runs the plug-in as the stand-in server loads it from plugin.yml.
class GravestonePluginTest {
    /**
     * data.yml path of the grave at 0 65 0 in the world named world: world name, then x_y_z.
     */
    static final String RECORD = "graves.world_0_65_0";
    /**
     * A fresh folder for each test acts as the server root, so graves, configs and bStats files
     * never carry over between tests.
     */
    @TempDir
    File folder;
    StandInServer server;
    StandInWorld world;
    Main plugin;
    Block grave;

    // A stone floor at y 64, so a player dying above 0 0 gets a grave at 0 65 0.
    void start(String config) throws Exception {
        // With null no config.yml exists, so the plug-in has to create its own; otherwise the file
        // must be written before load so the plug-in finds it.
        if (config != null) {
            File file = new File(folder, "plugins/GravestonePlugin/config.yml");
            // The plugins/GravestonePlugin folder does not exist in a fresh TempDir, and
            // Files.writeString would fail without it.
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), config);
        }
        // A new server over the same folder is what lets the restart test read data.yml written by
        // the previous run.
        server = new StandInServer(folder);
        world = server.createWorld("world");
        // Stone at x 0, 1 and 2 gives deaths at x 0.5, 1.5 and 2.5 a floor; deaths at x 5.5 and
        // 9.5 have nothing under them at y 64.
        for (int x = 0; x < 3; x++) {
            world.getBlockAt(x, 64, 0).setType(STONE);
        }
        // A player at 0.5 70 0.5 stands in block column 0, 0, and the first block above the stone
        // at y 64 is y 65.
        grave = world.getBlockAt(0, 65, 0);
        // Cast so tests can reach getConfig and getMessage on the plug-in.
        plugin = (Main) server.load(null);
    }

    /**
     * y 70 puts the player above the floor; x picks the column after flooring, so 1.5 dies over
     * block x 1.
     */
    StandInPlayer player(String name, double x) {
        return new StandInPlayer(name, new Location(world, x, 70, 0.5));
    }

    /**
     * Arrays.asList alone is fixed-size, and the plug-in is expected to take items out of the
     * list; the list returned is what the event still holds after dispatch, so an empty list means
     * every drop was taken.
     */
    List<ItemStack> die(StandInPlayer player, ItemStack... drops) {
        return call(new PlayerDeathEvent(player, new ArrayList<>(Arrays.asList(drops)))).getDrops();
    }

    <E extends Event> E call(E event) {
        server.callEvent(event);
        return event;
    }

    YamlConfiguration data() {
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/GravestonePlugin/data.yml"));
    }

    /**
     * Null means no hologram is registered under that name.
     */
    List<String> hologram() {
        var hologram = DHAPI.getHologram("gravestone_" + world.getUID() + "_0_65_0");
        return hologram == null ? null : hologram.getLines();
    }

    /**
     * Null slots are skipped, so an empty inventory gives an empty list and the order follows the
     * slots.
     */
    static List<Material> types(ItemStack[] items) {
        return Arrays.stream(items).filter(Objects::nonNull).map(ItemStack::getType).toList();
    }

    List<Material> dropped() {
        return world.getEntities().stream().filter(e -> e instanceof Item).map(e -> ((Item) e).getItemStack().getType()).toList();
    }

    /**
     * Places a plain chest on the row beside the grave to play the other side of a hopper
     * transfer.
     */
    Inventory chestAt(int x) {
        world.getBlockAt(x, 65, 0).setType(CHEST);
        return ((Chest) world.getBlockAt(x, 65, 0).getState()).getBlockInventory();
    }

    /**
     * A grave counts as gone only when all three traces are: the block is air again, the record is
     * out of data.yml and the hologram is removed.
     */
    void assertGraveGone() {
        assertEquals(AIR, grave.getType());
        assertFalse(data().contains(RECORD));
        assertNull(hologram());
    }

    @Test
    void enableSavesConfigAndDataStartsMetricsAndRegistersTheListener() throws Exception {
        start(null);
        assertTrue(new File(folder, "plugins/GravestonePlugin/config.yml").isFile());
        assertTrue(new File(folder, "plugins/GravestonePlugin/data.yml").isFile());
        // The bStats config under the server's plugins folder is taken as the sign that Metrics
        // started.
        assertTrue(new File(folder, "plugins/bStats/config.yml").isFile());
        die(player("Steve", 0.5), new ItemStack(DIAMOND));
        // A chest appearing on death shows the listener was registered during enable.
        assertEquals(CHEST, grave.getType());
    }

    @Test
    void deathMovesDropsAndOffHandIntoAChestOnTheFirstSolidBlock() throws Exception {
        start(null);
        StandInPlayer steve = player("Steve", 0.5);
        steve.getInventory().setItemInOffHand(new ItemStack(SHIELD));
        // The three diamonds leave the event's drop list, so nothing falls to the ground.
        assertEquals(List.of(), die(steve, new ItemStack(DIAMOND, 3)));
        assertEquals(CHEST, grave.getType());
        YamlConfiguration data = data();
        assertEquals("Steve", data.getString(RECORD + ".player"));
        // deathTime must look like year/month/day hour:minute:second, four digits for the year and
        // two for every other field.
        assertTrue(data.getString(RECORD + ".deathTime").matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The shield was never among the drops, yet the record holds it after the diamonds.
        assertEquals(List.of(DIAMOND, SHIELD), types(GraveUtils.deserializeItems(data.getStringList(RECORD + ".items"))));
        // §c is the red colour code on both lines.
        assertEquals(List.of("§c☠ RIP ☠", "§cSteve"), hologram());

        // An off-hand item that is among the drops already goes in once.
        StandInPlayer alex = player("Alex", 1.5);
        alex.getInventory().setItemInOffHand(new ItemStack(SHIELD));
        die(alex, new ItemStack(SHIELD));
        // Alex dies at x 1.5, so his grave is at 1 65 0; the shield in both the drops and the off
        // hand is stored once.
        assertEquals(List.of(SHIELD), types(GraveUtils.deserializeItems(data().getStringList("graves.world_1_65_0.items"))));

        // Ground below y 0.
        world.getBlockAt(5, -10, 0).setType(STONE);
        // The only ground under x 5 is at y -10, so the grave at y -9 shows the search for ground
        // does not stop at y 0.
        die(player("Deep", 5.5));
        assertEquals(CHEST, world.getBlockAt(5, -9, 0).getType());

        // Nothing solid below, or keepInventory on: no grave, the drops stay.
        assertEquals(1, die(player("Sky", 9.5), new ItemStack(DIAMOND)).size());
        world.setGameRule(GameRule.KEEP_INVENTORY, true);
        // Stone lies under x 2, so only keepInventory keeps the grave away.
        assertEquals(1, die(player("Kept", 2.5), new ItemStack(DIAMOND)).size());
        assertEquals(AIR, world.getBlockAt(2, 65, 0).getType());
    }

    @Test
    void respawnBringsAnObituaryBook() throws Exception {
        // The & code is expected to come out as §6 in the book title.
        start("obituaryTitle: '&6Farewell'\n");
        StandInPlayer steve = player("Steve", 0.5);
        ItemStack[] drops = new ItemStack[30];
        Arrays.fill(drops, new ItemStack(DIAMOND, 64));
        die(steve, drops);
        call(new PlayerRespawnEvent(steve));
        BookMeta book = (BookMeta) steve.getInventory().getContents()[0].getItemMeta();
        assertEquals("§6Farewell", book.getTitle());
        assertEquals("Grave System", book.getAuthor());
        // Page one carries only the death details; the item pages after it split the 30 stacks 17
        // and 13, since 7 + 17 × 14 = 245 fits in 256 and an eighteenth line would reach 259.
        assertEquals("Player: Steve\nDimension: world\nDied at: " + data().getString(RECORD + ".deathTime")
                + "\nCoordinates: 0, 65, 0\n", book.getPages().get(0));
        // 17 lines of 14 characters fit under "Items:\n" in 256 characters.
        assertEquals(List.of("Items:\n" + "- DIAMOND x64\n".repeat(17), "Items:\n" + "- DIAMOND x64\n".repeat(13)),
                book.getPages().subList(1, 3));

        // With a full inventory the book drops at the grave.
        StandInPlayer alex = player("Alex", 1.5);
        // The test relies on these 36 calls leaving no free slot, so the book cannot be added to
        // the inventory.
        for (int i = 0; i < 36; i++) {
            alex.getInventory().addItem(new ItemStack(BREAD));
        }
        die(alex);
        call(new PlayerRespawnEvent(alex));
        // The book is the only entity, so Alex's death with no drops left nothing else lying
        // around.
        assertEquals(List.of(WRITTEN_BOOK), dropped());
        assertEquals(world.getBlockAt(1, 65, 0), world.getEntities().get(0).getLocation().getBlock());

        // Set after enable, so the test shows the flag is read at respawn rather than kept from
        // startup; Steve's inventory still holds only his first book.
        plugin.getConfig().set("obituaryEnabled", false);
        die(steve);
        call(new PlayerRespawnEvent(steve));
        assertEquals(List.of(WRITTEN_BOOK), types(steve.getInventory().getContents()));
    }

    @Test
    void plainClickTellsWhoDiedWhen() throws Exception {
        start(null);
        die(player("Steve", 0.5), new ItemStack(DIAMOND));
        StandInPlayer alex = player("Alex", 0.5);
        // A plain right click is cancelled, so the chest is not opened, and only a message is sent
        // to the clicker.
        assertTrue(call(new PlayerInteractEvent(alex, RIGHT_CLICK_BLOCK, grave)).isCancelled());
        assertEquals(List.of("Steve died on " + data().getString(RECORD + ".deathTime")), alex.getMessages());
        assertEquals(CHEST, grave.getType());
    }

    @Test
    void sneakClickLetsOnlyTheOwnerLoot() throws Exception {
        start(null);
        StandInPlayer steve = player("Steve", 0.5);
        StandInPlayer alex = player("Alex", 0.5);
        die(steve, new ItemStack(DIAMOND), new ItemStack(BREAD));
        alex.setSneaking(true);
        // A sneaking left click counts as an attempt too, and a player who is not the owner gets
        // nothing.
        assertTrue(call(new PlayerInteractEvent(alex, LEFT_CLICK_BLOCK, grave)).isCancelled());
        assertEquals(List.of(), types(alex.getInventory().getContents()));
        assertEquals(CHEST, grave.getType());

        // Room for one item: the other drops at the grave.
        for (int i = 0; i < 35; i++) {
            steve.getInventory().addItem(new ItemStack(STONE));
        }
        steve.setSneaking(true);
        assertTrue(call(new PlayerInteractEvent(steve, RIGHT_CLICK_BLOCK, grave)).isCancelled());
        assertEquals(DIAMOND, steve.getInventory().getContents()[35].getType());
        assertEquals(List.of(BREAD), dropped());
        // The grave is removed even though one item did not fit.
        assertGraveGone();
    }

    @Test
    void allowOtherPlayersLootLetsAnyoneLoot() throws Exception {
        start("allowOtherPlayersLoot: true\n");
        die(player("Steve", 0.5), new ItemStack(DIAMOND));
        StandInPlayer alex = player("Alex", 0.5);
        alex.setSneaking(true);
        call(new PlayerInteractEvent(alex, RIGHT_CLICK_BLOCK, grave));
        assertEquals(List.of(DIAMOND), types(alex.getInventory().getContents()));
        assertGraveGone();
    }

    @Test
    void breakingAGraveIsCancelledAndOnlyTheOwnerGetsTheItems() throws Exception {
        start(null);
        StandInPlayer steve = player("Steve", 0.5);
        StandInPlayer alex = player("Alex", 0.5);
        die(steve, new ItemStack(DIAMOND));
        assertTrue(call(new BlockBreakEvent(grave, alex)).isCancelled());
        assertEquals(List.of(), types(alex.getInventory().getContents()));
        assertEquals(CHEST, grave.getType());
        // The owner's break is cancelled as well, so the chest never breaks normally; the items go
        // to his inventory and the grave is cleared.
        assertTrue(call(new BlockBreakEvent(grave, steve)).isCancelled());
        assertEquals(List.of(DIAMOND), types(steve.getInventory().getContents()));
        assertGraveGone();
    }

    @Test
    void explosionsSpillAGraveInsteadOfBlowingItUp() throws Exception {
        start(null);
        Block stone = world.getBlockAt(0, 64, 0);
        die(player("Steve", 0.5), new ItemStack(DIAMOND));
        // A mutable list, because the listener is expected to take the grave out of the blast and
        // leave the rest.
        List<Block> blast = new ArrayList<>(List.of(grave, stone));
        call(new BlockExplodeEvent(blast));
        assertEquals(List.of(stone), blast);
        assertEquals(List.of(DIAMOND), dropped());
        assertGraveGone();

        die(player("Alex", 0.5), new ItemStack(BREAD));
        blast = new ArrayList<>(List.of(grave, stone));
        call(new EntityExplodeEvent(blast));
        assertEquals(List.of(stone), blast);
        // The diamond from the first blast is still on the ground, so the bread comes after it.
        assertEquals(List.of(DIAMOND, BREAD), dropped());
        assertGraveGone();
    }

    @Test
    void withersAndDragonsSpillAGraveOtherEntitiesDoNot() throws Exception {
        start(null);
        // Each pass re-creates the grave at 0 65 0, since the previous one was spilled.
        for (EntityType type : List.of(EntityType.WITHER, EntityType.WITHER_SKULL, EntityType.ENDER_DRAGON)) {
            die(player("Steve", 0.5), new ItemStack(DIAMOND));
            call(new EntityChangeBlockEvent(type, grave));
            assertGraveGone();
        }
        // A wither changing an ordinary block is left alone; the stone stays.
        call(new EntityChangeBlockEvent(EntityType.WITHER, world.getBlockAt(0, 64, 0)));
        die(player("Steve", 0.5), new ItemStack(BREAD));
        call(new EntityChangeBlockEvent(EntityType.CREEPER, grave));
        assertEquals(CHEST, grave.getType());
        assertEquals(STONE, world.getBlockAt(0, 64, 0).getType());
        // One diamond per spill; the creeper left the bread in its grave.
        assertEquals(List.of(DIAMOND, DIAMOND, DIAMOND), dropped());
    }

    @Test
    void hoppersCannotMoveItemsOutOfOrIntoAGrave() throws Exception {
        start(null);
        die(player("Steve", 0.5), new ItemStack(DIAMOND));
        Inventory graveChest = ((Chest) grave.getState()).getBlockInventory();
        Inventory chest = chestAt(1);
        // Transfers are blocked in both directions while the grave's chest takes part.
        assertTrue(call(new InventoryMoveItemEvent(graveChest, chest)).isCancelled());
        assertTrue(call(new InventoryMoveItemEvent(chest, graveChest)).isCancelled());
        // Between two ordinary chests nothing is cancelled, so the check concerns grave
        // inventories only.
        assertFalse(call(new InventoryMoveItemEvent(chest, chestAt(2))).isCancelled());
        assertTrue(call(new InventoryPickupItemEvent(graveChest)).isCancelled());
        assertFalse(call(new InventoryPickupItemEvent(chest)).isCancelled());
    }

    @Test
    void gravesComeBackAfterARestart() throws Exception {
        start(null);
        die(player("Steve", 0.5), new ItemStack(DIAMOND));
        // A second world with its own floor gives Alex a grave at nether 0 65 0.
        StandInWorld nether = server.createWorld("nether");
        nether.getBlockAt(0, 64, 0).setType(STONE);
        die(new StandInPlayer("Alex", new Location(nether, 0.5, 70, 0.5)));
        server.stop();
        // Stopping the server removes holograms, so the one seen after restart must be made again
        // from data.yml.
        assertNull(hologram());

        start(null);
        // The new server has a new world named world, and the hologram is back from the stored
        // record.
        assertEquals(List.of("§c☠ RIP ☠", "§cSteve"), hologram());
        StandInPlayer steve = player("Steve", 0.5);
        steve.setSneaking(true);
        call(new PlayerInteractEvent(steve, RIGHT_CLICK_BLOCK, grave));
        assertEquals(List.of(DIAMOND), types(steve.getInventory().getContents()));
        assertGraveGone();
        server.stop();
        // The second run never creates the nether world, yet its record survives another stop, so
        // graves in worlds that are not loaded are kept.
        assertTrue(data().contains("graves.nether_0_65_0"));
    }

    @Test
    void getMessageColoursTheConfiguredText() throws Exception {
        start("messages:\n  looted: '&aYour items are back'\n");
        // & codes in configured messages become § codes.
        assertEquals("§aYour items are back", plugin.getMessage("looted"));
        // A key with no message gives an empty string, not null.
        assertEquals("", plugin.getMessage("missing"));
    }

    @Test
    void oldArmorStandHologramsAboveAGraveAreRemoved() throws Exception {
        start(null);
        Location above = new Location(world, 0.5, 66.5, 0.5);
        // These two stands, with both flags true and named RIP and Steve under colour codes, are
        // expected to be removed when the grave is made; each stand in kept differs in one flag or
        // in its name.
        new StandInArmorStand(above, "§cRIP", true, true);
        new StandInArmorStand(above, "§7Steve", true, true);
        List<?> kept = List.of(new StandInArmorStand(above, "RIP", false, true),
                new StandInArmorStand(above, "RIP", true, false), new StandInArmorStand(above, "Shop", true, true));
        StandInPlayer steve = player("Steve", 0.5);
        die(steve);
        // Nothing but the kept stands remains, since Steve died with no drops.
        assertEquals(kept, world.getEntities());

        // A leftover stand that appears later is removed when the grave is looted.
        new StandInArmorStand(above, "RIP", true, true);
        steve.setSneaking(true);
        call(new PlayerInteractEvent(steve, RIGHT_CLICK_BLOCK, grave));
        assertEquals(kept, world.getEntities());
    }
}
