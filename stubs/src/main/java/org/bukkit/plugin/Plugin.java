// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.plugin;

public interface Plugin {
}
