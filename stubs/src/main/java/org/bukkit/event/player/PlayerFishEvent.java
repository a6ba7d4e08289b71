// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Unlike Bukkit's event, it keeps no experience to drop, so it has no getExpToDrop or
 * setExpToDrop.
 */
public class PlayerFishEvent extends PlayerEvent implements Cancellable {
    private final Entity entity;
    private final FishHook hookEntity;
    private final State state;

    public PlayerFishEvent(Player player, Entity entity, FishHook hookEntity, State state) {
        super(player);
        this.entity = entity;
        this.hookEntity = hookEntity;
        this.state = state;
    }

    public Entity getCaught() {
        return entity;
    }

    public FishHook getHook() {
        return hookEntity;
    }

    public State getState() {
        return state;
    }

    public enum State {
        FISHING, CAUGHT_FISH, CAUGHT_ENTITY, IN_GROUND, FAILED_ATTEMPT, REEL_IN
    }
}
