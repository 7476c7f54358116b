// Stand-in of a Bukkit server: loads the plug-in from plugin.yml and lets one player, Steve, type commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StubServer {
    private final StringBuilder out = new StringBuilder();
    private final Set<String> permissions = new HashSet<String>();
    private final ItemStack[] slots = new ItemStack[36];
    private final Steve steve = new Steve();
    private final CommandSender console = message -> out.append("to console: ").append(message).append('\n');
    private final JavaPlugin plugin;
    /**
     * Dropping only prints, and it returns an empty Item with no position or state.
     */
    private final World world = (location, item) -> {
        out.append("dropped ").append(item.getType()).append(" x").append(item.getAmount()).append(" at ").append(location.getX()).append(' ').append(location.getY()).append(' ').append(location.getZ()).append('\n');
        return new Item() { };
    };

    // Enables the plug-in that plugin.yml names, with its data folder under pluginsFolder.
    public StubServer(File pluginsFolder) throws Exception {
        Map<String, Object> description = new Yaml().load(StubServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = Class.forName((String) description.get("main")).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.init((Map<?, ?>) description.get("commands"), new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line = in.readLine(); line != null; line = in.readLine()) {
            System.out.print(server.run(line));
        }
        server.plugin.onDisable();
    }

    // Runs one line of input and returns what the server printed for it.
    public String run(String line) {
        out.setLength(0);
        String[] words = line.trim().split("\\s+");
        if(words[0].equals("hold")) {
            slots[words.length > 3 ? Integer.parseInt(words[3]) : 0] = new ItemStack(Material.valueOf(words[1]), Integer.parseInt(words[2]));
        } else if(words[0].equals("perm")) {
            permissions.add(words[1]);
        } else if(words[0].startsWith("/")) {
            execute(steve, words[0].substring(1), words);
            for(int s = 0; s < slots.length; s++) {
                if(slots[s] != null && slots[s].getAmount() > 0) {
                    out.append("slot ").append(s).append(": ").append(slots[s].getType()).append(" x").append(slots[s].getAmount()).append('\n');
                }
            }
        } else if(!words[0].isEmpty()) {
            execute(console, words[0], words);
        }
        return out.toString();
    }

    private void execute(CommandSender sender, String label, String[] words) {
        PluginCommand command = plugin.getCommand(label);
        if(command == null) {
            out.append("Unknown command\n");
        } else {
            command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private class Steve implements Player, PlayerInventory {
        @Override
        public void sendMessage(String message) {
            out.append("to Steve: ").append(message).append('\n');
        }

        @Override
        public String getName() {
            return "Steve";
        }

        @Override
        public Location getLocation() {
            // A fixed spot, while a real player's location follows them.
            return new Location(0.5, 64, 0.5);
        }

        @Override
        public World getWorld() {
            return world;
        }

        @Override
        public boolean hasPermission(String name) {
            // Only names added by a perm line count, while Bukkit also grants permissions through
            // ops and plugin.yml defaults.
            return permissions.contains(name);
        }

        @Override
        public PlayerInventory getInventory() {
            return this;
        }

        @Override
        public void spawnParticle(Particle particle, double x, double y, double z, int count) {
            out.append("particle ").append(particle).append(" x").append(count).append(" at ").append(x).append(' ').append(y).append(' ').append(z).append('\n');
        }

        @Override
        public ItemStack getItemInMainHand() {
            // The main hand is always slot 0 here, while Bukkit uses the selected hotbar slot.
            return slots[0] == null || slots[0].getAmount() == 0 ? new ItemStack(Material.AIR, 0) : slots[0];
        }

        // First tops up stacks of the same material below 64, then fills the first empty slots.
        @Override
        public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
            HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
            for(int i = 0; i < items.length; i++) {
                int amount = items[i].getAmount();
                for(int pass = 0; pass < 2; pass++) {
                    for(int s = 0; s < slots.length && amount > 0; s++) {
                        if(pass == 1 && (slots[s] == null || slots[s].getAmount() == 0)) {
                            slots[s] = new ItemStack(items[i].getType(), 0);
                        }
                        // Every material tops out at 64 here, where Bukkit uses each material's
                        // own maximum stack size.
                        if(slots[s] != null && slots[s].getType() == items[i].getType() && slots[s].getAmount() < 64) {
                            int put = Math.min(amount, 64 - slots[s].getAmount());
                            slots[s].setAmount(slots[s].getAmount() + put);
                            amount -= put;
                        }
                    }
                }
                if(amount > 0) {
                    left.put(i, new ItemStack(items[i].getType(), amount));
                }
            }
            return left;
        }
    }
}
