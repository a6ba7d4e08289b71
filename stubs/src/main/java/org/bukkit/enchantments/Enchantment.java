// Stand-in für den Server (Bukkit-API), nicht die echte API.
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment KNOCKBACK = new Enchantment() {
        @Override
        public String toString() {
            return "KNOCKBACK";
        }
    };
}
