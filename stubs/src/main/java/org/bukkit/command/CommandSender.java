// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);
}
