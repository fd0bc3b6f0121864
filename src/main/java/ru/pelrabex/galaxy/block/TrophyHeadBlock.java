/*
 * Defines a head block with a horizontal facing that turns to look at the player who places it,
 * and that can be equipped in the head slot.
 */
package ru.pelrabex.galaxy.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1304;
import net.minecraft.class_1750;
import net.minecraft.class_2248;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_4970;
import net.minecraft.class_5151;

/**
 * Trophy head that faces the placing player and can be worn in the head slot.
 */
public class TrophyHeadBlock extends class_2383 implements class_5151 {

    public static final MapCodec<TrophyHeadBlock> CODEC = method_54094(TrophyHeadBlock::new);

    public TrophyHeadBlock(class_4970.class_2251 settings) {
        super(settings);
        // Faces north until placement sets a direction.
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
        // Takes the opposite of the player's horizontal facing, so a player looking south places a
        // head facing north, towards them.
        return this.method_9564().method_11657(field_11177, ctx.method_8042().method_10153());
    }

    /** Worn in the head slot. */
    @Override
    public class_1304 method_7685() {
        return class_1304.field_6169;
    }
}
