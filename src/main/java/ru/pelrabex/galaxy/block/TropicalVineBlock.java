package ru.pelrabex.galaxy.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_4538;
import net.minecraft.class_4865;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * Growing tip of a hanging tropical vine. It grows straight down, and every
 * block it leaves behind is a {@link TropicalVinePlantBlock}.
 */
public class TropicalVineBlock extends class_4865 {

    public static final MapCodec<TropicalVineBlock> CODEC = method_54094(TropicalVineBlock::new);

    /** A quarter footprint, snug against the block it hangs from. */
    private static final class_265 SHAPE = class_2248.method_9541(4.0, 9.0, 4.0, 12.0, 16.0, 12.0);

    private static final int MIN_LENGTH = 10;
    private static final int MAX_LENGTH = 15;
    private static final double GROWTH_CHANCE = 0.1;

    public TropicalVineBlock(class_4970.class_2251 settings) {
        // The tip grows downward with a 0.1 chance per growth check.
        super(settings, class_2350.field_11033, SHAPE, false, GROWTH_CHANCE);
    }

    @Override
    public MapCodec<TropicalVineBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected int method_26376(class_5819 random) {
        // The target length is 10 to 15 blocks inclusive.
        return MIN_LENGTH + random.method_43048(MAX_LENGTH - MIN_LENGTH + 1);
    }

    @Override
    protected class_2248 method_24946() {
        return GalaxyBlocks.TROPICAL_VINE_PLANT;
    }

    @Override
    protected boolean method_24949(class_2680 state) {
        // The vine extends only into air.
        return state.method_26215();
    }

    /** Hangs from another vine block or from a block that can hold it. */
    @Override
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        class_2338 above = pos.method_10084();
        class_2680 anchor = world.method_8320(above);
        // The tip may hang under its own kind, under the body block, or under an anchor that
        // VineAnchor accepts.
        return anchor.method_27852(this) || anchor.method_27852(method_24946())
                || VineAnchor.canHangUnder(world, above);
    }
}
