/*
 * Beam block of the energy bridge that keeps itself alive only while a synthesizer feeds it. Each
 * block stores the horizontal axis of its beam. When it is added to the world it schedules a tick
 * 100 ticks later. Each such tick looks for a synthesizer along that axis, then either removes the
 * block or schedules the next check, so one chain of checks runs per block.
 */
package ru.pelrabex.galaxy.block.bridge;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_3218;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/**
 * Блок луча энергомоста. Периодически проверяет, есть ли вдоль его оси
 * синтезатор, и исчезает, если его нет.
 */
public class EnergyBridgeBlock extends class_2248 {
    public static final MapCodec<EnergyBridgeBlock> CODEC = method_54094(EnergyBridgeBlock::new);
    public static final class_2754<class_2350.class_2351> AXIS = class_2741.field_12529;
    /** Период самопроверки в тиках. */
    private static final int SELF_CHECK_TICKS = 100;

    public EnergyBridgeBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default axis is X; Bridge.lay overrides it with the beam direction's axis when it
        // places the block.
        method_9590(method_9564().method_11657(AXIS, class_2350.class_2351.field_11048));
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(AXIS);
    }

    /** Starts the periodic self-check. */
    @Override
    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
        world.method_39279(pos, this, SELF_CHECK_TICKS);
    }

    @Override
    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        if (!fedBySynthesizer(world, pos, state.method_11654(AXIS))) {
            // No synthesizer along the axis: the beam block disappears.
            world.method_8650(pos, false);
            return;
        }
        // Rescheduling happens only on success, so a removed block leaves no pending tick behind.
        world.method_39279(pos, this, SELF_CHECK_TICKS);
    }

    /**
     * Ищет синтезатор вдоль оси луча на расстоянии до LENGTH блоков в любой
     * из трёх полос.
     */
    private static boolean fedBySynthesizer(class_1937 world, class_2338 pos, class_2350.class_2351 axis) {
        // Both directions of the axis are scanned, because the block does not know which end its
        // synthesizer is on.
        for (class_2350 d : class_2350.values()) {
            if (d.method_10166() != axis) {
                continue;
            }
            class_2350 side = d.method_10170();
            for (int s = 1; s <= Bridge.LENGTH; s++) {
                class_2338 at = pos.method_10079(d, s);
                // Checking the three lanes lets side-lane blocks find the synthesizer in the
                // middle lane. For example, a block one lane to the side and three blocks out
                // finds it at s = 3, t = -1 or 1.
                for (int t = -1; t <= 1; t++) {
                    if (world.method_8320(at.method_10079(side, t)).method_27852(GalaxyBlocks.SYNTHESIZER)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Occasional particles above the beam. */
    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // The check passes on roughly one display tick in four, which keeps the particles sparse.
        if (random.method_43048(4) == 0) {
            world.method_8406(class_2398.field_11207,
                    pos.method_10263() + random.method_43058(), pos.method_10264() + 1.05,
                    pos.method_10260() + random.method_43058(), 0.0, 0.01, 0.0);
        }
    }
}
