/*
 * Runs a countdown on scheduled ticks. LIFE drops by one every 100 ticks until it reaches 1. BLINK
 * then rises by one every 10 ticks, and the tick after BLINK reaches 10 breaks the block without
 * drops. A platform with LIFE L of at least 1 lasts (L + 1) × 100 ticks, and LIFE 0 lasts as long
 * as LIFE 1.
 */
package ru.pelrabex.galaxy.block.builder;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_4970;
import net.minecraft.class_5819;
import net.minecraft.class_8923;

/**
 * Temporary platform that counts its life down once every STEP_TICKS ticks,
 * then blinks BLINK_STEPS times before breaking itself.
 */
public class PlatformBlock extends class_8923 {
    public static final MapCodec<PlatformBlock> CODEC = method_54094(PlatformBlock::new);

    /** Remaining life steps before the platform starts blinking. */
    public static final class_2758 LIFE = class_2758.method_11867("life", 0, 8);
    /** Blink steps done while expiring; odd values are the flashing phase. */
    public static final class_2758 BLINK = class_2758.method_11867("blink", 0, 10);

    /**
     * Five seconds at twenty ticks per second.
     */
    public static final int STEP_TICKS = 20 * 5;
    public static final int BLINK_TICKS = 10;
    public static final int BLINK_STEPS = BLINK_TICKS;

    public PlatformBlock(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.method_9564().method_11657(LIFE, 0).method_11657(BLINK, 0));
    }

    @Override
    protected MapCodec<? extends PlatformBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(LIFE, BLINK);
    }

    /** Default state with its life set from the given number of seconds. */
    public class_2680 lasting(int seconds) {
        // 30 seconds gives 30 / 5 - 1 = 5, which lasts (5 + 1) × 100 = 600 ticks, or 30 seconds.
        // Anything under 10 seconds clamps to 0 and lasts 10 seconds.
        int steady = Math.clamp(seconds / 5 - 1, 0, 8);
        return this.method_9564().method_11657(LIFE, steady);
    }

    public static boolean flashing(class_2680 state) {
        return state.method_28498(BLINK) && state.method_11654(BLINK) % 2 == 1;
    }

    @Override
    protected void method_9615(
        class_2680 state,
        class_1937 world,
        class_2338 pos,
        class_2680 oldState,
        boolean notify
    ) {
        // State changes within this block also reach this hook. Returning here stops the
        // countdown's own updates from scheduling a second tick.
        if (oldState.method_27852(this)) {
            return;
        }
        // A newly placed state that is already blinking resumes at blink speed.
        world.method_39279(pos, this, state.method_11654(BLINK) > 0 ? BLINK_TICKS : STEP_TICKS);
    }

    @Override
    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        int life = state.method_11654(LIFE);
        if (life > 1) {
            // Flag 2 sends the change to clients without notifying neighbours.
            world.method_8652(pos, state.method_11657(LIFE, life - 1), 2);
            world.method_39279(pos, this, STEP_TICKS);
            return;
        }
        int blink = state.method_11654(BLINK);
        if (blink >= BLINK_STEPS) {
            world.method_22352(pos, false);
            return;
        }
        world.method_8652(pos, state.method_11657(LIFE, 0).method_11657(BLINK, blink + 1), 2);
        world.method_39279(pos, this, BLINK_TICKS);
    }
}
