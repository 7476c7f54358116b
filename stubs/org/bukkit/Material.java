// Stand-in of the Bukkit API: the item types the plug-in names.
package org.bukkit;

public enum Material {
    AIR, IRON_INGOT, GOLD_INGOT, DIAMOND, EMERALD, IRON_ORE, GOLD_ORE, DIAMOND_ORE, EMERALD_ORE
}
