package ru.pelrabex.galaxy.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/**
 * A tile slab {@code pixels} sixteenths of a block tall. Another tile
 * piece placed into it grows it, up to a full block.
 */
public class TileBlock extends class_2248 {
    /**
     * The codec always builds the 4-pixel stage, so a stage's height is not carried by the codec.
     */
    public static final MapCodec<TileBlock> CODEC = method_54094(settings -> new TileBlock(settings, 4));

    private final class_265 shape;
    private final int pixels;

    public TileBlock(class_4970.class_2251 settings, int pixels) {
        super(settings);
        this.pixels = pixels;
        // For example, 4 pixels gives a slab 0.25 of a block tall.
        this.shape = class_259.method_1081(0.0, 0.0, 0.0, 1.0, pixels / 16.0, 1.0);
    }

    /** Slice height in sixteenths of a block. */
    public int pixels() {
        return this.pixels;
    }

    @Override
    protected boolean method_9616(class_2680 state, class_1750 context) {
        // A non-tile item adds 0, so grown equals pixels and only the default rule decides. A
        // result over 16 (e.g. 12 + 8 = 20) is refused.
        int grown = this.pixels + TileItem.pixels(context.method_8041());
        return (grown > this.pixels && grown <= 16) || super.method_9616(state, context);
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return this.shape;
    }
}
