// Stand-in für DecentHolograms, nicht das echte Plug-in: Hologramme nur im Speicher.
package eu.decentsoftware.holograms.api.holograms;

public class HologramLine {
    private final String content;

    public HologramLine(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return content;
    }
}
