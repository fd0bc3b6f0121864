package ru.pelrabex.galaxy.enigma;

import net.minecraft.class_1309;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3610;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.joml.Vector3f;

import ru.pelrabex.galaxy.fluid.AcidBlock;
import ru.pelrabex.galaxy.fluid.GalaxyFluids;

/**
 * Acid Geyser — Enigma block. While idle, a random tick charges it and it
 * blasts a column of acid straight up to the surface, hurting everything in
 * the blast that is not wearing a full acid suit. The burst repeats a few
 * times, then the block goes quiet until the next random tick charges it.
 */
public class AcidGeyserBlock extends class_2248 {
    /** Bursts left before the geyser goes quiet. Lives in the block state so it
     * survives chunk unloads. 0 is the idle variant. */
    public static final class_2758 BURSTS = class_2758.method_11867("bursts", 0, 3);

    /**
     * Pause between consecutive bursts; with three bursts the geyser stays active for two gaps
     * after the first one.
     */
    private static final int BURST_GAP_TICKS = 8;
    /** The blast column is drawn this many blocks above the surface. */
    private static final int ABOVE = 6;
    /**
     * Damage per burst to every living entity in the blast box that lacks a full acid suit.
     */
    private static final float SPLASH_DAMAGE = 4.0F;

    private static final class_2390 ACID = new class_2390(new Vector3f(0.55F, 0.95F, 0.2F), 1.4F);

    public AcidGeyserBlock(class_4970.class_2251 settings) {
        super(settings);
        // Default state is idle, so a freshly placed geyser waits for a random tick before
        // bursting.
        method_9590(method_9564().method_11657(BURSTS, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(BURSTS);
    }

    @Override
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Only an idle geyser charges; a random tick during a burst sequence must not reset the
        // count or schedule a second chain.
        if (state.method_11654(BURSTS) == 0) {
            // Idle: charge fully and start bursting on the next tick.
            world.method_8652(pos, state.method_11657(BURSTS, 3), 2);
            // A one-tick delay makes the first burst come from the scheduled tick, which is the
            // single place the count is spent.
            world.method_39279(pos, this, 1);
        }
    }

    @Override
    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        int left = state.method_11654(BURSTS);
        // Guards against a stale scheduled tick arriving after the count reached zero, for example
        // after the block state changed.
        if (left <= 0) return;

        burst(world, pos, random);

        // Flag 2 updates the state and notifies clients without a neighbour block update.
        world.method_8652(pos, state.method_11657(BURSTS, left - 1), 2);
        // The last burst (left == 1) schedules nothing, leaving the block at 0 and idle.
        if (left > 1) world.method_39279(pos, this, BURST_GAP_TICKS);
    }

    private static void burst(class_3218 world, class_2338 pos, class_5819 random) {
        // Walk up to the surface: the first non-acid block ends the column.
        int surface = pos.method_10264() + 1;
        // Stops at the build height so a column of acid reaching the top cannot loop past the
        // world.
        while (surface < world.method_31600()
                && isAcid(world, new class_2338(pos.method_10263(), surface, pos.method_10260()))) surface++;
        double x = pos.method_10263() + 0.5;
        double z = pos.method_10260() + 0.5;

        // Rising spray column between the floor and the surface.
        for (int y = pos.method_10264() + 1; y < surface; y++) {
            world.method_14199(class_2398.field_11238, x, y + 0.5, z, 3, 0.2, 0.4, 0.2, 0.05);
            world.method_14199(ACID, x, y + 0.5, z, 1, 0.15, 0.4, 0.15, 0.0);
        }
        // And a momentary spout above the acid surface.
        for (int y = surface; y <= surface + ABOVE; y++) {
            // The spread widens by 0.08 per block above the surface, from 0.25 at the surface to
            // 0.73 at six blocks up.
            world.method_14199(ACID, x, y + 0.2, z, 6, 0.25 + (y - surface) * 0.08, 0.4, 0.25 + (y - surface) * 0.08, 0.0);
        }
        world.method_14199(class_2398.field_11202, x, surface + 0.2, z, 30, 0.6, 0.1, 0.6, 0.3);

        world.method_43128(null, x, surface, z, class_3417.field_19195, class_3419.field_15245, 1.6F, 0.7F);
        world.method_43128(null, x, surface, z, class_3417.field_14576, class_3419.field_15245, 1.2F,
                0.6F + random.method_43057() * 0.3F);

        // The blast box covers only the spout above the surface, one block either side of the
        // centre; entities down in the column are not hit.
        class_238 column = new class_238(x - 1.0, surface, z - 1.0, x + 1.0, surface + ABOVE, z + 1.0);
        for (class_1309 living : world.method_8390(class_1309.class, column, e -> e.method_5805())) {
            // A push of 0.6 upward; setting the velocity-changed flag makes the client pick up the
            // new motion.
            living.method_5762(0.0, 0.6, 0.0);
            living.field_6037 = true;
            if (!AcidSuit.fullSet(living)) {
                living.method_5643(world.method_48963().method_48795(AcidBlock.DAMAGE), SPLASH_DAMAGE);
            }
        }
    }

    private static boolean isAcid(class_3218 world, class_2338 pos) {
        class_3610 fluid = world.method_8316(pos);
        return fluid.method_39360(GalaxyFluids.STILL_ACID) || fluid.method_39360(GalaxyFluids.FLOWING_ACID);
    }
}
