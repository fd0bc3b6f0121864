/*
 * Plant-type block whose outline, a 12×13×12-pixel box, is shifted by the state's model offset at
 * each position. CODEC rebuilds the block from its settings.
 */
package ru.pelrabex.galaxy.enigma;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2261;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/**
 * Осколок Энигмы: растениеподобный блок, форма сдвигается вместе со смещением модели.
 */
public class EnigmaShardBlock extends class_2261 {
	/**
	 * Returned by method_53969; it constructs instances from block settings.
	 */
	public static final MapCodec<EnigmaShardBlock> CODEC = class_2248.method_54094(EnigmaShardBlock::new);

	private static final class_265 SHAPE = class_2248.method_9541(2, 0, 2, 14, 13, 14);

	public EnigmaShardBlock(class_4970.class_2251 settings) {
		super(settings);
	}

	@Override
	protected MapCodec<? extends class_2261> method_53969() {
		return CODEC;
	}

	@Override
	protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		// The offset depends on pos, so the same SHAPE lands differently at each position.
		class_243 offset = state.method_26226(world, pos);
		return SHAPE.method_1096(offset.field_1352, offset.field_1351, offset.field_1350);
	}
}
