// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.entity;

public interface FishHook extends Entity {
}
