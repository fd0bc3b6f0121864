package ru.pelrabex.galaxy.client.render;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_4050;
import net.minecraft.class_638;

import ru.pelrabex.galaxy.client.ClientRaces;
import ru.pelrabex.galaxy.race.Race;

/**
 * A sprinting player turns a somersault on every other jump; this tracks the turn.
 *
 * <p>Everything here is visual and client-side only.
 */
@Environment(EnvType.CLIENT)
public final class Somersault {

    /** Ticks the turn takes. */
    private static final int DURATION = 12;
    /**
     * Earliest point into a turn at which the next jump restarts it.
     */
    private static final int RESTART_AFTER = 9;
    /** Players scaled above this do no tricks. */
    private static final float MAX_SCALE = 1.25f;
    /** Minimum rise since the previous tick for a take-off to count as a jump. */
    private static final double JUMP_RISE = 0.05;

    private static final Map<UUID, State> TRACKED = new HashMap<>();

    /** Per player: last y, whether on ground last tick, ticks into the current turn
     *  (-1 = not turning), jumps counted so far */
    @Environment(EnvType.CLIENT)
    private static final class State {
        private double lastY;
        /**
         * Starting as on ground means a first tick in the air can count as a take-off.
         */
        private boolean lastOnGround = true;
        private int flipTicks = -1;
        private int jumps;
    }

    private Somersault() {
    }

    /** Turn angle in degrees for a player's frame. */
    public static float angle(class_1657 player, float partialTick) {
        State s = TRACKED.get(player.method_5667());
        if (s == null || s.flipTicks < 0) return 0;

        // Progress is capped at 1 so a frame after the last tick never turns past a full circle;
        // for example 6 ticks plus 0.5 gives 6.5 / 12, about -195 degrees.
        float progress = Math.min(1f, (s.flipTicks + partialTick) / DURATION);
        return -360f * progress;
    }

    public static void tick(class_310 client) {
        class_638 world = client.field_1687;
        if (world == null) {
            TRACKED.clear();
            return;
        }

        for (class_1657 player : world.method_18456()) {
            // Players are keyed by UUID, and state is made on first sight.
            State s = TRACKED.computeIfAbsent(player.method_5667(), uuid -> new State());

            boolean onGround = player.method_24828();
            // leaving the ground while sprinting and rising is a jump
            boolean launching = s.lastOnGround && !onGround
                    && player.method_5624()
                    && player.method_23318() - s.lastY > JUMP_RISE
                    && somersaultable(player);

            boolean restart = false;
            if (launching) {
                s.jumps++;
                // Only odd jumps turn, and a turn under way is restarted only from tick 9 on, so
                // an early jump does not cut it short.
                restart = s.jumps % 2 == 1 && (s.flipTicks < 0 || s.flipTicks >= RESTART_AFTER);
            }
            if (restart) {
                s.flipTicks = 0; // a fresh turn, from the top
            } else if (s.flipTicks >= 0) {
                s.flipTicks++;
                // After 12 ticks the turn ends and goes back to -1.
                if (s.flipTicks >= DURATION) s.flipTicks = -1;
            }
            s.lastY = player.method_23318();
            s.lastOnGround = onGround;
        }

        forgetGone(client);
    }

    /** Whether the player is in a state that allows a somersault. */
    private static boolean somersaultable(class_1657 player) {
        return ClientRaces.of(player.method_5628()) != Race.AMPHIBIAN
                && player.method_55693() <= MAX_SCALE
                && !player.method_5765()
                && !player.method_6128()
                && !player.method_6123()
                && !player.method_5799()
                && !player.method_41328(class_4050.field_18079)
                && !player.method_41328(class_4050.field_18081)
                && !player.method_41328(class_4050.field_18078);
    }

    private static void forgetGone(class_310 client) {
        // The scan for gone players runs only when more are tracked than present.
        if (TRACKED.size() <= client.field_1687.method_18456().size()) return;

        Iterator<UUID> it = TRACKED.keySet().iterator();
        while (it.hasNext()) {
            if (client.field_1687.method_18470(it.next()) == null) it.remove();
        }
    }
}
