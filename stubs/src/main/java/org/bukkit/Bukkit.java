// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
    private Bukkit() {
    }

    public static PluginManager getPluginManager() {
        return StandInServer.current;
    }

    public static ScoreboardManager getScoreboardManager() {
        return StandInServer.current;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return StandInServer.current.players.values();
    }

    /**
     * Exact, case-insensitive name only; Bukkit also matches an online player whose name starts
     * with the text.
     */
    public static Player getPlayer(String name) {
        return StandInServer.current.players.get(name.toLowerCase());
    }

    public static World getWorld(String name) {
        return StandInServer.current.world.getName().equals(name) ? StandInServer.current.world : null;
    }

    public static int broadcastMessage(String message) {
        getOnlinePlayers().forEach(p -> p.sendMessage(message));
        StandInServer.current.console.sendMessage(message);
        return getOnlinePlayers().size();
    }
}
