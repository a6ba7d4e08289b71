// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    Material getType();

    Block getRelative(BlockFace face);
}
