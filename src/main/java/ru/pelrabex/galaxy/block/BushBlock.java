package ru.pelrabex.galaxy.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2261;
import net.minecraft.class_2338;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/** Обычный кустарник: растёт на земле, проходим насквозь, окрашивается под траву биома. */
public class BushBlock extends class_2261 {
    public static final MapCodec<BushBlock> CODEC = method_54094(BushBlock::new);

    /**
     * In pixels the box runs 2 to 14 on x and z and 0 to 13 in height, a 12x13x12 box centred
     * before the offset.
     */
    private static final class_265 SHAPE = class_2248.method_9541(2.0, 0.0, 2.0, 14.0, 13.0, 14.0);

    public BushBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends class_2261> method_53969() {
        return CODEC;
    }

    /**
     * Only the x and z of the offset are applied. The y stays 0, so the box never leaves the
     * ground.
     */
    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Settings give the block a random XZ offset; the shape follows it.
        return SHAPE.method_1096(state.method_26226(world, pos).field_1352, 0.0, state.method_26226(world, pos).field_1350);
    }
}
