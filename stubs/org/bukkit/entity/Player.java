// Stand-in of the Bukkit API: a player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * Bukkit's Player declares far more methods than these.
 */
public interface Player extends CommandSender {
    String getName();

    Location getLocation();

    World getWorld();

    boolean hasPermission(String name);

    PlayerInventory getInventory();

    void spawnParticle(Particle particle, double x, double y, double z, int count);
}
