// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
