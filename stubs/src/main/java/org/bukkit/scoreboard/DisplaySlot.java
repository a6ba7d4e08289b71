// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.scoreboard;

public enum DisplaySlot {
    SIDEBAR
}
