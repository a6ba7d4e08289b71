/*
 * Keeps the spawn, the two arena corners and the hologram point in memory and copies them to and
 * from arena.yml. The setters change only memory, so saveArena must run afterwards for a change to
 * outlast a reload. loadArena overwrites all four fields from the file. isInArena treats the
 * corners as opposite corners of an axis-aligned box, and isArenaSetup looks at the spawn alone.
 */
package de.obrazo.knockbackffa.managers;

import de.obrazo.knockbackffa.KnockbackFFA;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Spawn, die zwei Ecken der Arena und der Ort des Hologramms, gespeichert in arena.yml (Welt, x,
 * y, z, yaw, pitch je Ort).
 */
public class ArenaManager {

    private final KnockbackFFA plugin;
    private final File arenaFile;
    private Location spawn;
    private Location corner1;
    private Location corner2;
    private Location hologramLocation;

    public ArenaManager(KnockbackFFA plugin) {
        this.plugin = plugin;
        this.arenaFile = new File(plugin.getDataFolder(), "arena.yml");
    }

    public void loadArena() {
        // A missing file loads as an empty configuration, so all four locations become null.
        FileConfiguration arena = YamlConfiguration.loadConfiguration(arenaFile);
        spawn = loadLocation(arena, "spawn");
        corner1 = loadLocation(arena, "corner1");
        corner2 = loadLocation(arena, "corner2");
        hologramLocation = loadLocation(arena, "hologram");
    }

    public void saveArena() {
        // Starts from a fresh configuration, so a location cleared in memory vanishes from the
        // file on the next save.
        FileConfiguration arena = new YamlConfiguration();
        saveLocation(arena, "spawn", spawn);
        saveLocation(arena, "corner1", corner1);
        saveLocation(arena, "corner2", corner2);
        saveLocation(arena, "hologram", hologramLocation);
        try {
            arena.save(arenaFile);
        } catch (IOException e) {
            // A failed write is only printed; the locations in memory stay as they are.
            e.printStackTrace();
        }
    }

    /**
     * Ein Ort, dessen Welt nicht geladen ist, gilt als nicht gesetzt.
     */
    private Location loadLocation(FileConfiguration arena, String path) {
        World world = Bukkit.getWorld(arena.getString(path + ".world", ""));
        if (world == null) {
            return null;
        }
        // Missing coordinate keys read as 0.0. Yaw and pitch come back from doubles narrowed to
        // float.
        return new Location(world, arena.getDouble(path + ".x"), arena.getDouble(path + ".y"), arena.getDouble(path + ".z"),
                (float) arena.getDouble(path + ".yaw"), (float) arena.getDouble(path + ".pitch"));
    }

    private void saveLocation(FileConfiguration arena, String path, Location location) {
        if (location == null) {
            return;
        }
        arena.set(path + ".world", location.getWorld().getName());
        arena.set(path + ".x", location.getX());
        arena.set(path + ".y", location.getY());
        arena.set(path + ".z", location.getZ());
        // Widened to double so loadLocation can read it back with getDouble.
        arena.set(path + ".yaw", (double) location.getYaw());
        arena.set(path + ".pitch", (double) location.getPitch());
    }

    public void setSpawn(Location location) {
        spawn = location;
    }

    public void setCorner1(Location location) {
        corner1 = location;
    }

    public void setCorner2(Location location) {
        corner2 = location;
    }

    public void setHologramLocation(Location location) {
        hologramLocation = location;
    }

    public Location getHologramLocation() {
        return hologramLocation;
    }

    /**
     * Die Arena gilt als eingerichtet, sobald ein Spawn gesetzt ist.
     */
    public boolean isArenaSetup() {
        return spawn != null;
    }

    public void teleportToSpawn(Player player) {
        // Expects a spawn to be set; check isArenaSetup first.
        player.teleport(spawn);
    }

    /**
     * Solange nicht beide Ecken gesetzt sind, ist überall Arena; sonst nur innerhalb des Quaders
     * zwischen den Ecken.
     */
    public boolean isInArena(Location location) {
        if (corner1 == null || corner2 == null) {
            return true;
        }
        // Inclusive at both ends and independent of corner order: corners at (-10, 50, -10) and
        // (10, 80, 10) accept x = 9 and reject x = 11. Exact double positions are compared, not
        // block edges, and the worlds are not compared.
        return between(location.getX(), corner1.getX(), corner2.getX())
                && between(location.getY(), corner1.getY(), corner2.getY())
                && between(location.getZ(), corner1.getZ(), corner2.getZ());
    }

    private boolean between(double value, double a, double b) {
        return value >= Math.min(a, b) && value <= Math.max(a, b);
    }
}
