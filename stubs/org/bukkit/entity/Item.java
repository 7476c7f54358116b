// Stand-in of the Bukkit API: an item lying in the world.
package org.bukkit.entity;

public interface Item {
}
