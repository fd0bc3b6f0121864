/*
 * A beam block that lies horizontally along one of two axes, stored in the class_2741.field_12529
 * property. Placement picks the axis across the placer's view direction, and the shape is a bar
 * half a block thick through the cell centre along the stored axis.
 */
package ru.pelrabex.galaxy.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/**
 * Строительная полубалка: лежит горизонтально (вдоль оси X или Z),
 * ставится поперёк взгляда игрока.
 */
public class HorizontalBeamBlock extends class_2248 {

	public static final MapCodec<HorizontalBeamBlock> CODEC = method_54094(HorizontalBeamBlock::new);

	/**
	 * These shapes use block units rather than the 16-grid: the full length 0..1 along the bar's
	 * axis and the middle half 0.25..0.75 across it.
	 */
	private static final class_265 ALONG_X = class_259.method_1081(0.0, 0.25, 0.25, 1.0, 0.75, 0.75);
	private static final class_265 ALONG_Z = class_259.method_1081(0.25, 0.25, 0.0, 0.75, 0.75, 1.0);

	public HorizontalBeamBlock(class_4970.class_2251 settings) {
		super(settings);
		// The default axis is field_11048, the value method_9530 maps to ALONG_X.
		this.method_9590(this.method_9595().method_11664()
			.method_11657(class_2741.field_12529, class_2350.class_2351.field_11048));
	}

	@Override
	protected MapCodec<? extends class_2248> method_53969() {
		return CODEC;
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(class_2741.field_12529);
	}

	@Override
	public class_2680 method_9605(class_1750 context) {
		// A direction on axis field_11048 gives a beam on field_11051, and any other direction
		// gives field_11048, so the beam lies across where the placer looks.
		class_2350.class_2351 axis = context.method_8042().method_10166() == class_2350.class_2351.field_11048
			? class_2350.class_2351.field_11051 : class_2350.class_2351.field_11048;
		return this.method_9564().method_11657(class_2741.field_12529, axis);
	}

	@Override
	protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		// Every value other than field_11048, not just field_11051, gets ALONG_Z.
		return state.method_11654(class_2741.field_12529) == class_2350.class_2351.field_11048 ? ALONG_X : ALONG_Z;
	}
}
