/*
 * Builds a stepped ramp outline for each horizontal facing once, at class load, and caches them in
 * a four-slot array keyed by the facing's horizontal index. The block stores a single facing
 * property. It defaults to north and is set on placement from the placing player's horizontal
 * direction. Rotation and mirroring update that property, and the outline lookup reads it back, so
 * the cached shape follows the stored facing.
 */
package ru.pelrabex.galaxy.block.builder;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/** Horizontally facing block with a stepped diagonal outline. */
public class DiagonalBlock extends class_2383 {
    public static final MapCodec<DiagonalBlock> CODEC = method_54094(DiagonalBlock::new);

    private static final class_265[] SHAPES = new class_265[4];

    static {
        // Runs once per horizontal direction. Each result lands in the slot given by that
        // direction's horizontal index, so all four slots are filled before any instance exists.
        for (class_2350 facing : class_2350.class_2353.field_11062) {
            // Eight two-pixel steps, full height at the facing side and
            // two pixels lower with each step away from it.
            class_265 shape = class_259.method_1073();
            for (int step = 0; step < 8; step++) {
                double low = step * 2.0;
                double high = low + 2.0;
                // Step 3, for example, gives low 6, high 8 and top 10: a slice two pixels deep and
                // ten pixels tall, starting six pixels in from the full-height side.
                double top = 16.0 - step * 2.0;
                class_265 box = switch (facing) {
                    case field_11043 -> class_2248.method_9541(0, 0, low, 16, top, high);
                    case field_11035 -> class_2248.method_9541(0, 0, 16 - high, 16, top, 16 - low);
                    case field_11039 -> class_2248.method_9541(low, 0, 0, high, top, 16);
                    default -> class_2248.method_9541(16 - high, 0, 0, 16 - low, top, 16);
                };
                shape = class_259.method_1084(shape, box);
            }
            // Simplifying merges touching boxes of the eight-step union before the shape is
            // cached.
            SHAPES[facing.method_10161()] = shape.method_1097();
        }
    }

    public DiagonalBlock(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.method_9564().method_11657(field_11177, class_2350.field_11043));
    }

    @Override
    protected MapCodec<? extends class_2383> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11177);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        return this.method_9564().method_11657(field_11177, ctx.method_8042());
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPES[state.method_11654(field_11177).method_10161()];
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(field_11177, rotation.method_10503(state.method_11654(field_11177)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // The mirror is turned into the rotation it applies to the current facing, and that
        // rotation is then applied to the whole state.
        return state.method_26186(mirror.method_10345(state.method_11654(field_11177)));
    }
}
