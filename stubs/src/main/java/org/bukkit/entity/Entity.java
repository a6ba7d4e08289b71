// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public interface Entity extends CommandSender {
    UUID getUniqueId();

    Location getLocation();

    boolean teleport(Location location);

    void setVelocity(Vector velocity);

    boolean isDead();

    boolean isValid();
}
