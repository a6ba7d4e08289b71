/*
 * Keeps a single DecentHolograms hologram that shows the kill top list at a location stored by the
 * arena manager. The constructor restores that location and builds the hologram, then starts a
 * repeating task that rebuilds the line list from the data manager and writes it into the existing
 * hologram, recreating it by its fixed name if it has gone. Every DecentHolograms call is preceded
 * by a check that that plugin is enabled, so without it the manager logs a warning on creation and
 * otherwise does nothing.
 */
package de.obrazo.knockbackffa.managers;

import de.obrazo.knockbackffa.KnockbackFFA;

import eu.decentsoftware.holograms.api.DHAPI;
import eu.decentsoftware.holograms.api.holograms.Hologram;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

public class HologramManager {

    private final KnockbackFFA plugin;
    private Hologram toplistHologram;
    private Location hologramLocation;
    private static final String HOLOGRAM_NAME = "knockbackffa_toplist";

    /**
     * Needs the arena and config managers to exist already, since loadHologramLocation and
     * startUpdateTask call them during construction.
     */
    public HologramManager(KnockbackFFA plugin) {
        this.plugin = plugin;
        loadHologramLocation();
        startUpdateTask();
    }

    private void loadHologramLocation() {
        // With no saved location nothing is created until setHologramLocation is called.
        if (plugin.getArenaManager().getHologramLocation() != null) {
            hologramLocation = plugin.getArenaManager().getHologramLocation();
            createOrUpdateHologram();
        }
    }

    public void setHologramLocation(Location location) {
        this.hologramLocation = location;
        // Stored through the arena manager as well, so loadHologramLocation finds it when a new
        // manager is built.
        plugin.getArenaManager().setHologramLocation(location);
        createOrUpdateHologram();
    }

    public void createOrUpdateHologram() {
        if (hologramLocation == null) {
            return;
        }

        if (!Bukkit.getPluginManager().isPluginEnabled("DecentHolograms")) {
            plugin.getLogger().warning("DecentHolograms ist nicht installiert!");
            return;
        }

        // Entferne alten Hologram falls vorhanden
        if (DHAPI.getHologram(HOLOGRAM_NAME) != null) {
            // Removing by name first lets createHologram reuse that name; it is also how a new
            // location moves the hologram.
            DHAPI.removeHologram(HOLOGRAM_NAME);
        }

        List<String> lines = buildHologramLines();

        toplistHologram = DHAPI.createHologram(HOLOGRAM_NAME, hologramLocation, lines);
    }

    private List<String> buildHologramLines() {
        List<String> lines = new ArrayList<>();
        ConfigManager config = plugin.getConfigManager();

        lines.add(config.getMessageRaw("hologram-header"));
        lines.add(config.getMessageRaw("hologram-line"));

        // Asked for the configured size; the fill loop below pads the list up to that many ranks.
        List<DataManager.PlayerStats> topKills = plugin.getDataManager().getTopKills(config.getHologramToplistSize());

        int rank = 1;
        for (DataManager.PlayerStats stats : topKills) {
            String rankColor;
            // Ranks 1 to 3 get bold gold, gray and red, later ranks plain yellow, inserted through
            // the %rank_color% placeholder.
            switch (rank) {
                case 1:
                    rankColor = "&6&l";
                    break;
                case 2:
                    rankColor = "&7&l";
                    break;
                case 3:
                    rankColor = "&c&l";
                    break;
                default:
                    rankColor = "&e";
                    break;
            }

            String line = config.getMessageRaw("hologram-entry")
                    .replace("%rank_color%", rankColor)
                    .replace("%rank%", String.valueOf(rank))
                    .replace("%player%", stats.getName())
                    .replace("%kills%", String.valueOf(stats.getKills()));

            lines.add(line);
            rank++;
        }

        // Fülle die restlichen Plätze
        while (rank <= config.getHologramToplistSize()) {
            // With a size of 10 and 3 ranked players, ranks 4 to 10 get the hologram-empty line,
            // giving 14 lines in all with header, two separators and footer.
            lines.add(config.getMessageRaw("hologram-empty").replace("%rank%", String.valueOf(rank)));
            rank++;
        }

        lines.add(config.getMessageRaw("hologram-line"));
        lines.add(config.getMessageRaw("hologram-footer"));

        return lines;
    }

    public void updateHologram() {
        if (hologramLocation == null) {
            return;
        }

        if (!Bukkit.getPluginManager().isPluginEnabled("DecentHolograms")) {
            return;
        }

        // A hologram removed by name, for example through removeHologram, is recreated here on the
        // next run while a location is set.
        Hologram holo = DHAPI.getHologram(HOLOGRAM_NAME);
        if (holo == null) {
            createOrUpdateHologram();
            return;
        }

        List<String> lines = buildHologramLines();

        // Aktualisiere jede Zeile
        for (int i = 0; i < lines.size(); i++) {
            // Only page 0 is written: lines already there are overwritten in place and extra ones
            // appended, so the hologram is edited without being deleted and recreated.
            if (i < holo.getPage(0).getLines().size()) {
                DHAPI.setHologramLine(holo, i, lines.get(i));
            } else {
                DHAPI.addHologramLine(holo, lines.get(i));
            }
        }
    }

    private void startUpdateTask() {
        // First run comes after 100 ticks; the period is read from the config only here, so a
        // changed hologram.update-interval needs a new manager to take effect.
        new BukkitRunnable() {
            @Override
            public void run() {
                updateHologram();
            }
        }.runTaskTimer(plugin, 100L, plugin.getConfigManager().getHologramUpdateInterval());
    }

    /**
     * Leaves hologramLocation set, so the update task rebuilds the hologram on its next run.
     */
    public void removeHologram() {
        if (Bukkit.getPluginManager().isPluginEnabled("DecentHolograms")) {
            if (DHAPI.getHologram(HOLOGRAM_NAME) != null) {
                DHAPI.removeHologram(HOLOGRAM_NAME);
            }
        }
    }

    public Location getHologramLocation() {
        return hologramLocation;
    }
}
