/*
 * Routes main-hand use on a block to TrowelMechanics.use on the server and maps its boolean onto
 * an action result. Off-hand use and contexts without a server player pass.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.prof.TrowelMechanics;

/**
 * The Builder's trowel. Main-hand use on a block is handled server-side by
 * {@link ru.pelrabex.galaxy.prof.TrowelMechanics}.
 */
public class TrowelItem extends class_1792 {
    public TrowelItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        if (context.method_20287() != class_1268.field_5808) {
            return class_1269.field_5811;
        }
        // The client returns the same result as a server success without calling TrowelMechanics,
        // which runs only for a server player.
        if (context.method_8045().method_8608()) {
            return class_1269.field_5812;
        }
        if (!(context.method_8036() instanceof class_3222 player)) {
            return class_1269.field_5811;
        }
        boolean worked = TrowelMechanics.use(player, context);
        return worked ? class_1269.field_5812 : class_1269.field_5814;
    }
}
