// DecentHolograms API stand-in.
package eu.decentsoftware.holograms.api.holograms;

import java.util.List;

public class Hologram {
    private final List<String> lines;

    public Hologram(List<String> lines) {
        this.lines = lines;
    }

    public List<String> getLines() {
        return lines;
    }
}
