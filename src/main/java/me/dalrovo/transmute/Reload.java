package me.dalrovo.transmute;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles /trreload, which rereads config.yml so that edited cooldowns and messages apply without a
 * restart.
 */
public class Reload implements CommandExecutor {
    private final Main plugin;

    public Reload(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        plugin.reloadConfig();
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aTransmute config reloaded."));
        return true;
    }
}
