/*
 * Gives players a /transmute command that turns one held iron, gold or diamond ingot or ore into
 * one item of the next tier up (gold, then diamond, then emerald), and refuses emeralds. onEnable
 * wires the command to onCommand and makes sure a config exists, from which onCommand reads the
 * cooldowns, in seconds, and the success messages. Every conversion runs the same steps in order:
 * check the player's cooldown, set a new one, take one held item, add the product and drop what
 * does not fit, show particles, then send the message. The ingot table is tried before the ore
 * table, and each table needs its own permission.
 */
package me.dalrovo.transmute;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class also acts as the executor for /transmute.
 */
public class Main extends JavaPlugin {
    /**
     * Maps a player name to the epoch millisecond at which that player may transmute again. Each
     * player has one entry, shared by all six conversions, so using any one of them blocks the
     * rest until it expires. The map lives only in memory in this plugin instance.
     */
    Map<String, Long> cooldown = new HashMap<String, Long>();

    @Override
    public void onEnable() {
        // This class handles /transmute itself, while /trreload goes to a separate executor that
        // is given this plugin.
        this.getCommand("transmute").setExecutor(this);
        this.getCommand("trreload").setExecutor(new Reload(this));
        // Writes the bundled config only when none exists yet, so an edited config is kept.
        saveDefaultConfig();

    }

    @Override
    public void onDisable() {

    }

