package ru.pelrabex.galaxy.prof;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_270;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_8043;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.guard.Vanish;

/**
 * Feedback for a hit that armour or a pylon field absorbed.
 *
 * <ul>
 *   <li>a sound of the suit that paid for the hit;</li>
 *   <li>the vanilla damage tilt, turned towards the source of the hit;</li>
 *   <li>an action-bar line at most once a second, summing what the hits in that
 *       interval cost and naming the attacker where that may be shown.</li>
 * </ul>
 */
public final class AbsorbFeedback {
    private AbsorbFeedback() {}

    /**
     * The suit that absorbed the hit; each has its own line and sound.
     */
    public enum Kind {
        BLACKSMITH("galaxy.absorb.blacksmith", "galaxy.absorb.blacksmith.from",
                class_3417.field_14959, 0.7F, 1.3F, 0.10F),
        MEDIC("galaxy.absorb.medic", "galaxy.absorb.medic.from",
                class_3417.field_14983, 0.9F, 0.8F, 0.10F),
        BARRIER("galaxy.absorb.barrier", "galaxy.absorb.barrier.from",
                class_3417.field_19344, 0.3F, 1.8F, 0.0F),
        PYLON("galaxy.absorb.pylon", "galaxy.absorb.pylon.from",
                class_3417.field_15177, 0.6F, 1.1F, 0.10F);

        private final String key;
        private final String fromKey;
        private final class_3414 sound;
        private final float volume;
        private final float pitch;
        private final float jitter;

        Kind(String key, String fromKey, class_3414 sound,
             float volume, float pitch, float jitter) {
            this.key = key;
            this.fromKey = fromKey;
            this.sound = sound;
            this.volume = volume;
            this.pitch = pitch;
            this.jitter = jitter;
        }

        /**
         * Any set other than the blacksmith's counts as the medic's.
         */
        public static Kind ofSet(Profession worn) {
            return worn == Profession.BLACKSMITH ? BLACKSMITH : MEDIC;
        }
    }

    private static final long FX_GAP_TICKS = 10L;   // the kick and the click once in a half-second
    private static final long LINE_GAP_TICKS = 20L; // and the message once in a second
    private static final long FORGET_AFTER_TICKS = 100L;
    private static final long NEVER = -1_000_000L;

    private static final class Tally {
        long fxAt = NEVER;    // the last time it kicked and clicked
        long lineAt = NEVER;  // when the line was sent last
        Kind kind;
        int hits;
        int spent;
        String attacker;      // the last attacker that may be named
    }

