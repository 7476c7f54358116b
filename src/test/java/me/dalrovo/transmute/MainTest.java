/*
 * Drives the plug-in through StubServer, which enables it from plugin.yml with its data folder
 * under a temporary directory and returns what each input line printed. Each start builds a fresh
 * server on the same folder, so the config.yml left by an earlier start or by writeConfig is what
 * the next enable or /trreload reads. Tests set Steve's slots and permissions with hold and perm
 * lines, then match a slash command's output, which ends with the non-empty slots, against exact
 * strings or regexes.
 */
package me.dalrovo.transmute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.StubServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
    /**
     * Printed first on each successful transmute: the particle effect at Steve's fixed location in
     * the stub server.
     */
    private static final String PARTICLE = "particle SPELL_WITCH x10 at 0.5 64.0 0.5\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer start(String... lines) throws Exception {
        StubServer server = new StubServer(folder.getRoot());
        for(String line : lines) {
            server.run(line);
        }
        return server;
    }

    private File config() {
        // StubServer puts the data folder under the plugin.yml name, so this path expects that
        // name to be Transmute.
        return new File(folder.getRoot(), "Transmute/config.yml");
    }

    private String readConfig() throws Exception {
        return new String(Files.readAllBytes(config().toPath()), "UTF-8");
    }

    private void writeConfig(int cooldown, String message) throws Exception {
        // Overwrites the whole file, so only these two keys remain afterwards.
        Files.write(config().toPath(), ("Options:\n  iron-to-gold-cooldown: " + cooldown + "\nMessages:\n  iron-ingot-to-gold-ingot: '" + message + "'\n").getBytes("UTF-8"));
    }

    @Test
    public void enableWritesTheDefaultConfigAndKeepsAnEditedOne() throws Exception {
        start();
        assertTrue(readConfig().contains("iron-to-gold-cooldown: 30"));
        writeConfig(5, "edited");
        // The second enable on the same folder must keep the edited file rather than copy the
        // default again.
        start();
        assertTrue(readConfig().contains("edited"));
    }

    @Test
    public void ingotBecomesTheNextTierAndEmeraldIsRefused() throws Exception {
        StubServer server = start("perm transmute.ingots", "hold IRON_INGOT 2");
        // One of the two iron ingots is used, and the gold ingot lands in the first empty slot, 1.
        assertEquals(PARTICLE + "to Steve: \u00a7aYour iron ingot became a gold ingot!\nslot 0: IRON_INGOT x1\nslot 1: GOLD_INGOT x1\n", server.run("/transmute"));
        server.run("hold EMERALD 1");
        assertEquals("to Steve: \u00a7cSorry, you can't transmute an Emerald!\nslot 0: EMERALD x1\nslot 1: GOLD_INGOT x1\n", server.run("/transmute"));
        server = start("perm transmute.ingots", "hold IRON_INGOT 2");
        // Full emerald stacks in slots 1 to 35 leave no room, so the gold ingot is dropped at
        // Steve's location instead.
        for(int s = 1; s < 36; s++) {
            server.run("hold EMERALD 64 " + s);
        }
        String full = server.run("/transmute");
        assertTrue(full, full.startsWith("dropped GOLD_INGOT x1 at 0.5 64.0 0.5\n") && full.contains("slot 0: IRON_INGOT x1\n"));
    }

    @Test
    public void oreBecomesTheNextTierAndEmeraldOreIsRefused() throws Exception {
        StubServer server = start("perm transmute.ores", "hold GOLD_ORE 1");
        assertEquals(PARTICLE + "to Steve: \u00a7aYour gold ore became diamond ore!\nslot 0: DIAMOND_ORE x1\n", server.run("/transmute"));
        server.run("hold EMERALD_ORE 1");
        assertEquals("to Steve: \u00a7cSorry, you can't transmute Emerald Ore!\nslot 0: EMERALD_ORE x1\n", server.run("/transmute"));
    }

    @Test
    public void cooldownRefusesEveryStepUntilItEnds() throws Exception {
        // The remaining seconds may read 29 or 30, depending on the time that passes between the
        // two commands.
        String refused = "to Steve: \u00a7cYou can't transmute again for another \u00a7f(29|30) \u00a7cseconds.\n";
        StubServer server = start("perm transmute.ingots", "perm transmute.ores", "hold IRON_INGOT 2", "/transmute");
        String again = server.run("/transmute");
        assertTrue(again, again.matches(refused + "slot 0: IRON_INGOT x1\nslot 1: GOLD_INGOT x1\n"));
        // An ore is refused by the same cooldown that the ingot use started.
        server.run("hold IRON_ORE 1");
        String ore = server.run("/transmute");
        assertTrue(ore, ore.matches(refused + "slot 0: IRON_ORE x1\nslot 1: GOLD_INGOT x1\n"));
    }

    @Test
    public void reloadAppliesTheEditedMessageAndCooldown() throws Exception {
        StubServer server = start("perm transmute.ingots", "hold IRON_INGOT 3");
        // Cooldown 0 lets the next use through, and the edited message is expected at the first
        // transmute without a reload.
        writeConfig(0, "&aFirst");
        assertTrue(server.run("/transmute").contains("to Steve: \u00a7aFirst\n"));
        writeConfig(500, "&aSecond");
        assertTrue(server.run("/trreload").startsWith("to Steve: \u00a7aTransmute config reloaded.\n"));
        assertTrue(server.run("/transmute").contains("to Steve: \u00a7aSecond\n"));
        // After the reload the 500-second cooldown applies, and (?s) lets .* match across the slot
        // lines.
        assertTrue(server.run("/transmute").matches("(?s)to Steve: \u00a7cYou can't transmute again for another \u00a7f(499|500) .*"));
    }

    @Test
    public void refusalsGiveMainsMessages() throws Exception {
        StubServer server = start();
        // No leading slash, so the line runs as the console sender.
        assertEquals("to console: \u00a7cYou cannot perform this command from the console.\n", server.run("transmute"));
        assertEquals("to Steve: \u00a7c\u00a7lSorry, \u00a77you don't have the permissions to do this.\n", server.run("/transmute"));
        // With nothing held, slot 0 is empty and the main hand reads as AIR.
        server.run("perm transmute.ores");
        assertEquals("to Steve: \u00a7cYou need to be holding an ore or ingot to transmute it!\n", server.run("/transmute"));
    }
}
