package ru.pelrabex.galaxy.block.builder;

import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_4970;

/**
 * Block carrying one of eight variants. The variant is purely position-based,
 * repeating a 2x2x2 pattern over world coordinates.
 */
public class FoundationBlock extends class_2248 {
    /**
     * Range 0 to 7 matches the three one-bit coordinate contributions of partAt.
     */
    public static final class_2758 PART = class_2758.method_11867("part", 0, 7);

    public FoundationBlock(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.method_9564().method_11657(PART, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(PART);
    }

    /** Position-derived variant: each axis of the 2x2x2 pattern contributes one bit. */
    public static int partAt(class_2338 pos) {
        return (pos.method_10263() & 1) | (pos.method_10264() & 1) << 1 | (pos.method_10260() & 1) << 2;
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        return this.method_9564().method_11657(PART, partAt(ctx.method_8037()));
    }

    @Override
    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
        // Blocks placed without a placement context still snap to the
        // position-derived variant.
        int part = partAt(pos);
        // Only writes when the variant differs, so the write this triggers finds a match and stops
        // instead of recursing.
        if (state.method_11654(PART) != part) {
            world.method_8652(pos, state.method_11657(PART, part), 3);
        }
    }
}
