// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.scoreboard;

public interface Objective {
    void setDisplaySlot(DisplaySlot slot);

    Score getScore(String entry);
}