    /**
     * Returns true on every path, so Bukkit never prints the command's usage text, even for a
     * refused or ignored call.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // New one-item stacks are built on each call, so a stack handed to addItem is never reused
        // by a later call. Only one of the six is used in a run.
        final ItemStack goldingot = new ItemStack(Material.GOLD_INGOT, 1);
        final ItemStack diamondingot = new ItemStack(Material.DIAMOND, 1);
        final ItemStack emeraldingot = new ItemStack(Material.EMERALD, 1);

        final ItemStack goldore = new ItemStack(Material.GOLD_ORE, 1);
        final ItemStack diamondore = new ItemStack(Material.DIAMOND_ORE, 1);
        final ItemStack emeraldore = new ItemStack(Material.EMERALD_ORE, 1);

        if(label.equalsIgnoreCase("transmute")) {
            // Only a player has a main hand, an inventory and a location for the steps below.
            if(!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.RED + "You cannot perform this command from the console.");
                return true;
            }

            Player p = (Player) sender;
            // Captured before the inventory changes. Both the dropped leftovers and the particles
            // use this spot.
            Location location = p.getLocation();
            // An item that matches no ingot case falls through to the ore checks. A player with
            // only this permission who holds, for example, stone therefore gets the
            // permission-denied message rather than the hint to hold an item.
            if(p.hasPermission("transmute.ingots")) {
                // Iron ingot -> Gold ingot
                if(p.getInventory().getItemInMainHand().getType() == Material.IRON_INGOT) {
                    // The cooldown is checked before anything is taken, so a refused attempt costs
                    // no item and does not restart the wait.
                    if(cooldown.containsKey(p.getName()) && cooldown.get(p.getName()) > System.currentTimeMillis()) {
                        // Integer division truncates. With 4,500 ms left this shows 4 seconds, and
                        // with under one second left it shows 0.
                        long timeleft = (cooldown.get(p.getName()) - System.currentTimeMillis()) / 1000;
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&cYou can't transmute again for another &f" + timeleft + " &cseconds."));
                        return true;
                    }
                    // The config value is in seconds. For 30, the next allowed time is now plus
                    // 30,000 ms. The cooldown is recorded before the item is taken.
                    cooldown.put(p.getName(), System.currentTimeMillis() + (getConfig().getInt("Options.iron-to-gold-cooldown") * 1000));
                    // This takes one item from the held stack, whatever its name or other data. What
                    // no longer fits in the inventory is dropped where the player stood.
                    p.getInventory().getItemInMainHand().setAmount(p.getInventory().getItemInMainHand().getAmount() - 1);
                    // addItem returns the stacks that did not fit, and each of these is dropped at
                    // the location saved earlier.
                    for(ItemStack left : p.getInventory().addItem(goldingot).values()) {
                        p.getWorld().dropItem(location, left);
                    }
                    // Player.spawnParticle shows the ten particles to this player only.
                    p.spawnParticle(Particle.SPELL_WITCH, location.getX(), location.getY(), location.getZ(), 10);
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Messages.iron-ingot-to-gold-ingot")));
                    return true;
                }

                // Gold ingot -> Diamond
                else if(p.getInventory().getItemInMainHand().getType() == Material.GOLD_INGOT) {
                    if(cooldown.containsKey(p.getName()) && cooldown.get(p.getName()) > System.currentTimeMillis()) {
                        long timeleft = (cooldown.get(p.getName()) - System.currentTimeMillis()) / 1000;
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&cYou can't transmute again for another &f" + timeleft + " &cseconds."));
                        return true;
                    }
                    // Same steps as the iron branch. Only the cooldown key, the product and the
                    // message key differ.
                    cooldown.put(p.getName(), System.currentTimeMillis() + (getConfig().getInt("Options.gold-to-diamond-cooldown") * 1000));
                    p.getInventory().getItemInMainHand().setAmount(p.getInventory().getItemInMainHand().getAmount() - 1);
                    for(ItemStack left : p.getInventory().addItem(diamondingot).values()) {
                        p.getWorld().dropItem(location, left);
                    }
                    p.spawnParticle(Particle.SPELL_WITCH, location.getX(), location.getY(), location.getZ(), 10);
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Messages.gold-ingot-to-diamond")));
                    return true;
                }

                // Diamond -> Emerald
                else if(p.getInventory().getItemInMainHand().getType() == Material.DIAMOND) {
                    if(cooldown.containsKey(p.getName()) && cooldown.get(p.getName()) > System.currentTimeMillis()) {
                        long timeleft = (cooldown.get(p.getName()) - System.currentTimeMillis()) / 1000;
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&cYou can't transmute again for another &f" + timeleft + " &cseconds."));
                        return true;
                    }
                    cooldown.put(p.getName(), System.currentTimeMillis() + (getConfig().getInt("Options.diamond-to-emerald-cooldown") * 1000));
                    p.getInventory().getItemInMainHand().setAmount(p.getInventory().getItemInMainHand().getAmount() - 1);
                    for(ItemStack left : p.getInventory().addItem(emeraldingot).values()) {
                        p.getWorld().dropItem(location, left);
                    }
                    p.spawnParticle(Particle.SPELL_WITCH, location.getX(), location.getY(), location.getZ(), 10);
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Messages.diamond-to-emerald")));
                    return true;
                }

                else if(p.getInventory().getItemInMainHand().getType() == Material.EMERALD){
                    // Emerald ends the chain, so it is refused without setting a cooldown or
                    // touching the stack.
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cSorry, you can't transmute an Emerald!"));
                    return true;
                }

            }

            // Reached when the ingot permission is missing or the held item matched no ingot case.
            if(p.hasPermission("transmute.ores")) {
                // Iron ore -> Gold ore
                if(p.getInventory().getItemInMainHand().getType() == Material.IRON_ORE) {
                    if(cooldown.containsKey(p.getName()) && cooldown.get(p.getName()) > System.currentTimeMillis()) {
                        long timeleft = (cooldown.get(p.getName()) - System.currentTimeMillis()) / 1000;
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&cYou can't transmute again for another &f" + timeleft + " &cseconds."));
                        return true;
                    }
                    // Ores reuse the ingot cooldown keys, so one config value sets the wait for
                    // both iron ingot and iron ore.
                    cooldown.put(p.getName(), System.currentTimeMillis() + (getConfig().getInt("Options.iron-to-gold-cooldown") * 1000));
                    p.getInventory().getItemInMainHand().setAmount(p.getInventory().getItemInMainHand().getAmount() - 1);
                    for(ItemStack left : p.getInventory().addItem(goldore).values()) {
                        p.getWorld().dropItem(location, left);
                    }
                    p.spawnParticle(Particle.SPELL_WITCH, location.getX(), location.getY(), location.getZ(), 10);
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Messages.iron-ore-to-gold-ore")));
                    return true;
                }

                // Gold ore -> Diamond ore
                else if(p.getInventory().getItemInMainHand().getType() == Material.GOLD_ORE) {
                    if(cooldown.containsKey(p.getName()) && cooldown.get(p.getName()) > System.currentTimeMillis()) {
                        long timeleft = (cooldown.get(p.getName()) - System.currentTimeMillis()) / 1000;
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&cYou can't transmute again for another &f" + timeleft + " &cseconds."));
                        return true;
                    }
                    cooldown.put(p.getName(), System.currentTimeMillis() + (getConfig().getInt("Options.gold-to-diamond-cooldown") * 1000));
                    p.getInventory().getItemInMainHand().setAmount(p.getInventory().getItemInMainHand().getAmount() - 1);
                    for(ItemStack left : p.getInventory().addItem(diamondore).values()) {
                        p.getWorld().dropItem(location, left);
                    }
                    p.spawnParticle(Particle.SPELL_WITCH, location.getX(), location.getY(), location.getZ(), 10);
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Messages.gold-ore-to-diamond-ore")));
                    return true;
                }

                // Diamond ore -> Emerald ore
                else if(p.getInventory().getItemInMainHand().getType() == Material.DIAMOND_ORE) {
                    if(cooldown.containsKey(p.getName()) && cooldown.get(p.getName()) > System.currentTimeMillis()) {
                        long timeleft = (cooldown.get(p.getName()) - System.currentTimeMillis()) / 1000;
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',"&cYou can't transmute again for another &f" + timeleft + " &cseconds."));
                        return true;
                    }
                    cooldown.put(p.getName(), System.currentTimeMillis() + (getConfig().getInt("Options.diamond-to-emerald-cooldown") * 1000));
                    p.getInventory().getItemInMainHand().setAmount(p.getInventory().getItemInMainHand().getAmount() - 1);
                    for(ItemStack left : p.getInventory().addItem(emeraldore).values()) {
                        p.getWorld().dropItem(location, left);
                    }
                    p.spawnParticle(Particle.SPELL_WITCH, location.getX(), location.getY(), location.getZ(), 10);
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Messages.diamond-ore-to-emerald-ore")));
                    return true;
                }

                else if(p.getInventory().getItemInMainHand().getType() == Material.EMERALD_ORE){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cSorry, you can't transmute Emerald Ore!"));
                    return true;
                }

                else {
                    // Only players with the ore permission see this hint. Without that permission
                    // they get the message below, whatever they hold.
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou need to be holding an ore or ingot to transmute it!"));
                    return true;
                }

            }

            else {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&lSorry, &7you don't have the permissions to do this."));
                return true;
            }


        }

        // Reached only for a label other than transmute, since every branch above returns.
        return true;
    }
}
