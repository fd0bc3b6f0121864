/*
 * Adds a server-side bot whose interaction trades the held field_8620 item one for one for
 * TELEPORT_BEACON items, and otherwise greets the player under a per-player cooldown. Both paths
 * first pass the parent's acceptClick, the trade path with its own 250 ms gap. Greeting times live
 * in the static SPOKEN map keyed by player UUID, shared by every portal bot, until forget removes
 * an entry.
 */
package ru.pelrabex.galaxy.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3414;

import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/** Portal bot. Click it with the trade item to get teleport beacons; otherwise it talks. */
public class PortalEntity extends CapitalBotEntity {

    public static final String NAME = "Portal";
    /** The bot refuses to repeat itself for 10 minutes per player. */
    private static final long SPEECH_COOLDOWN_MS = 10 * 60_000L;
    /** Shift-click hands over up to a stack at once. */
    private static final int BULK = 64;
    /** Minimum gap between trade clicks, in milliseconds. */
    private static final long TRADE_GAP_MS = 250L;
    /**
     * Holds the time of each player's last full greeting in milliseconds. The "later" reply never
     * updates it.
     */
    private static final Map<UUID, Long> SPOKEN = new HashMap<>();

    public PortalEntity(class_1299<? extends class_1314> type,
            class_1937 world) {
        super(type, world);
    }

    @Override
    public String botName() {
        return NAME;
    }

    @Override
    protected class_3414[] idleSounds() {
        return GalaxySounds.PORTAL_IDLE;
    }

    @Override
    protected String idleKey() {
        return "galaxy.portal.idle";
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        // The client returns early, so items, messages and SPOKEN change only on the server.
        if (this.method_37908().method_8608()) {
            return class_1269.field_5812;
        }
        if (hand != class_1268.field_5808) {
            return class_1269.field_5811; // one greeting per click, not two
        }
        class_1799 held = player.method_5998(hand);
        if (held.method_31574(class_1802.field_8620)) {
            if (!acceptClick(player, TRADE_GAP_MS)) {
                return class_1269.field_21466;
            }
            // Item in, beacon out.
            int count = player.method_5715() ? Math.min(BULK, held.method_7947()) : 1;
            // The items are taken from the held stack before the same count of beacons is handed
            // out.
            held.method_7934(count);
            player.method_31548().method_7398(
                    new class_1799(GalaxyItems.TELEPORT_BEACON, count));
            say(player, class_2561.method_43469("galaxy.portal.give", new Object[]{count}));
            voice(GalaxySounds.PORTAL_GIVE);
            return class_1269.field_21466;
        }
        if (!acceptClick(player)) {
            return class_1269.field_21466;
        }
        long now = System.currentTimeMillis();
        Long last = SPOKEN.get(player.method_5667());
        // For example, a player greeted at minute 0 gets the "later" line at minute 5, and at
        // minute 11 is greeted again with a fresh stamp.
        if (last != null && now - last < SPEECH_COOLDOWN_MS) {
            say(player, class_2561.method_43471("galaxy.portal.later"));
            voice(GalaxySounds.PORTAL_LATER);
            return class_1269.field_21466;
        }
        SPOKEN.put(player.method_5667(), now);
        say(player, class_2561.method_43471("galaxy.portal.speech.0"));
        voice(GalaxySounds.PORTAL_HELLO);
        return class_1269.field_21466;
    }

    /**
     * Dropping the entry lets the player's next plain click greet at once, on any portal bot.
     */
    public static void forget(UUID player) {
        SPOKEN.remove(player);
    }
}
