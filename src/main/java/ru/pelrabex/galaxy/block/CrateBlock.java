package ru.pelrabex.galaxy.block;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2346;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

/**
 * Падающий ящик: по ПКМ весь столбик ящиков от него вверх сдвигается на одну
 * клетку прочь от нажатой грани. Столбик не выше 32 ящиков. Ставится только
 * туда, где нет жидкости.
 */
public class CrateBlock extends class_2346 {

	public static final MapCodec<CrateBlock> CODEC = method_54094(CrateBlock::new);
	private static final int MAX_COLUMN = 32;

	public CrateBlock(class_4970.class_2251 settings) {
		super(settings);
	}

	@Override
	protected MapCodec<? extends class_2346> method_53969() {
		return CODEC;
	}

	@Override
	protected boolean method_9558(final class_2680 state, final class_4538 world, final class_2338 pos) {
		// The cell must hold no fluid.
		return world.method_8316(pos).method_15769();
	}

	@Override
	protected class_1269 method_55766(final class_2680 state, final class_1937 world, final class_2338 pos,
									  final class_1657 player, final class_3965 hit) {
		if (world.method_8608()) {
			return class_1269.field_5812;
		}
		// Direction is away from the clicked face, so clicking the top face pushes down. A blocked
		// push returns field_5814 and moves nothing.
		return push(world, pos, hit.method_17780().method_10153()) ? class_1269.field_21466 : class_1269.field_5814;
	}

	/**
	 * Башню ящиков {@code pos, вверх} сдвинуть на клетку в {@code direction}.
	 * Атомарно: возвращает false (и не двигает ничего), если хоть одна клетка
	 * назначения занята чем-то кроме собратьев-ящиков.
	 */
	public static boolean push(final class_1937 world, final class_2338 pos, final class_2350 direction) {
		// Nothing changes until every target has been checked.
		final List<class_2338> column = column(world, pos);
		if (column.isEmpty()) {
			return false;
		}
		for (final class_2338 crate : column) {
			final class_2338 target = crate.method_10093(direction);
			// Targets inside the column count as free since those crates move too, as in an up or
			// down push.
			if (!column.contains(target) && !free(world, target)) {
				return false;
			}
		}
		// Every crate is cleared before any is placed, so a vertical move never overwrites a crate
		// still waiting to move. Flag 2 skips neighbour updates while the column is half moved.
		final List<class_2680> states = new ArrayList<>();
		for (final class_2338 crate : column) {
			states.add(world.method_8320(crate));
			world.method_8652(crate, class_2246.field_10124.method_9564(), 2);
		}
		for (int i = 0; i < column.size(); i++) {
			// states.get(i) belongs to column.get(i), so each crate keeps its own state.
			world.method_8652(column.get(i).method_10093(direction), states.get(i), 3);
		}
		// With the whole column in place, the cells it left update their neighbours, as a piston's
		// do, so what hung on or stood on a crate that moved away reacts to its going.
		for (int i = 0; i < column.size(); i++) {
			world.method_8452(column.get(i), states.get(i).method_26204());
		}
		// Sound plays at the clicked crate's old position.
		world.method_8396(null, pos, class_3417.field_14718, class_3419.field_15245, 0.7f, 0.8f);
		return true;
	}

	/** Стопка ящиков от {@code pos} вверх, снизу вверх; пусто — сдвигать нечего. */
	private static List<class_2338> column(final class_1937 world, final class_2338 pos) {
		final List<class_2338> column = new ArrayList<>();
		class_2338 above = pos;
		// Stops at the first non-crate or after 32; crates above the 32nd stay put. If pos is not
		// a crate the list is empty.
		while (column.size() < MAX_COLUMN && world.method_8320(above).method_26204() instanceof CrateBlock) {
			column.add(above);
			above = above.method_10084();
		}
		return column;
	}

	/** Клетка заменяема и без жидкости. */
	private static boolean free(final class_1937 world, final class_2338 pos) {
		return world.method_8320(pos).method_45474() && world.method_8316(pos).method_15769();
	}
}
