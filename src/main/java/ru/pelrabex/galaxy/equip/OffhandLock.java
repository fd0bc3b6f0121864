/*
 * Registers one listener on each of the three use events (item, block, entity) in a phase ordered
 * ahead of the default one, and every listener asks locked whether the use must be stopped. locked
 * filters the case and, as a side effect, shows a throttled hint or resyncs the server's screen
 * handler. register is meant to run once, since each call adds another set of listeners.
 */
package ru.pelrabex.galaxy.equip;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Blocks using whatever is held in the off hand (items, blocks and entities) for players who are
 * neither in creative nor spectating.
 */
public final class OffhandLock {

    /** Phase ordered before the default one, so the lock runs before other listeners. */
    private static final class_2960 FIRST = class_2960.method_60655("galaxy-mod", "offhand_lock");

    private static final long HINT_GAP_MS = 10_000;

    private OffhandLock() {
    }

    /**
     * Time of the last hint in milliseconds. It is static, so one HINT_GAP_MS window is shared by
     * every player in the process; starting at 0 lets the first hint through at once.
     */
    private static long lastHint;

    public static void register() {
        // The ordering is added before the listener is registered into FIRST. When locked, the
        // item callback hands back the held stack; otherwise all three return a fixed result.
        UseItemCallback.EVENT.addPhaseOrdering(FIRST, Event.DEFAULT_PHASE);
        UseItemCallback.EVENT.register(FIRST, (player, world, hand) ->
                locked(player, world, hand) ? class_1271.method_22431(player.method_5998(hand)) : class_1271.method_22430(class_1799.field_8037));
        UseBlockCallback.EVENT.addPhaseOrdering(FIRST, Event.DEFAULT_PHASE);
        UseBlockCallback.EVENT.register(FIRST, (player, world, hand, hit) ->
                locked(player, world, hand) ? class_1269.field_5814 : class_1269.field_5811);
        UseEntityCallback.EVENT.addPhaseOrdering(FIRST, Event.DEFAULT_PHASE);
        UseEntityCallback.EVENT.register(FIRST, (player, world, hand, entity, hit) ->
                locked(player, world, hand) ? class_1269.field_5814 : class_1269.field_5811);
    }

    private static boolean locked(class_1657 player, class_1937 world, class_1268 hand) {
        if (hand != class_1268.field_5810) return false;
        if (player.method_7337() || player.method_7325()) return false;
        // An empty off hand is never locked, so it causes no hint and no resync.
        if (player.method_6079().method_7960()) return false;

        if (world.method_8608()) {
            long now = System.currentTimeMillis();
            if (now - lastHint >= HINT_GAP_MS) {
                lastHint = now;
                player.method_7353(class_2561.method_43471("galaxy.offhand.no_use"), true);
            }
        } else if (player instanceof class_3222 server) {
            // Resync the open screen handler so the client drops its predicted use.
            server.field_7512.method_34252();
        }
        return true;
    }
}
