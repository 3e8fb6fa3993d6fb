// The example: a stand-in server loads the built jar, a player dies above a stone floor, and it prints the grave.
package standin;

import eu.decentsoftware.holograms.api.DHAPI;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

public class Example {
    public static void main(String[] args) throws Exception {
        File folder = Files.createTempDirectory(Path.of("target"), "example-server").toFile();
        StandInServer server = new StandInServer(folder);
        StandInWorld world = server.createWorld("world");
        world.getBlockAt(0, 64, 0).setType(Material.STONE);
        server.load(new File(args[0]));

        StandInPlayer player = new StandInPlayer("Steve", new Location(world, 0.5, 70.2, 0.5));
        List<ItemStack> drops = new ArrayList<>(List.of(new ItemStack(Material.DIAMOND, 3), new ItemStack(Material.BREAD, 5)));
        server.callEvent(new PlayerDeathEvent(player, drops));

        System.out.println("Steve died at 0 70 0. Block at 0 65 0: " + world.getBlockAt(0, 65, 0).getType());
        System.out.println("Hologram: " + DHAPI.getHologram("gravestone_" + world.getUID() + "_0_65_0").getLines());
        server.stop();
        System.exit(0);
    }
}
