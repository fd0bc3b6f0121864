package ru.pelrabex.galaxy.block.mech;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.site.Notify;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneManager;

public final class KeypadGuard {
    private static final long WINDOW_MS = 60_000;
    private static final int TRIES = 5;
    /** How long an opened keypad keeps accepting codes from that player. */
    private static final long TICKET_MS = 300_000;
    /** The one attempt at which the owner hears about it — a tip, not a chat spam every click. */
    private static final int TELL_OWNER_AT = 3;

    /**
     * Per player UUID: the position key and the time the keypad was opened. One player holds one
     * ticket, so opening another keypad replaces it.
     */
    private static final Map<UUID, long[]> OPEN = new HashMap<>();
    /**
     * Keyed by player and position: the wrong-guess count and the time the window started.
     */
    private static final Map<String, long[]> WRONG = new HashMap<>();

    private KeypadGuard() {
    }

    /** The player looked at the keypad, so it answers them until the ticket runs out. */
    public static void opened(class_3222 player, class_2338 pos) {
        sweep();
        OPEN.put(player.method_5667(), new long[] {pos.method_10063(), System.currentTimeMillis()});
    }

    /** A guess for a keypad nobody opened is a packet, not a guess. */
    public static boolean allowed(class_3222 player, class_2338 pos) {
        long[] ticket = OPEN.get(player.method_5667());
        // Valid only for the exact position opened and within five minutes of opening.
        return ticket != null && ticket[0] == pos.method_10063()
            && System.currentTimeMillis() - ticket[1] <= TICKET_MS;
    }

    public static boolean mayTry(class_3222 player, class_2338 pos) {
        long[] count = WRONG.get(key(player, pos));
        // No record, or a window older than a minute, means a fresh start.
        if (count == null || System.currentTimeMillis() - count[1] > WINDOW_MS) {
            return true;
        }
        // Blocks after five wrong guesses within the window, until the minute since the first of
        // them passes.
        return count[0] < TRIES;
    }

    public static void wrong(class_3222 player, class_1937 world, class_2338 pos) {
        long now = System.currentTimeMillis();
        long[] count = WRONG.computeIfAbsent(key(player, pos), any -> new long[] {0, now});
        // An expired window restarts counting at this guess.
        if (now - count[1] > WINDOW_MS) {
            count[0] = 0;
            count[1] = now;
        }
        count[0]++;
        // Reports only on exactly the third miss of a window, so later misses stay silent until a
        // new window.
        if (count[0] != TELL_OWNER_AT) return;

        GalaxyMod.LOGGER.warn("[замок] {} подбирает код к блоку {} {} {}", player.method_5477().getString(),
            pos.method_10263(), pos.method_10264(), pos.method_10260());
        tellOwner(player, world, pos);
    }

    private static void tellOwner(class_3222 player, class_1937 world, class_2338 pos) {
        MinecraftServer server = world.method_8503();
        if (server == null) return;
        Zone zone = ZoneManager.get(server).zoneAt(world.method_27983(), pos);
        // Your own wrong guesses and zoneless locks answer only in the log.
        if (zone == null || zone.isOwner(player.method_5667())) return;

        class_2561 line = class_2561.method_43469("galaxy.keypad.picked", player.method_5477().getString(),
            pos.method_10263(), pos.method_10264(), pos.method_10260());
        class_3222 ownerOnline = server.method_3760().method_14602(zone.owner());
        if (ownerOnline != null) {
            ownerOnline.method_7353(line, false);
        } else {
            Notify.offline(server, zone.owner(), zone.ownerName(), "keypad", player.method_5477().getString()
                + " подбирает код к твоему замку на "
                + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260() + ".");
        }
    }

    private static String key(class_3222 player, class_2338 pos) {
        return player.method_5845() + "|" + pos.method_10063();
    }

    /** Lazy sweeping: stale entries die whenever a keypad is opened, no scheduler needed. */
    private static void sweep() {
        long now = System.currentTimeMillis();
        // Tickets older than five minutes and guess windows older than one minute are dropped.
        OPEN.values().removeIf(ticket -> now - ticket[1] > TICKET_MS);
        Iterator<long[]> misses = WRONG.values().iterator();
        while (misses.hasNext()) {
            if (now - misses.next()[1] > WINDOW_MS) misses.remove();
        }
    }
}
