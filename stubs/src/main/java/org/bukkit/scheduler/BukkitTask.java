// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
