package de.obrazo.knockbackffa.listeners;

import de.obrazo.knockbackffa.KnockbackFFA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Turns a fishing rod into a grappling hook: reeling in toward solid ground launches the angler
 * there, and reeling in after hooking a player pulls that player toward the angler. All state is
 * keyed by the angler's UUID.
 */
public class FishingRodListener implements Listener {

    private final KnockbackFFA plugin;
    private final Map<UUID, Long> cooldowns;
    /**
     * Last position where the tracked hook touched a solid block. handleGrapple consumes it with
     * remove, so each stored point is used at most once.
     */
    private final Map<UUID, Location> hookLocations;
    /**
     * True between a cast and the first reel-in, landing or catch that resolves it. A REEL_IN
     * without this flag does nothing.
     */
    private final Map<UUID, Boolean> hasActiveHook;
    private final Map<UUID, Player> hookedPlayers; // Spieler die gehakt wurden

    public FishingRodListener(KnockbackFFA plugin) {
        this.plugin = plugin;
        this.cooldowns = new HashMap<>();
        this.hookLocations = new HashMap<>();
        this.hasActiveHook = new HashMap<>();
        this.hookedPlayers = new HashMap<>();
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerFish(PlayerFishEvent event) {
        Player player = event.getPlayer();
        FishHook hook = event.getHook();

        // A new cast clears any player hooked and any solid point stored by the previous cast, so
        // a stale target is never pulled and a stale point never grappled.
        switch (event.getState()) {
            case FISHING:
                // Haken wurde ausgeworfen
                hasActiveHook.put(player.getUniqueId(), true);
                hookedPlayers.remove(player.getUniqueId());
                hookLocations.remove(player.getUniqueId());
                trackHook(player, hook);
                break;

            case REEL_IN:
                // Angel wurde eingeholt
                if (hasActiveHook.getOrDefault(player.getUniqueId(), false)) {
                    if (hookedPlayers.containsKey(player.getUniqueId())) {
                        // Spieler wurde gehakt! Ziehe ihn heran
                        Player hookedPlayer = hookedPlayers.get(player.getUniqueId());
                        // The hooked player may have logged out between the catch and the reel-in,
                        // so they are only pulled if still online.
                        if (hookedPlayer != null && hookedPlayer.isOnline()) {
                            pullPlayerTowards(hookedPlayer, player.getLocation());
                        }
                        hookedPlayers.remove(player.getUniqueId());
                    } else {
                        // Normales Grappling auf Block
                        handleGrapple(player, event);
                    }
                    hasActiveHook.put(player.getUniqueId(), false);
                }
                break;

            case IN_GROUND:
            // Landing on the ground ends the cast at once and grapples right away, without waiting
            // for a reel-in.
            case FAILED_ATTEMPT:
                // Haken ist am Boden gelandet
                handleGrapple(player, event);
                hasActiveHook.put(player.getUniqueId(), false);
                hookedPlayers.remove(player.getUniqueId());
                break;

            case CAUGHT_ENTITY:
                // Etwas wurde gefangen
                Entity caught = event.getCaught();
                // Reeling in with a player on the hook fires CAUGHT_ENTITY instead of REEL_IN, so that
                // player is pulled here; the catch is not cancelled, so the hook comes free.
                if (caught instanceof Player) {
                    // Spieler wurde gehakt! Ziehe ihn heran
                    Player hookedPlayer = (Player) caught;
                    hookedPlayers.put(player.getUniqueId(), hookedPlayer);
                    pullPlayerTowards(hookedPlayer, player.getLocation());
                    hasActiveHook.put(player.getUniqueId(), false);
                } else {
                    handleGrapple(player, event);
                    hasActiveHook.put(player.getUniqueId(), false);
                }
                break;

            // The fish is cancelled so nothing is caught, and the angler grapples toward the hook
            // position instead.
            case CAUGHT_FISH:
                // Normale Fische - ignorieren (event abbrechen)
                event.setCancelled(true);
                handleGrapple(player, event);
                hasActiveHook.put(player.getUniqueId(), false);
                break;

            default:
                break;
        }
    }

    /**
     * Zieht einen gehakten Spieler zum Angler
     */
    private void pullPlayerTowards(Player target, Location pullTo) {
        Location targetLocation = target.getLocation();
        Vector direction = pullTo.toVector().subtract(targetLocation.toVector());

        double distance = direction.length();

        // Wenn sehr nah, nicht ziehen
        if (distance < 1.0) {
            return;
        }

        direction.normalize();

        double strength = plugin.getConfigManager().getGrapplingStrength();
        double yBoost = plugin.getConfigManager().getGrapplingYBoost();

        // Geschwindigkeit basierend auf Distanz
        double speedMultiplier = Math.min(Math.max(distance / 8.0, 0.5), 1.5);

        Vector velocity = direction.multiply(strength * speedMultiplier);
        // The vertical component is at least yBoost, so a target above the angler is still lifted
        // instead of pushed down.
        velocity.setY(Math.max(velocity.getY() + yBoost, yBoost));

        // Max Velocity begrenzen
        double maxVelocity = plugin.getConfigManager().getGrapplingMaxVelocity();
        // The cap is applied after the Y boost, so the boost can be scaled down along with the
        // rest of the vector.
        if (velocity.length() > maxVelocity) {
            velocity.normalize().multiply(maxVelocity);
        }

        target.setVelocity(velocity);

        // Sound und Effekte
        target.playSound(target.getLocation(), Sound.ENTITY_FISHING_BOBBER_RETRIEVE, 1.0f, 0.8f);
        target.playSound(target.getLocation(), Sound.ENTITY_PLAYER_ATTACK_KNOCKBACK, 0.5f, 1.0f);
    }

    /**
     * Verfolgt den Hook und prüft ob er einen festen Block trifft
     */
    private void trackHook(Player player, FishHook hook) {
        // Polls the hook every tick so a solid contact point is recorded even when the event
        // reports a hook that has moved or water as the location.
        new BukkitRunnable() {
            int ticks = 0;

            @Override
            public void run() {
                if (hook == null || hook.isDead() || !hook.isValid()) {
                    cancel();
                    return;
                }

                ticks++;

                Location hookLoc = hook.getLocation();

                // Prüfe ob der Hook einen festen Block (nicht Wasser!) trifft
                if (isHookOnSolid(hookLoc)) {
                    hookLocations.put(player.getUniqueId(), hookLoc);
                }

                // Timeout nach 5 Sekunden
                if (ticks > 100) {
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 1L, 1L);
    }

    /**
     * Prüft ob der Hook auf einem festen Block steckt (NICHT auf Wasser!)
     */
    private boolean isHookOnSolid(Location loc) {
        // Samples 0.3 blocks below the hook position itself, not the block beneath it, to catch a
        // hook resting on a surface inside the same block column.
        Block below = loc.clone().subtract(0, 0.3, 0).getBlock();
        Block[] adjacent = {
                loc.getBlock().getRelative(BlockFace.NORTH),
                loc.getBlock().getRelative(BlockFace.SOUTH),
                loc.getBlock().getRelative(BlockFace.EAST),
                loc.getBlock().getRelative(BlockFace.WEST),
                loc.getBlock().getRelative(BlockFace.UP),
                loc.getBlock().getRelative(BlockFace.DOWN)
        };

        // Prüfe direkt unter dem Hook
        if (isSolidBlock(below)) {
            return true;
        }

        // Prüfe umliegende Blöcke
        for (Block adj : adjacent) {
            if (isSolidBlock(adj)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Prüft ob ein Block fest ist (nicht Wasser, Lava, Luft, Barrier)
     */
    private boolean isSolidBlock(Block block) {
        Material type = block.getType();

        // isSolid alone would accept barriers, so they are excluded explicitly. The water, lava
        // and air checks repeat what isSolid already rules out.
        return type.isSolid()
                && type != Material.BARRIER
                && type != Material.WATER
                && type != Material.LAVA
                && type != Material.AIR
                && type != Material.CAVE_AIR
                && type != Material.VOID_AIR;
    }

    /**
     * Behandelt den Grapple-Effekt basierend auf der Hook-Position
     */
    private void handleGrapple(Player player, PlayerFishEvent event) {
        // Cooldown prüfen
        long now = System.currentTimeMillis();
        Long lastUse = cooldowns.get(player.getUniqueId());

        // Several event states can call this for one cast. The 100 ms window stops a second launch
        // from the same cast.
        if (lastUse != null && now - lastUse < 100) { // 100ms Cooldown
            return;
        }

        cooldowns.put(player.getUniqueId(), now);

        // Hook-Location holen
        Location hookLoc = null;

        // Versuche gespeicherte Location vom Tracking zu bekommen
        if (hookLocations.containsKey(player.getUniqueId())) {
            hookLoc = hookLocations.remove(player.getUniqueId());
        }

        // Fallback: Event Hook Location
        if (hookLoc == null && event.getHook() != null) {
            hookLoc = event.getHook().getLocation();
        }

        // Wenn immer noch keine Location, abbrechen
        if (hookLoc == null) {
            return;
        }

        // Prüfen ob der Hook wirklich einen festen Block getroffen hat
        if (!hasNearbyGround(hookLoc)) {
            return; // Kein fester Block in der Nähe
        }

        // Grapple ausführen
        launchPlayerToHook(player, hookLoc);
    }

    /**
     * Prüft ob eine Location nah an einem festen Block ist
     */
    private boolean hasNearbyGround(Location hookLoc) {
        // Checks the 3x3x3 cube of blocks around the hook. A hook in open air or water with no
        // solid block within one block does not launch.
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    Block block = hookLoc.clone().add(x, y, z).getBlock();
                    if (isSolidBlock(block)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Katapultiert den Spieler zum Hook-Punkt
     */
    private void launchPlayerToHook(Player player, Location hookLocation) {
        Location playerLocation = player.getLocation();

        // Richtungsvektor berechnen
        Vector direction = hookLocation.toVector().subtract(playerLocation.toVector());

        // Entfernung berechnen
        double distance = direction.length();

        // Minimale Distanz prüfen
        if (distance < 2.0) {
            return;
        }

        // Normalisieren und Geschwindigkeit hinzufügen
        direction.normalize();

        // Grapple-Stärke aus Config
        double strength = plugin.getConfigManager().getGrapplingStrength();
        double yBoost = plugin.getConfigManager().getGrapplingYBoost();

        // Geschwindigkeit basierend auf Distanz anpassen
        double speedMultiplier = Math.min(Math.max(distance / 8.0, 0.5), 1.5);

        Vector velocity = direction.multiply(strength * speedMultiplier);
        // Hooks more than 10 blocks away get an extra 0.3 lift so long pulls clear obstacles.
        // Example with default yBoost 0.8: extraY is 1.1.
        double extraY = yBoost + (distance > 10 ? 0.3 : 0);
        velocity.setY(Math.max(velocity.getY() + extraY, extraY));

        // Max Velocity begrenzen
        double maxVelocity = plugin.getConfigManager().getGrapplingMaxVelocity();
        // Example with defaults: strength 2.0 times multiplier 1.5 gives 3.0 horizontal before
        // lift; with the lift the length can exceed the default cap of 3.5 and is scaled down to
        // it.
        if (velocity.length() > maxVelocity) {
            velocity.normalize().multiply(maxVelocity);
        }

        player.setVelocity(velocity);

        // Sound und Effekte
        player.playSound(player.getLocation(), Sound.ENTITY_FISHING_BOBBER_RETRIEVE, 1.0f, 1.2f);
        player.playSound(player.getLocation(), Sound.ENTITY_BAT_TAKEOFF, 0.5f, 1.5f);
    }
}
