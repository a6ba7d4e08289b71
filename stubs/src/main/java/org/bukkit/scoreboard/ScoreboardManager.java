// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.scoreboard;

public interface ScoreboardManager {
    Scoreboard getMainScoreboard();

    Scoreboard getNewScoreboard();
}
