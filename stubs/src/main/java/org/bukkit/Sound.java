// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit;

public enum Sound {
    ENTITY_BAT_TAKEOFF, ENTITY_FISHING_BOBBER_RETRIEVE, ENTITY_PLAYER_ATTACK_KNOCKBACK
}
