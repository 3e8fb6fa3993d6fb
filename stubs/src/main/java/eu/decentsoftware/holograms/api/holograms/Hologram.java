package eu.decentsoftware.holograms.api.holograms;

// DecentHolograms API stand-in.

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
