/*
 * Defines a full-width mat whose height follows a layers property from 1 to 7, with each layer
 * adding 2 pixels and new mats starting at 4 layers. The same precomputed box is returned for all
 * four shape queries, and placement is allowed at every position. Using the block's own item on a
 * mat adds a layer up to the cap, and any item can replace a mat that has a single layer.
 */
package ru.pelrabex.galaxy.block;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_2769;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

/** A leaf mat stacked up to seven high. */
public class PalmLeafLayerBlock extends class_2248 {
    /**
     * Cap for the layers property; at 2 pixels per layer, the tallest mat is 14 of 16 pixels high.
     */
    public static final int MAX_LAYERS = 7;
    public static final class_2758 LAYERS = class_2758.method_11867("layers", 1, MAX_LAYERS);

    /**
     * Indexed directly by the layer count, hence MAX_LAYERS + 1 entries; for example, 3 layers
     * gives a box 6 pixels high.
     */
    private static final class_265[] SHAPES = new class_265[MAX_LAYERS + 1];

    static {
        for (int layers = 0; layers <= MAX_LAYERS; layers++) {
            SHAPES[layers] = class_2248.method_9541(0.0, 0.0, 0.0, 16.0, layers * 2.0, 16.0);
        }
    }

    public PalmLeafLayerBlock(class_4970.class_2251 settings) {
        super(settings);
        // New mats start at 4 layers, which is a box 8 pixels high, or half a block.
        method_9590(method_9564().method_11657(LAYERS, 4));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(LAYERS);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos,
            class_3726 context) {
        return SHAPES[state.method_11654(LAYERS)];
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos,
            class_3726 context) {
        return SHAPES[state.method_11654(LAYERS)];
    }

    @Override
    protected class_265 method_26159(class_2680 state, class_1922 world, class_2338 pos,
            class_3726 context) {
        return SHAPES[state.method_11654(LAYERS)];
    }

    @Override
    protected class_265 method_25959(class_2680 state, class_1922 world, class_2338 pos) {
        return SHAPES[state.method_11654(LAYERS)];
    }

    /**
     * Returns true for every state and position, so the mat can be placed anywhere, even with
     * nothing beneath it.
     */
    @Override
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        return true;
    }

    @Override
    protected boolean method_9616(class_2680 state, class_1750 context) {
        // Holding this block's item while below 7 layers allows stacking, limited to the top face
        // when method_7717() is true. Any other item, or a full mat, can replace only a
        // single-layer mat. For example, a 7-layer mat with the same item falls through to layers
        // == 1 and returns false.
        int layers = state.method_11654(LAYERS);
        if (context.method_8041().method_31574(this.method_8389()) && layers < MAX_LAYERS) {
            return !context.method_7717() || context.method_8038() == class_2350.field_11036;
        }
        return layers == 1;
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // When the replace check lets the item target an existing mat, that mat is the state at
        // the placement position, so it gains one layer instead of being given a fresh 4-layer
        // state; Math.min keeps the count at 7 or below.
        class_2680 existing = context.method_8045().method_8320(context.method_8037());
        if (existing.method_27852(this)) {
            return existing.method_11657(LAYERS, Math.min(MAX_LAYERS, existing.method_11654(LAYERS) + 1));
        }
        return super.method_9605(context);
    }

}
