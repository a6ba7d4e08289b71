// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends Entity {
    boolean isOnline();

    void setHealth(double health);

    double getMaxHealth();

    void setFoodLevel(int value);

    void setSaturation(float value);

    PlayerInventory getInventory();

    void playSound(Location location, Sound sound, float volume, float pitch);

    void setScoreboard(Scoreboard scoreboard);
}