    private static final Map<UUID, Tally> TALLIES = new HashMap<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(AbsorbFeedback::flush);
        // tallies count in server ticks and belong to the running server
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> TALLIES.clear());
    }

    /**
     * Register an absorbed hit.
     *
     * @param fresh whether this hit started a new blow; only then the sound and the tilt play
     */
    public static void absorbed(class_3222 victim, class_1282 source, Kind kind,
                                int spent, boolean fresh) {
        MinecraftServer server = victim.method_5682();
        if (server == null) {
            return;
        }
        long now = server.method_3780();
        Tally tally = TALLIES.computeIfAbsent(victim.method_5667(), id -> new Tally());

        // The sound and tilt are limited to one per FX_GAP_TICKS even for fresh blows; the
        // starting NEVER makes the first blow always pass.
        if (fresh && now - tally.fxAt >= FX_GAP_TICKS) {
            tally.fxAt = now;
            sound(victim, kind);
            flash(victim, source);
        }

        // A change of suit drops what the old one had tallied without sending it, so one line
        // never mixes two suits.
        if (tally.kind != kind) {
            tally.kind = kind; // another suit paid now — start a fresh tally for it
            tally.hits = 0;
            tally.spent = 0;
            tally.attacker = null;
        }

        tally.hits++;
        // Negative costs count as zero, so a hit still counts but never lowers the sum.
        tally.spent += Math.max(0, spent);
        String name = attackerName(source, victim);
        if (name != null) {
            tally.attacker = name;
        }

        // The first hit after a quiet second is reported at once; later hits wait for flush to
        // send their sum.
        if (now - tally.lineAt >= LINE_GAP_TICKS) {
            line(victim, tally, now);
        }
    }

    private static void sound(class_3222 victim, Kind kind) {
        // The difference of two uniform floats lies in (-1, 1), so the pitch varies by at most
        // jitter either way, e.g. 1.1 ± 0.1 for the pylon.
        float jitter = kind.jitter * (victim.method_59922().method_43057() - victim.method_59922().method_43057());
        victim.method_37908().method_43128(null, victim.method_23317(), victim.method_23318(), victim.method_23321(),
                kind.sound, class_3419.field_15248, kind.volume, kind.pitch + jitter);
    }

    /** Sends the vanilla damage tilt, pointed at the source of the hit. */
    private static void flash(class_3222 victim, class_1282 source) {
        class_243 from = source.method_5510();
        // With no source position the tilt points along x, giving an angle of zero before the
        // victim's yaw is taken away.
        double dx = from == null ? 0.0D : from.field_1352 - victim.method_23317();
        double dz = from == null ? 0.0D : from.field_1350 - victim.method_23321();
        // atan2 gives radians, turned into degrees and made relative to where the victim faces.
        float toward = (float) (class_3532.method_15349(dz, dx) * 180.0F / (float) Math.PI
                - victim.method_36454());
        victim.method_51469().method_14178()
                .method_18751(victim, new class_8043(
                        victim.method_5628(), toward));
    }

    /** Sends the summed line and resets the tally. */
    private static void line(class_3222 victim, Tally tally, long now) {
        // lineAt moves forward even when the sum is zero, so the next line waits a full second.
        tally.lineAt = now;
        class_2561 text = tally.attacker == null
                ? class_2561.method_43469(tally.kind.key, tally.spent)
                : class_2561.method_43469(tally.kind.fromKey, tally.spent, tally.attacker);
        victim.method_7353(text, true);
        tally.hits = 0; // what one line reported is not carried into the next
        tally.spent = 0;
        tally.attacker = null;
    }

    /**
     * Runs every tick; tallies that still hold hits are sent once their second has passed, empty
     * ones are dropped after FORGET_AFTER_TICKS with no line and no effect.
     */
    private static void flush(MinecraftServer server) {
        if (TALLIES.isEmpty()) {
            return;
        }
        long now = server.method_3780();
        Iterator<Map.Entry<UUID, Tally>> it = TALLIES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Tally> entry = it.next();
            Tally tally = entry.getValue();
            if (tally.hits > 0) {
                if (now - tally.lineAt < LINE_GAP_TICKS) {
                    continue;
                }
                class_3222 player = server.method_3760().method_14602(entry.getKey());
                // The victim has left the server; the unsent tally is dropped with the entry.
                if (player == null) {
                    it.remove();
                    continue;
                }
                line(player, tally, now);
            } else if (now - tally.lineAt >= FORGET_AFTER_TICKS
                    && now - tally.fxAt >= FORGET_AFTER_TICKS) {
                it.remove();
            }
        }
    }

    /**
     * The name of the attacking player to show, or {@code null} if the attacker is not another
     * player, is vanished, is invisible to the victim, or their team hides name tags.
     */
    private static String attackerName(class_1282 source, class_3222 victim) {
        // Only a player other than the victim may be named; mobs and self-damage give an anonymous
        // line.
        if (!(source.method_5529() instanceof class_1657 attacker) || attacker == victim) {
            return null;
        }
        if (attacker instanceof class_3222 attackerPlayer && Vanish.hidden(attackerPlayer)) {
            return null;
        }
        if (attacker.method_5756(victim)) {
            return null;
        }
        class_268 team = attacker.method_5781();
        if (team != null && team.method_1201() == class_270.class_272.field_1443) {
            return null;
        }
        return attacker.method_5477().getString();
    }
}
