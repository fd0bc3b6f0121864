/*
 * Defines a two-cell coffin whose cells are told apart by PART (foot or head) and turned by the
 * horizontal facing property field_11177. Placement puts the foot at the clicked cell, but only
 * when the next cell along the facing can take this placement and lies inside the world border;
 * the server then writes the head into that cell. Each half watches the neighbour toward its
 * partner and becomes air once that partner is gone. Using either half on the server seats a
 * vampire player at the head cell through Seat, and sheltered lets other code ask whether a seated
 * player lies in a coffin.
 */
package ru.pelrabex.galaxy.block;

import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2742;
import net.minecraft.class_2754;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.event.Seat;
import ru.pelrabex.galaxy.race.Race;

/**
 * Гроб: двухблочный блок (изножье + изголовье), в который может лечь только вампир.
 */
public class CoffinBlock extends class_2383 {

	public static final MapCodec<CoffinBlock> CODEC = CoffinBlock.method_54094(CoffinBlock::new);
	/**
	 * Which half a cell holds: field_12557 marks the foot, the cell the player placed, and
	 * field_12560 marks the head written beside it.
	 */
	public static final class_2754<class_2742> PART = class_2741.field_12483;

	/**
	 * Height added to the head cell's Y when seating, in block units: 0.125 is 2/16, the top of
	 * the 2-high bottom box in HEAD_BOXES, so the player rests on the coffin floor.
	 */
	private static final double FLOOR = 0.125;

	/** Боксы части „голова" (16-сетка): дно, две боковые стенки и торцевая стенка. */
	private static final double[][] HEAD_BOXES = {
		{2, 0, 1, 14, 2, 16},   // дно
		{2, 2, 1, 3, 8, 16},
		{13, 2, 1, 14, 8, 16},
		{2, 0, 0, 14, 8, 1}     // торцевая стенка
	};
	/** Боксы части „ноги": один сплошной короб. */
	private static final double[][] FOOT_BOXES = {
		{2, 0, 0, 14, 9, 16}
	};

	/**
	 * Both maps are built once, when the class loads, from boxes drawn for the unrotated case;
	 * method_9530 only looks them up.
	 */
	private static final Map<class_2350, class_265> HEAD_SHAPES = shapes(HEAD_BOXES);
	private static final Map<class_2350, class_265> FOOT_SHAPES = shapes(FOOT_BOXES);

	public CoffinBlock(class_4970.class_2251 settings) {
		super(settings);
		// Default state is facing field_11043 with the foot part; method_9605 replaces the facing
		// when the block is placed.
		this.method_9590(this.method_9564()
			.method_11657(field_11177, class_2350.field_11043)
			.method_11657(PART, class_2742.field_12557));
	}

	@Override
	protected MapCodec<? extends class_2383> method_53969() {
		return CODEC;
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		// Both properties must be registered here, because calling method_11657 with a property
		// the state lacks throws.
		builder.method_11667(field_11177, PART);
	}

	/** Повернуть 16-сеточные боксы под каждое горизонтальное направление. */
	private static Map<class_2350, class_265> shapes(double[][] boxes) {
		// Turns each box about the vertical axis through the cell centre, once for each direction
		// in class_2353.field_11062, and unions the results. For example, the bottom box spans x
		// 2..14 and z 1..16; for field_11034 r becomes {16-16, 16-1, 2, 14}, so x 0..15 and z
		// 2..14, and for field_11035 it becomes x 2..14 and z 0..15. Y values pass through
		// unchanged, and the default branch keeps the boxes as written.
		final Map<class_2350, class_265> out = new EnumMap<>(class_2350.class);
		for (final class_2350 facing : class_2350.class_2353.field_11062) {
			class_265 shape = class_259.method_1073();
			for (final double[] b : boxes) {
				double x1 = b[0], z1 = b[2], x2 = b[3], z2 = b[5];
				final double[] r;
				switch (facing) {
					case field_11034 -> r = new double[]{16 - z2, 16 - z1, x1, x2};
					case field_11035 -> r = new double[]{16 - x2, 16 - x1, 16 - z2, 16 - z1};
					case field_11039 -> r = new double[]{z1, z2, 16 - x2, 16 - x1};
					default -> r = new double[]{x1, x2, z1, z2};
				}
				// r holds {minX, maxX, minZ, maxZ}, so it is spread into method_9541's (x1, y1,
				// z1, x2, y2, z2) order; the union starts from the empty shape method_1073.
				shape = class_259.method_1084(shape, class_2248.method_9541(r[0], b[1], r[2], r[1], b[4], r[3]));
			}
			out.put(facing, shape);
		}
		return out;
	}

	@Override
	protected class_265 method_9530(final class_2680 state, final class_1922 world, final class_2338 pos, final class_3726 context) {
		return (state.method_11654(PART) == class_2742.field_12560 ? HEAD_SHAPES : FOOT_SHAPES)
			.get(state.method_11654(field_11177));
	}

	/**
	 * The foot finds its partner along the facing and the head finds it opposite the facing; a
	 * foot facing north has its head to the north, and that head finds the foot to the south.
	 */
	private static class_2350 towardOther(final class_2680 state) {
		return state.method_11654(PART) == class_2742.field_12557
			? state.method_11654(field_11177)
			: state.method_11654(field_11177).method_10153();
	}

	@Override
	public class_2680 method_9605(final class_1750 ctx) {
		// The head goes one cell past the clicked cell in the placer's direction. Returning null
		// cancels placement when that cell cannot be replaced or lies outside the border.
		final class_2350 facing = ctx.method_8042();
		final class_2338 head = ctx.method_8037().method_10093(facing);
		final class_1937 world = ctx.method_8045();
		if (world.method_8320(head).method_26166(ctx)
			&& world.method_8621().method_11952(head)) {
			return this.method_9564()
				.method_11657(field_11177, facing)
				.method_11657(PART, class_2742.field_12557);
		}
		return null;
	}

