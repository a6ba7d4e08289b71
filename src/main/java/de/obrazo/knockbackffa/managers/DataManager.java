/*
 * Keeps kills, deaths and the last known name for each player UUID in memory and mirrors them to
 * data.yml. loadData replaces the map with the file's content and saveData rewrites the whole
 * file, so changes made in between exist only in memory. Counters change through getOrCreate,
 * which inserts a zeroed entry on first use, while getStats only reads. Rankings sort every entry
 * highest first and cut the list to a limit.
 */
package de.obrazo.knockbackffa.managers;

import de.obrazo.knockbackffa.KnockbackFFA;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Hält Kills und Tode aller Spieler im Speicher und speichert sie in data.yml, ein Abschnitt je
 * UUID mit name, kills und deaths.
 */
public class DataManager {

    private final KnockbackFFA plugin;
    private final File dataFile;
    private final Map<UUID, PlayerStats> stats = new HashMap<>();

    public DataManager(KnockbackFFA plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "data.yml");
    }

    public void loadData() {
        stats.clear();
        FileConfiguration data = YamlConfiguration.loadConfiguration(dataFile);
        for (String key : data.getKeys(false)) {
            // A section key that is not a UUID makes UUID.fromString throw, which leaves the
            // already cleared map only partly filled. Missing kills or deaths read as 0, and a
            // missing name reads as null.
            stats.put(UUID.fromString(key), new PlayerStats(data.getString(key + ".name"),
                    data.getInt(key + ".kills"), data.getInt(key + ".deaths")));
        }
    }

    public void saveData() {
        FileConfiguration data = new YamlConfiguration();
        for (Map.Entry<UUID, PlayerStats> entry : stats.entrySet()) {
            String key = entry.getKey().toString();
            data.set(key + ".name", entry.getValue().name);
            data.set(key + ".kills", entry.getValue().kills);
            data.set(key + ".deaths", entry.getValue().deaths);
        }
        try {
            data.save(dataFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Merkt sich den Namen zur UUID; ein neuer Spieler beginnt mit 0 Kills und 0 Toden.
     */
    public void setPlayerName(UUID uuid, String name) {
        getOrCreate(uuid).name = name;
    }

    public PlayerStats getStats(UUID uuid) {
        // Unknown players get a new zeroed object that is not put into the map. Reading therefore
        // never adds a player to the rankings, and changes to that object are lost.
        return stats.getOrDefault(uuid, new PlayerStats("", 0, 0));
    }

    private PlayerStats getOrCreate(UUID uuid) {
        return stats.computeIfAbsent(uuid, id -> new PlayerStats("", 0, 0));
    }

    public void addKills(UUID uuid, int amount) {
        getOrCreate(uuid).kills += amount;
    }

    public void removeKills(UUID uuid, int amount) {
        // There is no lower bound: removing 5 from 3 kills leaves -2.
        getOrCreate(uuid).kills -= amount;
    }

    public void addDeaths(UUID uuid, int amount) {
        getOrCreate(uuid).deaths += amount;
    }

    public void removeDeaths(UUID uuid, int amount) {
        getOrCreate(uuid).deaths -= amount;
    }

    public List<PlayerStats> getTopKills(int limit) {
        return getTop(Comparator.comparingInt(PlayerStats::getKills), limit);
    }

    public List<PlayerStats> getTopDeaths(int limit) {
        return getTop(Comparator.comparingInt(PlayerStats::getDeaths), limit);
    }

    public List<PlayerStats> getTopKD(int limit) {
        return getTop(Comparator.comparingDouble(PlayerStats::getKD), limit);
    }

    /**
     * Höchster Wert zuerst, höchstens limit Einträge.
     */
    private List<PlayerStats> getTop(Comparator<PlayerStats> comparator, int limit) {
        // The sort is stable, but HashMap order is arbitrary, so ties come out in no fixed order.
        // A negative limit makes Stream.limit throw.
        return stats.values().stream()
                .sorted(comparator.reversed())
                .limit(limit)
                .collect(Collectors.toList());
    }

    /**
     * Platz des Spielers in der Kills-Rangliste, ab 1.
     */
    public int getKillsRank(UUID uuid) {
        // Ranks every player by kills and finds this one by identity: with Bob at 2, Carl at 1 and
        // Alice at 0, Carl is 2. An unknown UUID makes indexOf return -1, which gives 0.
        return getTopKills(stats.size()).indexOf(stats.get(uuid)) + 1;
    }

    /**
     * Has no setters; DataManager, as the enclosing class, changes the private counters directly.
     */
    public static class PlayerStats {
        private String name;
        private int kills;
        private int deaths;

        public PlayerStats(String name, int kills, int deaths) {
            this.name = name;
            this.kills = kills;
            this.deaths = deaths;
        }

        public String getName() {
            return name;
        }

        public int getKills() {
            return kills;
        }

        public int getDeaths() {
            return deaths;
        }

        /**
         * Kills durch Tode auf zwei Stellen gerundet; ohne Tode zählen die Kills allein.
         */
        public double getKD() {
            if (deaths == 0) {
                return kills;
            }
            // Example: 7 kills and 3 deaths give round(233.33) = 233, then 2.33.
            return Math.round(kills * 100.0 / deaths) / 100.0;
        }
    }
}
