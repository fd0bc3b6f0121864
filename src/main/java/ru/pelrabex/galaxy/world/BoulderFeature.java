/*
 * Places a flattened rock dome of radius 1 to 3, filling each column of its square around the
 * origin with blocks from the configured provider. The ground under the origin must carry one of
 * four tags, or nothing is placed. Each column follows its own surface height and may dip below it
 * by `SINK`, so the dome drapes over uneven ground. Only cells that `replaceable` accepts are
 * changed, and the result is true if any block was set.
 */
package ru.pelrabex.galaxy.world;

import com.mojang.serialization.Codec;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3031;
import net.minecraft.class_3175;
import net.minecraft.class_3481;
import net.minecraft.class_5281;
import net.minecraft.class_5819;
import net.minecraft.class_5821;

/** Валун из блоков конфигурации: приплюснутая полусфера на земле. */
public class BoulderFeature extends class_3031<class_3175> {
	private static final int MIN_RADIUS = 1;
	private static final int MAX_RADIUS = 3;

	/** Во сколько раз валун ниже своего радиуса: чем больше, тем площе. */
	private static final double FLATTEN = 1.6;

	/** Насколько валун врастает в землю. */
	private static final int SINK = 1;

	public BoulderFeature(Codec<class_3175> codec) {
		super(codec);
	}

	@Override
	public boolean method_13151(class_5821<class_3175> context) {
		class_5281 world = context.method_33652();
		class_5819 random = context.method_33654();
		class_2338 origin = context.method_33655();

		int radius = MIN_RADIUS + random.method_43048(MAX_RADIUS - MIN_RADIUS + 1);
		int baseY = world.method_8624(class_2902.class_2903.field_13195, origin.method_10263(), origin.method_10260());
		// The ground check applies only under the origin; other columns are tested just for height
		// difference and replaceability.
		if (!sits(world, new class_2338(origin.method_10263(), baseY - 1, origin.method_10260()))) return false;

		boolean placed = false;
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dz = -radius; dz <= radius; dz++) {
				int x = origin.method_10263() + dx;
				int z = origin.method_10260() + dz;
				int ground = world.method_8624(class_2902.class_2903.field_13195, x, z);
				// Столбец со слишком большим перепадом высоты пропускаем.
				if (Math.abs(ground - baseY) > radius) continue;

				// Jitters the edge to between radius - 0.45 and radius + 0.45, roughening the
				// outline. Example: radius 2 with edge 2.0 at dx = dz = 1 gives flat = 4 - 2 = 2,
				// and sqrt(2) / 1.6 = 0.88 rounds to height 1.
				double edge = radius + random.method_43058() * 0.9 - 0.45;
				double flat = edge * edge - (dx * dx + dz * dz);
				if (flat <= 0) continue;

				int height = (int) Math.round(Math.sqrt(flat) / FLATTEN);
				// Starting at -SINK fills one layer below the surface, so even an edge column with
				// height 0 gets two cells.
				for (int dy = -SINK; dy <= height; dy++) {
					class_2338 pos = new class_2338(x, ground + dy, z);
					if (!replaceable(world, pos)) continue;
					// Asks the provider for a state at every cell, so the provider can vary the
					// rock across the boulder.
					class_2680 rock = context.method_33656().comp_156().method_23455(random, pos);
					world.method_8652(pos, rock, 2);
					placed = true;
				}
			}
		}
		return placed;
	}

	private static boolean sits(class_5281 world, class_2338 pos) {
		class_2680 ground = world.method_8320(pos);
		return ground.method_26164(class_3481.field_29822)
				|| ground.method_26164(class_3481.field_25806)
				|| ground.method_26164(class_3481.field_15466)
				|| ground.method_26164(class_3481.field_36265);
	}

	private static boolean replaceable(class_5281 world, class_2338 pos) {
		class_2680 state = world.method_8320(pos);
		return state.method_26215()
				|| state.method_26164(class_3481.field_44471)
				|| state.method_26164(class_3481.field_29822)
				|| state.method_26164(class_3481.field_25806);
	}
}
