// Stand-in of the Bukkit API: particle effects.
package org.bukkit;

public enum Particle {
    SPELL_WITCH
}
