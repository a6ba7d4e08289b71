// Stand-in für DecentHolograms, nicht das echte Plug-in: Hologramme nur im Speicher.
package eu.decentsoftware.holograms.api.holograms;

import org.bukkit.Location;

public class Hologram {
    private final String name;
    private final Location location;
    private final HologramPage page = new HologramPage();

    public Hologram(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    /**
     * Ignores the index and returns the single page; DecentHolograms itself looks pages up by
     * index.
     */
    public HologramPage getPage(int index) {
        return page;
    }

    @Override
    public String toString() {
        return name + " @ " + location + " " + page.getLines();
    }
}
