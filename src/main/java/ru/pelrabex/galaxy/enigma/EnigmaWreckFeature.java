/*
 * World-gen feature that builds a small wreck site around the centre on a 5×5 patch of grass with
 * air above, at y 50 or higher. The site has a loot chest facing a random horizontal direction, a
 * back row of trapdoors, flanking blocks, two decorations in front and up to four scattered
 * pieces. All blocks go through set; it returns false and places nothing when the site check
 * fails, otherwise true.
 */
package ru.pelrabex.galaxy.enigma;

import com.mojang.serialization.Codec;

import net.minecraft.class_2246;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2482;
import net.minecraft.class_2533;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_2771;
import net.minecraft.class_2960;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_3749;
import net.minecraft.class_3922;
import net.minecraft.class_52;
import net.minecraft.class_5281;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_5821;
import net.minecraft.class_7924;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/**
 * Обломки на травяной площадке: сундук с добычей, люки, плиты, фонарь, костёр и разбросанный мусор.
 */
public class EnigmaWreckFeature extends class_3031<class_3111> {
	/**
	 * Loot table key in the galaxy-mod namespace, attached to the chest with a fresh random seed.
	 */
	public static final class_5321<class_52> LOOT = class_5321.method_29179(class_7924.field_50079,
			class_2960.method_60655("galaxy-mod", "chests/enigma_wreck"));

	private static final int MIN_Y = 50;

	public EnigmaWreckFeature(Codec<class_3111> codec) {
		super(codec);
	}

	@Override
	public boolean method_13151(class_5821<class_3111> context) {
		class_5281 reader = context.method_33652();
		class_2338 center = context.method_33655();
		class_5819 random = context.method_33654();
		// A centre below y 50 is refused before any block is read.
		if (center.method_10264() < MIN_Y) return false;

		// нужна площадка 5×5 из травы с воздухом сверху
		for (int dx = -2; dx <= 2; dx++) {
			for (int dz = -2; dz <= 2; dz++) {
				class_2338 ground = center.method_10069(dx, -1, dz);
				if (!reader.method_8320(ground).method_27852(class_2246.field_10219)
						|| !reader.method_22347(ground.method_10084())) {
					return false;
				}
			}
		}

		// front is a random horizontal direction and side is front turned a quarter; every offset
		// below rotates with them.
		class_2350 front = class_2350.class_2353.field_11062.method_10183(random);
		class_2350 side = front.method_10170();

		// вытоптанная земля вокруг
		for (int dx = -3; dx <= 3; dx++) {
				for (int dz = -3; dz <= 3; dz++) {
				class_2338 pos = center.method_10069(dx, -1, dz);
				if (reader.method_8320(pos).method_27852(class_2246.field_10219) && random.method_43057() < 0.7f) {
					set(reader, pos, random.method_43057() < 0.4f
							? class_2246.field_10253.method_9564()
							: class_2246.field_28685.method_9564());
				}
			}
		}

		// ровная площадка
		for (int i = -1; i <= 1; i++) {
			set(reader, center.method_10079(side, i).method_10079(front, -1), class_2246.field_10153.method_9564());
			// The centre cell is skipped because the chest goes there. Floor blocks sit at centre
			// height, replacing the air the site check required.
			if (i != 0) set(reader, center.method_10079(side, i), class_2246.field_10153.method_9564());
			// люки над задним рядом
			set(reader, center.method_10079(side, i).method_10079(front, -1).method_10084(),
					class_2246.field_10453.method_9564()
							.method_11657(class_2533.field_11177, front)
							.method_11657(class_2533.field_11631, random.method_43056()));
		}

		// по бокам от сундука
		set(reader, center.method_10079(side, -1).method_10084(),
				GalaxyBlocks.SMOOTH_LIMESTONE_SLAB.method_9564()
						.method_11657(class_2482.field_11501, class_2771.field_12681));
		set(reader, center.method_10079(side, 1).method_10084(), class_2246.field_10576.method_9564());

		set(reader, center,
				class_2246.field_10034.method_9564().method_11657(class_2281.field_10768, front));
		// добыча сундука
		if (reader.method_8321(center) instanceof class_2595 chest) {
			// The block entity exists only after the chest state is set, so the loot table is
			// attached afterward; the instanceof leaves any other entity alone.
			chest.method_54867(LOOT, random.method_43055());
		}

		set(reader, center.method_10079(front, 1).method_10079(side, 1),
				class_2246.field_22110.method_9564().method_11657(class_3749.field_16545, false));
		set(reader, center.method_10079(front, 2).method_10079(side, -1),
				class_2246.field_23860.method_9564()
						.method_11657(class_3922.field_17352, true)
						.method_11657(class_3922.field_17353, false));

		// разбросанные обломки
		for (int i = 0; i < 4; i++) {
			// Offsets run from -3 to 3 on both axes at centre height. A cell is used only if it is
			// air over a non-air block, so a piece can fail or hit a cell used before.
			class_2338 pos = center.method_10069(random.method_43048(7) - 3, 0, random.method_43048(7) - 3);
			if (reader.method_22347(pos) && !reader.method_22347(pos.method_10074())) {
				set(reader, pos, random.method_43056()
						? class_2246.field_10576.method_9564()
						: GalaxyBlocks.SMOOTH_LIMESTONE_SLAB.method_9564()
						.method_11657(class_2482.field_11501, class_2771.field_12681));
			}
		}
		return true;
	}

	private static void set(class_5281 world, class_2338 pos, class_2680 state) {
		// Flag 2 sends the change to clients without neighbour updates.
		world.method_8652(pos, state, 2);
	}
}
