// Stand-in of the Bukkit API: a player's inventory.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {
    ItemStack getItemInMainHand();

    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
