// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.scoreboard;

public interface Scoreboard {
    Objective registerNewObjective(String name, String criteria, String displayName);
}
