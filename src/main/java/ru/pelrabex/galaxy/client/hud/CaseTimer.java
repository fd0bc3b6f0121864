/*
 * Works out what the case timer reads from the synced player state, then draws it right-aligned
 * just below the minimap. Between syncs the count runs on the wall clock: seconds since the last
 * sync are added to the synced caseSeconds, up to 14400. At 14400 the case is ready and the text
 * blinks. Nothing is drawn before the first sync or without a player.
 */
package ru.pelrabex.galaxy.client.hud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;

/**
 * The top-right case timer. Counts down to the next case in grey; once it is ready, the text
 * blinks gold.
 */
@Environment(EnvType.CLIENT)
public final class CaseTimer {

    private static final int MARGIN = 8;
    private static final int GOLD = 0xFFFFD700;
    private static final int GREY = 0xFFBBBBBB;
    private static final int BACK = 0xF0121418;

    private CaseTimer() {
    }

    /** What the timer reads. */
    @Environment(EnvType.CLIENT)
    public record Status(class_2561 text, int colour, boolean ready) {
    }

    /** Null until the client state has been synced at least once. */
    public static Status status() {
        if (!GalaxyClientState.everSynced()) {
            return null;
        }
        GalaxyPlayerState state = GalaxyClientState.state();
        boolean ready = false;
        class_2561 text;
        int colour;
        if (state.caseOpened()) {
            text = class_2561.method_43471("galaxy.hud.case_done");
            colour = GREY;
        } else {
            // Whole seconds since the last sync. A negative value, from the clock moving back, is
            // dropped on the next line.
            long elapsed = (System.currentTimeMillis() - GalaxyClientState.syncedAtMs()) / 1000L;
            // Capped at 14400, so the ready case is reached exactly: caseSeconds 14000 plus 500
            // elapsed gives 14400.
            int have = (int) Math.min(14400L, state.caseSeconds() + Math.max(0L, elapsed));
            if (have >= 14400) {
                // Flips every 500 ms between the bright gold and HudStyle.GOLD, a one-second blink
                // cycle.
                boolean bright = System.currentTimeMillis() / 500L % 2L == 0L;
                text = class_2561.method_43471("galaxy.hud.case_ready");
                colour = bright ? GOLD : HudStyle.GOLD;
                ready = true;
            } else {
                // Shown as hours and zero-padded minutes, with seconds dropped: have 10000 leaves
                // 4400, which reads as 1 and "13".
                int left = 14400 - have;
                text = class_2561.method_43469("galaxy.hud.case_in",
                    left / 3600, String.format("%02d", left % 3600 / 60));
                colour = GREY;
            }
        }
        return new Status(text, colour, ready);
    }

    public static void draw(class_332 context, class_310 client) {
        Status status = status();
        if (status == null || client.field_1724 == null) {
            return;
        }
        class_2561 text = status.text();
        int colour = status.colour();
        int width = client.field_1772.method_27525(text);
        int right = context.method_51421() - MARGIN;
        int x = right - width;
        int y = MinimapHud.belowY(client);
        // The plaque starts 3 px left of and 2 px above the text, runs one pixel past the right
        // margin and is 12 tall.
        HudStyle.plaque(context, x - 3, y - 2, (right + 1) - (x - 3), 12);
        context.method_51439(client.field_1772, text, x, y, colour, true);
    }
}
