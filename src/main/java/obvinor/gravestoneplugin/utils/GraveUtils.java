/*
 * Puts a two-line "RIP" label above a grave block and turns item arrays into Base64 strings and
 * back. spawnHologram first calls removeHologram, which deletes the named hologram and any older
 * armor-stand labels near the block, so a repeat call replaces the label rather than adding
 * another. spawnHologram and removeHologram build the same name from the block, which is how a
 * label is found again. Failed or null items are dropped in both conversions, so output can be
 * shorter than input.
 */
package obvinor.gravestoneplugin.utils;

import eu.decentsoftware.holograms.api.DHAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class GraveUtils {

   public static void spawnHologram(Block gravestoneBlock, String playerName) {
      removeHologram(gravestoneBlock);
      // Adding 0.5 on x and z centres the label over the block, and 1.8 lifts it above the top
      // face.
      Location hologramLocation = gravestoneBlock.getLocation().add(0.5, 1.8, 0.5);
      DHAPI.createHologram(
            getHologramName(gravestoneBlock),
            hologramLocation,
            false,
            Arrays.asList(ChatColor.RED + "☠ RIP ☠", ChatColor.RED + playerName)
      );
   }

   public static void removeHologram(Block gravestoneBlock) {
      DHAPI.removeHologram(getHologramName(gravestoneBlock));
      removeLegacyArmorStands(gravestoneBlock);
   }

   /**
    * A block at 10, 64, -3 gives "gravestone_<world UID>_10_64_-3", so each block in each world
    * has its own name.
    */
   private static String getHologramName(Block gravestoneBlock) {
      return "gravestone_" + gravestoneBlock.getWorld().getUID() + "_" +
            gravestoneBlock.getX() + "_" +
            gravestoneBlock.getY() + "_" +
            gravestoneBlock.getZ();
   }

   // Cleans up armor-stand based holograms left above the gravestone block
   private static void removeLegacyArmorStands(Block gravestoneBlock) {
      Location scanCenter = gravestoneBlock.getLocation().add(0.5, 1.0, 0.5);
      // The box reaches one block out horizontally and two up or down from a point one block above
      // the block's corner.
      for (Entity nearbyEntity : gravestoneBlock.getWorld().getNearbyEntities(scanCenter, 1.0, 2.0, 1.0)) {
         if (!(nearbyEntity instanceof ArmorStand)) {
            continue;
         }

         ArmorStand armorStand = (ArmorStand) nearbyEntity;
         String customName = armorStand.getCustomName();
         String cleanName = customName == null ? "" : ChatColor.stripColor(customName);
         // A visible-named marker stand matches if its stripped name has "RIP" or its raw name has
         // any colour code, even without "RIP".
         boolean looksLikeGravestoneHolo = customName != null
               && armorStand.isMarker()
               && armorStand.isCustomNameVisible()
               && (cleanName.contains("RIP") || customName.matches(".*§[0-9a-fk-or].*"));

         if (looksLikeGravestoneHolo) {
            armorStand.remove();
         }
      }
   }

   public static List<String> serializeItems(ItemStack[] items) {
      List<String> serializedItems = new ArrayList<>();
      // Null slots are skipped, so positions are lost: 36 slots holding 5 items give 5 strings.
      for (ItemStack item : items) {
         if (item != null) {
            try {
               ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
               BukkitObjectOutputStream stream = new BukkitObjectOutputStream(byteOutputStream);
               stream.writeObject(item);
               stream.close();
               String serializedItem = Base64.getEncoder().encodeToString(byteOutputStream.toByteArray());
               serializedItems.add(serializedItem);
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
      return serializedItems;
   }

   public static ItemStack[] deserializeItems(List<String> serializedItems) {
      List<ItemStack> items = new ArrayList<>();
      for (String serializedItem : serializedItems) {
         try {
            ByteArrayInputStream byteInputStream = new ByteArrayInputStream(Base64.getDecoder().decode(serializedItem));
            BukkitObjectInputStream stream = new BukkitObjectInputStream(byteInputStream);
            ItemStack item = (ItemStack) stream.readObject();
            stream.close();
            items.add(item);
         } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
         }
      }
      // The array length is the count of decoded entries, not of input strings.
      return items.toArray(new ItemStack[0]);
   }

}
