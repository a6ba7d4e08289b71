// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit;

public interface World {
    String getName();

    org.bukkit.block.Block getBlockAt(int x, int y, int z);
}
