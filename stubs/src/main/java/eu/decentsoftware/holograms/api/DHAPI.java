// Stand-in für DecentHolograms, nicht das echte Plug-in: Hologramme nur im Speicher.
package eu.decentsoftware.holograms.api;

import eu.decentsoftware.holograms.api.holograms.Hologram;
import eu.decentsoftware.holograms.api.holograms.HologramLine;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.StandInServer;

public final class DHAPI {
    public static Hologram getHologram(String name) {
        return StandInServer.current.holograms.get(name);
    }

    public static Hologram createHologram(String name, Location location, List<String> lines) {
        if (getHologram(name) != null) {
            throw new IllegalArgumentException("Hologramm existiert bereits: " + name);
        }
        Hologram hologram = new Hologram(name, location);
        lines.forEach(line -> addHologramLine(hologram, line));
        // It is only stored in this map and nothing is shown, unlike DecentHolograms.
        StandInServer.current.holograms.put(name, hologram);
        return hologram;
    }

    public static void removeHologram(String name) {
        StandInServer.current.holograms.remove(name);
    }

    public static void setHologramLine(Hologram hologram, int lineIndex, String content) {
        hologram.getPage(0).getLines().set(lineIndex, new HologramLine(content));
    }

    public static HologramLine addHologramLine(Hologram hologram, String content) {
        HologramLine line = new HologramLine(content);
        hologram.getPage(0).getLines().add(line);
        return line;
    }
}
