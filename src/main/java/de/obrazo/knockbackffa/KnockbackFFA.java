/*
 * Runs the plugin's lifecycle. It builds the config, data, arena, scoreboard and hologram
 * managers, binds the knockbackffa command and three listeners to them, and exposes everything
 * through getters and a static instance. On enable it loads the arena and player data, then
 * prepares every player who is already online. On disable it saves the arena and data and removes
 * the hologram and each online player's scoreboard. setupPlayer and giveKnockbackItems are the
 * shared routine that resets a player and hands out a fresh kit.
 */
package de.obrazo.knockbackffa;

import de.obrazo.knockbackffa.commands.KnockbackFFACommand;
import de.obrazo.knockbackffa.listeners.FishingRodListener;
import de.obrazo.knockbackffa.listeners.PlayerListener;
import de.obrazo.knockbackffa.listeners.WorldProtectionListener;
import de.obrazo.knockbackffa.managers.ArenaManager;
import de.obrazo.knockbackffa.managers.ConfigManager;
import de.obrazo.knockbackffa.managers.DataManager;
import de.obrazo.knockbackffa.managers.HologramManager;
import de.obrazo.knockbackffa.scoreboard.ScoreboardManager;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class KnockbackFFA extends JavaPlugin {
    
    /**
     * Assigned first thing in onEnable, so getInstance returns null until the plugin has been
     * enabled.
     */
    private static KnockbackFFA instance;
    private ArenaManager arenaManager;
    private DataManager dataManager;
    private ConfigManager configManager;
    private ScoreboardManager scoreboardManager;
    private HologramManager hologramManager;
    
    @Override
    public void onEnable() {
        instance = this;
        
        // Initialisiere Manager
        configManager = new ConfigManager(this);
        // These four managers must exist before the online-player loop below: setupPlayer and
        // giveKnockbackItems call into each of them.
        dataManager = new DataManager(this);
        arenaManager = new ArenaManager(this);
        scoreboardManager = new ScoreboardManager(this);
        
        // Registriere Commands
        getCommand("knockbackffa").setExecutor(new KnockbackFFACommand(this));
        // A second, separate command object handles tab completion; it holds only the plugin
        // reference, so it behaves the same as the executor.
        getCommand("knockbackffa").setTabCompleter(new KnockbackFFACommand(this));
        
        // Registriere Listener
        Bukkit.getPluginManager().registerEvents(new PlayerListener(this), this);
        Bukkit.getPluginManager().registerEvents(new FishingRodListener(this), this);
        Bukkit.getPluginManager().registerEvents(new WorldProtectionListener(this), this);
        
        // Lade Arena-Konfiguration
        arenaManager.loadArena();
        
        // Lade Spieler-Daten
        dataManager.loadData();
        
        // Initialisiere HologramManager
        hologramManager = new HologramManager(this);
        
        // Setze existierende Spieler auf
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Players who are already online have already joined, so no join event reaches the
            // listener for them; they are set up here instead.
            setupPlayer(player);
        }
        
        getLogger().info("KnockbackFFA wurde erfolgreich aktiviert! Author: Nebelfuchs");
    }
    
    @Override
    public void onDisable() {
        // Speichere alle Daten
        if (arenaManager != null) {
            // Each manager is null-checked because onEnable may stop before creating it, and the
            // hologram manager is the last one created.
            arenaManager.saveArena();
        }
        
        if (dataManager != null) {
            dataManager.saveData();
        }
        
        // Entferne Hologramm und Scoreboards
        if (hologramManager != null) {
            hologramManager.removeHologram();
        }
        
        if (scoreboardManager != null) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                scoreboardManager.removeScoreboard(player);
            }
        }
        
        getLogger().info("KnockbackFFA wurde deaktiviert!");
    }
    
    public static KnockbackFFA getInstance() {
        return instance;
    }
    
    public ArenaManager getArenaManager() {
        return arenaManager;
    }
    
    public DataManager getDataManager() {
        return dataManager;
    }
    
    public ConfigManager getConfigManager() {
        return configManager;
    }
    
    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }
    
    public HologramManager getHologramManager() {
        return hologramManager;
    }
    
    public void setupPlayer(Player player) {
        // Records the player's current name under their UUID before anything else, so the stored
        // name follows renames.
        dataManager.setPlayerName(player.getUniqueId(), player.getName());
        giveKnockbackItems(player);
        scoreboardManager.createScoreboard(player);
        
        // Teleportiere zum Spawn wenn Arena gesetzt ist
        if (arenaManager.isArenaSetup()) {
            // Without a configured arena the player stays where they are, but still gets the kit,
            // scoreboard and refill.
            arenaManager.teleportToSpawn(player);
        }
        
        // Fülle Leben, Hunger und Sättigung auf
        player.setHealth(player.getMaxHealth());
        // Food level 20 is the vanilla maximum, and saturation is capped at the food level, so
        // these values fill both completely.
        player.setFoodLevel(20);
        player.setSaturation(20f);
    }
    
    public void giveKnockbackItems(Player player) {
        // Leere das Inventar
        player.getInventory().clear();
        
        // KnockbackStick
        ItemStack stick = new ItemStack(Material.STICK);
        ItemMeta stickMeta = stick.getItemMeta();
        stickMeta.setDisplayName(configManager.getStickName());
        // The lore is split on newline characters, so a configured lore of "Line A\nLine B"
        // becomes two lore lines.
        stickMeta.setLore(Arrays.asList(configManager.getStickLore().split("\\n")));
        // The true flag ignores the enchantment's normal level limit, so the configured knockback
        // level is applied even above vanilla's maximum.
        stickMeta.addEnchant(Enchantment.KNOCKBACK, configManager.getKnockbackLevel(), true);
        stick.setItemMeta(stickMeta);
        
        // KnockbackRod
        ItemStack rod = new ItemStack(Material.FISHING_ROD);
        ItemMeta rodMeta = rod.getItemMeta();
        rodMeta.setDisplayName(configManager.getRodName());
        rodMeta.setLore(Arrays.asList(configManager.getRodLore().split("\\n")));
        // The rod never loses durability, however often it is cast.
        rodMeta.setUnbreakable(true);
        rod.setItemMeta(rodMeta);
        
        // Gebe Items
        player.getInventory().setItem(0, stick);
        // The stick goes in slot 0 and the rod in slot 1; other code may rely on these fixed
        // slots.
        player.getInventory().setItem(1, rod);
        
        // Setze aktiven Slot auf den Stock
        player.getInventory().setHeldItemSlot(0);
    }
}
