/*
 * Keeps the set of players wearing the pumpkin badge and builds the icon shown before their names.
 * The set is an immutable snapshot that set and clear replace under a lock, so pumpkin reads it
 * without locking. The 8x8 icon is turned into an ARGB array once, at class load, and drawn by
 * ClanRoster.pixelIcon.
 */
package ru.pelrabex.galaxy.cosmetic;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

import ru.pelrabex.galaxy.clan.ClanRoster;

/**
 * Who wears the pumpkin badge, and the pixel icon drawn in front of their
 * name.
 */
public final class Badges {

    private Badges() {
    }

    private static volatile Set<UUID> pumpkin = Set.of();

    public static boolean pumpkin(UUID player) {
        return player != null && pumpkin.contains(player);
    }

    /** Replace-on-write keeps readers lock-free. */
    public static synchronized void set(UUID player, boolean on) {
        // A write that changes nothing returns early, so a repeated set(p, true) builds no new
        // snapshot.
        if (on == pumpkin.contains(player)) {
            return;
        }
        Set<UUID> next = new HashSet<>(pumpkin);
        if (on) {
            next.add(player);
        } else {
            next.remove(player);
        }
        // Set.copyOf freezes the new set before it is published through the volatile field, so
        // readers never see a half-built set.
        pumpkin = Set.copyOf(next);
    }

    /** Forgets every badge holder. */
    public static synchronized void clear() {
        pumpkin = Set.of();
    }

    // One character per pixel, 8 x 8; the icon is stored column by column.
    private static final String[] ROWS = {
            "...gg...",
            ".oOOOOo.",
            "oOhOOOOo",
            "OeeOOeeO",
            "oOOOOOOo",
            "oOeOOeOo",
            ".oOeeOo.",
            "..oooo..",
    };
    private static final int[] PUMPKIN_PIXELS = pixels();

    private static int[] pixels() {
        int[] out = new int[64];
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                // Column-major index: the pixel at row 1, column 2 lands at 2*8+1 = 17.
                int index = col * 8 + row;
                out[index] = switch (ROWS[row].charAt(col)) {
                    case 'O' -> 0xFFE3821D;
                    case 'o' -> 0xFFB5600F;
                    case 'g' -> 0xFF4A7A2A;
                    case 'h' -> 0xFFFFC264;
                    case 'e' -> 0xFF2A1206;
                    // Any other character, such as '.', gives 0, a fully transparent pixel.
                    default -> 0;
                };
            }
        }
        return out;
    }

    public static class_5250 pumpkinPrefix() {
        return ClanRoster.pixelIcon(PUMPKIN_PIXELS).method_10852(class_2561.method_43470(" "));
    }
}
