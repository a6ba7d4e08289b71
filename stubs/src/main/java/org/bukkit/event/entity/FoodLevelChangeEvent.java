// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.event.entity;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Empty here; Bukkit's event carries the entity and new food level.
 */
public class FoodLevelChangeEvent extends Event implements Cancellable {
}
