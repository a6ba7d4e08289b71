/*
 * Cancels block breaking and placing for players without knockbackffa.admin, and cancels item
 * drops and food level changes for everyone. Player damage is cancelled for every cause except a
 * direct entity attack. Those hits go on to PlayerListener, which sets their damage to zero, so
 * the knockback stays.
 */
package de.obrazo.knockbackffa.listeners;

import de.obrazo.knockbackffa.KnockbackFFA;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerDropItemEvent;

/**
 * Schützt die Arena: nur Admins bauen, niemand wirft Items weg, hungert oder nimmt anderen
 * Schaden als durch Schläge.
 */
public class WorldProtectionListener implements Listener {

    private final KnockbackFFA plugin;

    public WorldProtectionListener(KnockbackFFA plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        if (!event.getPlayer().hasPermission("knockbackffa.admin")) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        if (!event.getPlayer().hasPermission("knockbackffa.admin")) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        // Cancelled without a permission check, so admins cannot drop items either.
        event.setCancelled(true);
    }

    @EventHandler
    public void onFoodChange(FoodLevelChangeEvent event) {
        event.setCancelled(true);
    }

    // Schläge bleiben erlaubt, damit der Rückstoß wirkt; Fallschaden und Ähnliches nicht
    @EventHandler
    public void onDamage(EntityDamageEvent event) {
        // Non-player entities are untouched. For players, sweep attacks, projectiles, falls and
        // drowning all count as other causes and are cancelled.
        if (event.getEntity() instanceof Player && event.getCause() != EntityDamageEvent.DamageCause.ENTITY_ATTACK) {
            event.setCancelled(true);
        }
    }
}
