/*
 * Loads config.yml and messages.yml from the plugin data folder, copying the bundled files out on
 * first run, and serves typed settings and chat-ready messages from them. Each getter reads the
 * in-memory configuration at call time and has a built-in default, so values change after
 * reloadConfigs without a restart. String getters turn '&' codes into chat colour codes before
 * returning.
 */
package de.obrazo.knockbackffa.managers;

import de.obrazo.knockbackffa.KnockbackFFA;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {

    private final KnockbackFFA plugin;
    /**
     * Replaced as a whole object by loadConfigs and reloadConfigs, so a caller that kept the
     * object returned by getConfig still holds the old one after a reload.
     */
    private FileConfiguration config;
    private FileConfiguration messages;
    private File configFile;
    private File messagesFile;

    public ConfigManager(KnockbackFFA plugin) {
        this.plugin = plugin;
        loadConfigs();
    }

    private void loadConfigs() {
        // Config
        configFile = new File(plugin.getDataFolder(), "config.yml");
        // saveResource with false copies the bundled file out of the plugin jar only when it is
        // absent, so edits made by server owners are not overwritten.
        if (!configFile.exists()) {
            plugin.saveResource("config.yml", false);
        }
        config = YamlConfiguration.loadConfiguration(configFile);

        // Messages
        messagesFile = new File(plugin.getDataFolder(), "messages.yml");
        if (!messagesFile.exists()) {
            plugin.saveResource("messages.yml", false);
        }
        messages = YamlConfiguration.loadConfiguration(messagesFile);
    }

    /**
     * Rereads both files from the paths set in loadConfigs and does not copy defaults again, so it
     * relies on the constructor having run first.
     */
    public void reloadConfigs() {
        config = YamlConfiguration.loadConfiguration(configFile);
        messages = YamlConfiguration.loadConfiguration(messagesFile);
    }

    public void saveConfigs() {
        // Both saves share one try block: if writing config.yml throws, messages.yml is not
        // written, and the error is only printed, not passed to the caller.
        try {
            config.save(configFile);
            messages.save(messagesFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Added in front of every message returned by getMessage; the default is used only when the
     * prefix key is missing.
     */
    public String getPrefix() {
        return color(config.getString("prefix", "&8[&6server.example&8] &7"));
    }

    public int getKnockbackLevel() {
        return config.getInt("knockback-level", 5);
    }

    // Items
    public String getStickName() {
        return color(config.getString("items.stick.name", "&c&lKnockback Stick"));
    }

    public String getStickLore() {
        return color(config.getString("items.stick.lore", "&7Schlage deine Gegner ins Wasser!"));
    }

    public String getRodName() {
        return color(config.getString("items.rod.name", "&b&lGrappling Hook"));
    }

    public String getRodLore() {
        return color(config.getString("items.rod.lore", "&7Ziehe dich an Blöcke heran!"));
    }

    // Grappling
    public double getGrapplingStrength() {
        // The three grappling values are read on every grapple and pull, so a reload takes effect
        // on the next cast.
        return config.getDouble("grappling.strength", 2.0);
    }

    public double getGrapplingYBoost() {
        return config.getDouble("grappling.y-boost", 0.8);
    }

    public double getGrapplingMaxVelocity() {
        return config.getDouble("grappling.max-velocity", 3.5);
    }

    // Scoreboard
    public int getScoreboardUpdateInterval() {
        return config.getInt("scoreboard.update-interval", 20);
    }

    public String getScoreboardTitle() {
        return color(config.getString("scoreboard.title", "&6&lKNOCKBACK FFA"));
    }

    /**
     * A missing key gives an empty list with no default lines; each entry is coloured on its own.
     */
    public List<String> getScoreboardLines() {
        return config.getStringList("scoreboard.lines").stream()
                .map(this::color)
                .collect(Collectors.toList());
    }

    public int getToplistSize() {
        return config.getInt("toplist-size", 10);
    }

    public int getHologramToplistSize() {
        return config.getInt("hologram.toplist-size", 10);
    }

    public int getHologramUpdateInterval() {
        // Read once, when the hologram timer starts, as its period in server ticks; 100 ticks is
        // five seconds at the normal 20 ticks per second.
        return config.getInt("hologram.update-interval", 100);
    }

    public int getCombatTagDuration() {
        return config.getInt("combat-tag-duration", 10);
    }

    /**
     * Holt eine Nachricht aus der messages.yml und fügt das Prefix automatisch hinzu
     * @param path Der Pfad zur Nachricht
     * @return Die formatierte Nachricht mit Prefix
     */
    public String getMessage(String path) {
        // The prefix is joined before colouring; a missing path yields a red notice naming the
        // path, such as "Nachricht nicht gefunden: kill", so gaps in messages.yml show in chat
        // instead of returning null.
        return color(getPrefix() + messages.getString(path, "&cNachricht nicht gefunden: " + path));
    }

    /**
     * Holt eine Nachricht OHNE Prefix
     * @param path Der Pfad zur Nachricht
     * @return Die formatierte Nachricht ohne Prefix
     */
    public String getMessageRaw(String path) {
        // Same lookup and fallback as getMessage but without the prefix; HologramManager builds
        // every hologram line from this.
        return color(messages.getString(path, "&cNachricht nicht gefunden: " + path));
    }

    /**
     * Holt eine Nachricht aus der messages.yml OHNE das globale Prefix
     */
    public String getMessageNoPrefix(String path) {
        return color(messages.getString(path, "&cNachricht nicht gefunden: " + path));
    }

    /**
     * Only '&' followed by a valid colour or format code is translated; any other '&' stays as
     * typed.
     */
    private String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Returns the live object, so changes made through it are written out by saveConfigs.
     */
    public FileConfiguration getConfig() {
        return config;
    }

    public FileConfiguration getMessages() {
        return messages;
    }
}
