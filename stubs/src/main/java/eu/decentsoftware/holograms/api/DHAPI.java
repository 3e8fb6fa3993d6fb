// DecentHolograms API stand-in.
package eu.decentsoftware.holograms.api;

import eu.decentsoftware.holograms.api.holograms.Hologram;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Location;

public final class DHAPI {
    private static final Map<String, Hologram> HOLOGRAMS = new HashMap<>();

    /**
     * Location and saveToFile are ignored here; DecentHolograms places the hologram at the
     * location.
     */
    public static Hologram createHologram(String name, Location location, boolean saveToFile, List<String> lines) {
        if (HOLOGRAMS.containsKey(name)) {
            throw new IllegalArgumentException(name);
        }
        Hologram hologram = new Hologram(lines);
        HOLOGRAMS.put(name, hologram);
        return hologram;
    }

    public static void removeHologram(String name) {
        HOLOGRAMS.remove(name);
    }

    public static Hologram getHologram(String name) {
        return HOLOGRAMS.get(name);
    }
}
