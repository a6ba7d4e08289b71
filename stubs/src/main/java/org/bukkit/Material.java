// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit;

public enum Material {
    AIR, CAVE_AIR, VOID_AIR, WATER, LAVA, STONE, GRASS_BLOCK, DIRT, OAK_PLANKS, GLASS, BARRIER, STICK, FISHING_ROD;

    // Fest sind die Blöcke von STONE bis BARRIER
    public boolean isSolid() {
        return compareTo(STONE) >= 0 && compareTo(BARRIER) <= 0;
    }
}