	@Override
	public void method_9567(final class_1937 world, final class_2338 pos, final class_2680 state,
						 final class_1309 placer, final class_1799 stack) {
		// The head is written only on the server. The state here is the foot's, so its facing
		// points at the head cell; the neighbour updates follow only once both halves exist.
		super.method_9567(world, pos, state, placer, stack);
		if (!world.method_8608()) {
			// Вторая половина — изголовье в сторону FACING
			final class_2338 head = pos.method_10093(state.method_11654(field_11177));
			world.method_8652(head, state.method_11657(PART, class_2742.field_12560), 3);
			world.method_8408(pos, class_2246.field_10124);
			state.method_30101(world, pos, 3);
		}
	}

	@Override
	protected class_2680 method_9559(final class_2680 state, final class_2350 direction,
									 final class_2680 neighborState, final class_1936 world, final class_2338 pos,
									 final class_2338 neighborPos) {
		// Only the side toward the partner is checked. The half stays while that neighbour is this
		// block with the other PART value; otherwise it becomes air, so removing one half clears
		// the other through this update.
		if (direction == towardOther(state)) {
			// Без второй половины гроба эта половина исчезает
			return neighborState.method_27852(this) && neighborState.method_11654(PART) != state.method_11654(PART)
				? state
				: class_2246.field_10124.method_9564();
		}
		return super.method_9559(state, direction, neighborState, world, pos, neighborPos);
	}

	@Override
	public class_2680 method_9576(final class_1937 world, final class_2338 pos, final class_2680 state,
							  final class_1657 player) {
		// On the server, a creative player breaking the foot first clears a matching head with
		// flags 35 and sends world event 2001 for it; the normal break then runs for the foot.
		// Checking the head's block and part keeps it from removing some other block.
		if (!world.method_8608() && player.method_7337() && state.method_11654(PART) == class_2742.field_12557) {
			// В творческом режиме изголовье убирается без дропа
			final class_2338 head = pos.method_10093(towardOther(state));
			final class_2680 other = world.method_8320(head);
			if (other.method_27852(this) && other.method_11654(PART) == class_2742.field_12560) {
				world.method_8652(head, class_2246.field_10124.method_9564(), 35);
				world.method_8444(player, 2001, head, class_2248.method_9507(other));
			}
		}
		return super.method_9576(world, pos, state, player);
	}

	@Override
	protected class_1269 method_55766(final class_2680 state, final class_1937 world, final class_2338 pos,
									  final class_1657 player, final class_3965 hit) {
		// The client returns field_5812 at once; the race check and the seating run only on the
		// server, and only for a class_3222 player.
		if (world.method_8608()) {
			return class_1269.field_5812;
		}
		if (!(player instanceof class_3222)) {
			return class_1269.field_5811;
		} else {
			final class_3222 serverPlayer = (class_3222) player;
			// Только представители расы Вампира могут лечь в гроб.
			if (((GalaxyPlayerDataHolder) serverPlayer).galaxy$getState().race()
				!= Race.VAMPIRE) {
				serverPlayer.method_7353(class_2561.method_43471("galaxy.coffin.not_vampire")
					.method_27692(class_124.field_1080), true);
				return class_1269.field_21466;
			}
			// A second use while seated stands the player up, so clicks switch between lying and
			// rising. This comes after the race check, so it is reached only by vampires.
			if (Seat.isSeated(serverPlayer)) {
				Seat.stand(serverPlayer);
				return class_1269.field_21466;
			}
			// Игрок ложится на изголовье лицом к изножью
			final class_2338 headPos = state.method_11654(PART) == class_2742.field_12560 ? pos : pos.method_10093(state.method_11654(field_11177));
			final float yaw = state.method_11654(field_11177).method_10153().method_10144();
			// The seat is the centre of the head cell in x and z, FLOOR above its base. If sitAt
			// fails a busy message is shown, and the use is consumed either way.
			if (Seat.sitAt(serverPlayer, headPos.method_10263() + 0.5, headPos.method_10264() + FLOOR, headPos.method_10260() + 0.5, yaw)) {
				serverPlayer.method_7353(class_2561.method_43471("galaxy.coffin.lay")
						.method_27692(class_124.field_1079),
					true);
			} else {
				serverPlayer.method_7353(class_2561.method_43471("galaxy.coffin.busy")
						.method_27692(class_124.field_1080),
					true);
			}
			return class_1269.field_21466;
		}
	}

	/**
	 * Игрок лежит в гробу — значит, укрыт от солнца.
	 */
	public static boolean sheltered(final class_3222 player) {
		// isSeated is checked first, so the block lookup at the ridden entity's position runs only
		// for seated players; the result is true only when that block is a coffin.
		return Seat.isSeated(player)
			&& player.method_37908().method_8320(player.method_5854().method_24515())
				.method_26204() instanceof CoffinBlock;
	}

	@Override
	protected class_2680 method_9598(final class_2680 state, final class_2470 rotation) {
		// Rotation and mirroring change only the facing; PART is kept, so foot and head keep their
		// roles.
		return state.method_11657(field_11177, rotation.method_10503(state.method_11654(field_11177)));
	}

	@Override
	protected class_2680 method_9569(final class_2680 state, final class_2415 mirror) {
		return state.method_26186(mirror.method_10345(state.method_11654(field_11177)));
	}
}
