package ru.pelrabex.galaxy.block;

import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * A tile piece that places the stage matching {@code pixels}, growing an
 * existing tile instead when aimed at one.
 */
public class TileItem extends class_1747 {
    private final int pixels;

    public TileItem(class_2248 block, class_1792.class_1793 settings, int pixels) {
        super(block, settings);
        this.pixels = pixels;
    }

    /** Slice height in sixteenths of a block. */
    public int pixels() {
        return this.pixels;
    }

    @Override
    protected boolean method_7708(class_1750 context, class_2680 state) {
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        class_2680 existing = world.method_8320(pos);
        // Aimed at an existing tile, the piece thickens that column.
        int grown = GalaxyBlocks.tilePixels(existing.method_26204()) + this.pixels;
        class_2248 taller = GalaxyBlocks.tileOfPixels(grown);
        // A null stage means no tile matches the sum, so the normal block is placed as usual.
        if (taller == null) {
            return super.method_7708(context, state);
        }
        // This swaps in the taller stage in place of the normal state; for example, 4 + 4 places
        // the 8-pixel tile.
        return super.method_7708(context, taller.method_9564());
    }

    /** The tile slice a stack holds, or 0 for anything but a tile. */
    public static int pixels(class_1799 stack) {
        return stack.method_7909() instanceof TileItem tile ? tile.pixels : 0;
    }
}
