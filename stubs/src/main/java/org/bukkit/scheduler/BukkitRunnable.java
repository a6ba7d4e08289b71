// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.scheduler;

import org.bukkit.StandInServer;
import org.bukkit.plugin.Plugin;

// Timer laufen nur, wenn der Stand-in-Server tickt (Konsolenzeile tick)
public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        return task = StandInServer.current.schedule(this, delay, period);
    }

    /**
     * If never scheduled, this throws NullPointerException; Bukkit throws IllegalStateException.
     */
    public synchronized void cancel() {
        task.cancel();
    }
}
