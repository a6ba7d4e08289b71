// Stand-in für DecentHolograms, nicht das echte Plug-in: Hologramme nur im Speicher.
package eu.decentsoftware.holograms.api.holograms;

import java.util.ArrayList;
import java.util.List;

public class HologramPage {
    private final List<HologramLine> lines = new ArrayList<>();

    public List<HologramLine> getLines() {
        return lines;
    }
}
