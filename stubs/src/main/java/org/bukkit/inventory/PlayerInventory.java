// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.inventory;

public interface PlayerInventory {
    void clear();

    void setItem(int index, ItemStack item);

    void setHeldItemSlot(int slot);
}
