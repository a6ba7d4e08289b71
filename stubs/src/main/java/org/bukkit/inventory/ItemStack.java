// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta = new Meta();

    public ItemStack(Material type) {
        this.type = type;
    }

    /**
     * Returns the live meta, so edits show without setItemMeta, whereas Bukkit hands out a copy on
     * each call.
     */
    public ItemMeta getItemMeta() {
        return meta;
    }

    /**
     * Always true, whereas Bukkit returns false when the meta does not fit the item.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta;
        return true;
    }

    @Override
    public String toString() {
        return type + " " + meta;
    }

    private static class Meta implements ItemMeta {
        private String name;
        private List<String> lore;
        private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
        private boolean unbreakable;

        public void setDisplayName(String name) {
            this.name = name;
        }

        public void setLore(List<String> lore) {
            this.lore = lore;
        }

        public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
            return enchants.put(ench, level) == null;
        }

        public void setUnbreakable(boolean unbreakable) {
            this.unbreakable = unbreakable;
        }

        @Override
        public String toString() {
            return "Name: " + name + ", Lore: " + lore + ", Verzauberungen: " + enchants + ", unzerbrechlich: " + unbreakable;
        }
    }
}
