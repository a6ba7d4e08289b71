// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.scoreboard;

public interface Score {
    void setScore(int score);
}
