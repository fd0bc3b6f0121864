package ru.pelrabex.galaxy.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_4538;
import net.minecraft.class_4864;
import net.minecraft.class_4865;
import net.minecraft.class_4970;

/**
 * Body of a tropical vine column - every block above the growing tip
 * {@link TropicalVineBlock}.
 */
public class TropicalVinePlantBlock extends class_4864 {

    public static final MapCodec<TropicalVinePlantBlock> CODEC = method_54094(TropicalVinePlantBlock::new);

    /** Full-height body segment. */
    private static final class_265 SHAPE = class_2248.method_9541(1.0, 0.0, 1.0, 15.0, 16.0, 15.0);

    public TropicalVinePlantBlock(class_4970.class_2251 settings) {
        super(settings, class_2350.field_11033, SHAPE, false);
    }

    @Override
    public MapCodec<TropicalVinePlantBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected class_4865 method_24945() {
        // The cast relies on TROPICAL_VINE being registered as a TropicalVineBlock.
        return (class_4865) GalaxyBlocks.TROPICAL_VINE;
    }

    /** Needs another vine block or a block that can hold it above. */
    @Override
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        class_2338 above = pos.method_10084();
        class_2680 anchor = world.method_8320(above);
        // The same support rule as the tip applies, so a body segment breaks once the block above
        // stops holding it.
        return anchor.method_27852(this) || anchor.method_27852(method_24945())
                || VineAnchor.canHangUnder(world, above);
    }
}
