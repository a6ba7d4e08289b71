/*
 * Builds a sidebar for each player from the configured title and lines, filling in that player's
 * kills, deaths and K/D, and rebuilds it on a repeating task. sidebars records who has one:
 * createScoreboard adds the player, and removeScoreboard drops them and switches back to the main
 * scoreboard. The task starts in the constructor, so the config manager must already be available
 * then, and the interval is read only once.
 */
package de.obrazo.knockbackffa.scoreboard;

import de.obrazo.knockbackffa.KnockbackFFA;
import de.obrazo.knockbackffa.managers.DataManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Die Sidebar: Titel und Zeilen aus der config.yml mit den Statistiken des Spielers.
 */
public class ScoreboardManager {

    private final KnockbackFFA plugin;
    private final Set<UUID> sidebars = new HashSet<>();

    public ScoreboardManager(KnockbackFFA plugin) {
        this.plugin = plugin;
        startUpdateTask();
    }

    /**
     * Baut die Sidebar neu; die oberste Zeile bekommt den höchsten Score.
     */
    public void createScoreboard(Player player) {
        // A new board is made each time, so a rebuild leaves no stale lines from older values.
        Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
        Objective objective = board.registerNewObjective("knockbackffa", "dummy",
                plugin.getConfigManager().getScoreboardTitle());
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);

        DataManager.PlayerStats stats = plugin.getDataManager().getStats(player.getUniqueId());
        List<String> lines = plugin.getConfigManager().getScoreboardLines();
        Set<String> used = new HashSet<>();
        // Example: three lines get scores 3, 2 and 1, and the sidebar lists them from highest
        // down, so the config order is kept.
        int score = lines.size();
        for (String line : lines) {
            String entry = line.replace("%kills%", String.valueOf(stats.getKills()))
                    .replace("%deaths%", String.valueOf(stats.getDeaths()))
                    .replace("%kd%", String.valueOf(stats.getKD()));
            // Gleiche Zeilen würden sich einen Eintrag teilen, daher unsichtbar unterscheiden
            while (!used.add(entry)) {
                // Each repeat appends one more invisible reset code, so a line that appears three
                // times becomes x, x§r and x§r§r.
                entry += ChatColor.RESET;
            }
            objective.getScore(entry).setScore(score--);
        }

        player.setScoreboard(board);
        sidebars.add(player.getUniqueId());
    }

    public void removeScoreboard(Player player) {
        sidebars.remove(player.getUniqueId());
        player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
    }

    private void startUpdateTask() {
        // Measured in ticks and used as both the first delay and the period.
        int interval = plugin.getConfigManager().getScoreboardUpdateInterval();
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if (sidebars.contains(player.getUniqueId())) {
                        createScoreboard(player);
                    }
                }
            }
        }.runTaskTimer(plugin, interval, interval);
    }
}
