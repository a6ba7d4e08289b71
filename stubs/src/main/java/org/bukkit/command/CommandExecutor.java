// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
