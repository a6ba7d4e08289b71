// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerDropItemEvent extends PlayerEvent implements Cancellable {
    /**
     * Bukkit's constructor also takes the dropped Item; this stub has none.
     */
    public PlayerDropItemEvent(Player player) {
        super(player);
    }
}
