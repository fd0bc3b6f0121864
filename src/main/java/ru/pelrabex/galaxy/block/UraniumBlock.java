/*
 * Defines a falling block that shows two small yellow-green dust particles rising from random
 * points inside it on each display tick. On a random tick it checks all six neighbours. If at
 * least one is air and none is plasma, it turns into stone with one chance in DECAY_CHANCE.
 */
package ru.pelrabex.galaxy.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2346;
import net.minecraft.class_2350;
import net.minecraft.class_2390;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.joml.Vector3f;

import ru.pelrabex.galaxy.fluid.GalaxyFluids;

/**
 * Falling uranium block that gives off faint yellow-green particles.
 * Exposed to air and not touching plasma, it slowly decays into stone.
 */
public class UraniumBlock extends class_2346 {
    public static final MapCodec<UraniumBlock> CODEC = method_54094(UraniumBlock::new);

    /** One in this many random ticks decays an exposed block. */
    private static final int DECAY_CHANCE = 30;

    public UraniumBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public MapCodec<? extends class_2346> method_53969() {
        return CODEC;
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        for (int i = 0; i < 2; i++) {
            double x = pos.method_10263() + random.method_43058();
            double y = pos.method_10264() + random.method_43058();
            double z = pos.method_10260() + random.method_43058();
            // Particle colour is 0.78, 0.85, 0.19 at scale 0.7, with an upward speed of 0.02 and
            // no sideways speed.
            world.method_8406(new class_2390(new Vector3f(0.78f, 0.85f, 0.19f), 0.7f),
                    x, y, z, 0.0, 0.02, 0.0);
        }
    }

    @Override
    protected boolean method_9542(class_2680 state) {
        // Turns on random ticks, which drive decay.
        return true;
    }

    @Override
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Both neighbour scans run before the roll; with any open side and no plasma, the block
        // decays on average once per 30 random ticks.
        if (!isTouchingAir(world, pos) || isTouchingPlasma(world, pos)) {
            return;
        }
        if (random.method_43048(DECAY_CHANCE) != 0) {
            return;
        }
        // Replaces the block with the default stone state.
        world.method_8501(pos, class_2246.field_10340.method_9564());
    }

    private static boolean isTouchingAir(class_1937 world, class_2338 pos) {
        // Checks all six directions, including up and down.
        for (class_2350 direction : class_2350.values()) {
            if (world.method_8320(pos.method_10093(direction)).method_26215()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isTouchingPlasma(class_1937 world, class_2338 pos) {
        for (class_2350 direction : class_2350.values()) {
            if (world.method_8320(pos.method_10093(direction)).method_27852(GalaxyFluids.PLASMA)) {
                return true;
            }
        }
        return false;
    }
}
