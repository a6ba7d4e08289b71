// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.StandInServer;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

// Der Stand-in-Server setzt den Datenordner, bevor er die main-Klasse aus plugin.yml erzeugt
public abstract class JavaPlugin implements Plugin {
    private final File dataFolder = StandInServer.current.folder;

    public File getDataFolder() {
        return dataFolder;
    }

    public void saveResource(String resourcePath, boolean replace) {
        File file = new File(dataFolder, resourcePath);
        // Returns silently, whereas Bukkit logs a warning that the file already exists.
        if (file.exists() && !replace) {
            return;
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | NullPointerException e) {
            throw new IllegalArgumentException("Ressource nicht gefunden: " + resourcePath, e);
        }
    }

    public Logger getLogger() {
        // Named after the class, whereas Bukkit's plugin logger prefixes messages with the
        // plugin's name.
        return Logger.getLogger(getClass().getSimpleName());
    }

    public PluginCommand getCommand(String name) {
        return StandInServer.current.commands.get(name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
