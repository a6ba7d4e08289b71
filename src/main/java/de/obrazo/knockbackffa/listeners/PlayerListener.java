/*
 * Turns hits and falls into kills and deaths. onDamage zeroes player-on-player damage and records
 * the attacker and the hit time for each victim. onMove treats a step onto water or out of the
 * arena as an out and consumes that record. It credits a kill only for a recent hit by an attacker
 * who is still online, then broadcasts the message and reruns the join setup.
 */
package de.obrazo.knockbackffa.listeners;

import de.obrazo.knockbackffa.KnockbackFFA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Beitritt, Verlassen und der Kampf: Treffer markieren das Opfer mit dem Angreifer, und wer ins
 * Wasser fällt oder die Arena verlässt, ist raus.
 */
public class PlayerListener implements Listener {

    private final KnockbackFFA plugin;
    private final Map<UUID, Player> lastAttacker = new HashMap<>(); // Opfer -> Angreifer
    /**
     * Epoch milliseconds of the last hit. It is written and removed together with lastAttacker, so
     * both maps always hold the same keys; onMove relies on this when it unboxes hitTime.
     */
    private final Map<UUID, Long> lastHitTime = new HashMap<>();

    public PlayerListener(KnockbackFFA plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        plugin.setupPlayer(event.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        plugin.getScoreboardManager().removeScoreboard(player);
        lastAttacker.remove(player.getUniqueId());
        lastHitTime.remove(player.getUniqueId());
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player) || !(event.getDamager() instanceof Player)) {
            return;
        }

        // Kein Schaden, den Rückstoß macht der Stick
        event.setDamage(0);

        Player victim = (Player) event.getEntity();
        lastAttacker.put(victim.getUniqueId(), (Player) event.getDamager());
        lastHitTime.put(victim.getUniqueId(), System.currentTimeMillis());
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Location to = event.getTo();
        // Leaves early unless the target block is water or lies outside the box. With fewer than
        // two corners set, isInArena is true everywhere and only water counts.
        if (to.getBlock().getType() != Material.WATER && plugin.getArenaManager().isInArena(to)) {
            return;
        }

        Player victim = event.getPlayer();
        plugin.getDataManager().addDeaths(victim.getUniqueId(), 1);

        // Kill nur, wenn der letzte Treffer jünger als combat-tag-duration Sekunden ist
        Player killer = lastAttacker.remove(victim.getUniqueId());
        // Both entries are removed, so a tag is used only once; falling again without a new hit is
        // a plain death.
        Long hitTime = lastHitTime.remove(victim.getUniqueId());
        long tagMillis = plugin.getConfigManager().getCombatTagDuration() * 1000L;
        // Example: a combat-tag-duration of 5 gives 5000 ms, so a hit 3000 ms ago is a kill and
        // one 6000 ms ago is not. An attacker who has quit leaves only a death.
        if (killer != null && killer.isOnline() && System.currentTimeMillis() - hitTime < tagMillis) {
            plugin.getDataManager().addKills(killer.getUniqueId(), 1);
            Bukkit.broadcastMessage(plugin.getConfigManager().getMessage("kill-message")
                    .replace("%player%", victim.getName())
                    .replace("%killer%", killer.getName()));
        } else {
            Bukkit.broadcastMessage(plugin.getConfigManager().getMessage("death-message")
                    .replace("%player%", victim.getName()));
        }

        plugin.setupPlayer(victim);
    }
}
