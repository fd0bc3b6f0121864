/*
 * Runs only when the galaxy.previewScreen system property is "collider". It then uses an
 * end-of-tick hook to show each preset in STATES on a ColliderTerminalScreen and save a PNG of it,
 * and stops the client after the last preset. The fields index, wait and shown form a small state
 * machine. While wait counts down, nothing happens. When shown is false the next tick opens a
 * screen, and when it is true the next tick captures that screen and moves on.
 */
package ru.pelrabex.galaxy.client.dev;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3919;

import ru.pelrabex.galaxy.client.screen.ColliderTerminalScreen;
import ru.pelrabex.galaxy.screen.ColliderTerminalScreenHandler;

@Environment(EnvType.CLIENT)
public final class ScreenPreview {
    private static final String PROPERTY = "galaxy.previewScreen";
    private static final int WARMUP = 120;
    private static final int SETTLE = 30;

    @Environment(EnvType.CLIENT)
    private record State(String name, int[] values) {
    }

    private static final List<State> STATES = List.of(
            new State("plutonium", values(1, 126, 40, 0, 0, 351, 5, 100, 2, 0, 40, 57, 90, 1755, 126)),
            new State("miss", values(1, 126, 40, 0, 0, 390, 5, 100, 2, 0, 40, 57, 100, 1950)),
            new State("lead", values(1, 24, 4, 2, 0, 28, 47, 18, 0, 0, 4, 0, 100, 1316, 80)),
            new State("fault", values(0, 0, 0, 0, 0, 0, 5, 100, 0, 2, 0, 0, 100, 0))
    );

    private static int index;
    private static int wait = WARMUP;
    private static boolean shown;

    private ScreenPreview() {
    }

    /**
     * Returns the varargs array itself, so each preset below is written as one flat list of slot
     * values.
     */
    private static int[] values(int... values) {
        return values;
    }

    public static void init() {
        if (!"collider".equals(System.getProperty(PROPERTY))) {
            return;
        }
        ClientTickEvents.END_CLIENT_TICK.register(ScreenPreview::tick);
    }

    private static void tick(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }
        // Set on every tick, before the wait check, so the option stays false even if something
        // changes it mid-run.
        client.field_1690.field_1837 = false;
        // Pre-decrement: with wait at 120, the 120th tick that has a world and player is the first
        // one to pass.
        if (--wait > 0) {
            return;
        }
        if (index >= STATES.size()) {
            client.method_1592();
            return;
        }
        State state = STATES.get(index);
        if (!shown) {
            // The holder has 15 slots. The "miss" and "fault" presets have 14 values, so their
            // slot 14 is never written.
            class_3919 delegate = new class_3919(15);
            for (int slot = 0; slot < state.values().length; slot++) {
                delegate.method_17391(slot, state.values()[slot]);
            }
            // Sync id 0 and a callback that ignores its argument, so the screen is not tied to a
            // real block.
            ColliderTerminalScreenHandler handler = new ColliderTerminalScreenHandler(0, delegate, pos -> {
            });
            client.method_1507(new ColliderTerminalScreen(handler, client.field_1724.method_31548(),
                    class_2561.method_43471("block.galaxy-mod.collider_terminal")));
            shown = true;
            wait = SETTLE;
            return;
        }
        // Runs SETTLE ticks after the screen opened, and the saver's message is echoed to stdout.
        class_318.method_22690(client.field_1697, "preview-collider-" + state.name() + ".png",
                client.method_1522(), message -> System.out.println("[preview] " + message.getString()));
        shown = false;
        index++;
        // A short gap before the next preset's screen opens.
        wait = 10;
    }
}
