package ru.pelrabex.galaxy.block.field;

import java.util.List;

import net.minecraft.class_1750;
import net.minecraft.class_1767;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2346;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_2754;
import net.minecraft.class_3218;
import net.minecraft.class_4970;
import net.minecraft.class_5819;
import net.minecraft.class_8567;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.explosion.Emp;

/**
 * Projects a column of {@link ForceFieldBlock force field} plates straight up,
 * at most {@link #MAX_HEIGHT} high, in the generator's colour. An {@link Emp}
 * jams the generator and drops its column; once the EMP no longer covers it the
 * generator comes back online and the column is rebuilt.
 */
public class ForceFieldGeneratorBlock extends class_2248 {

	/**
	 * Shared with the plate block, so one colour value is used for the generator and its column.
	 */
	public static final class_2754<class_1767> COLOR = ForceFieldBlock.COLOR;
	/** Set while the generator is jammed by an EMP. */
	public static final class_2746 JAMMED = class_2746.method_11825("jammed");

	/**
	 * The column never extends past this many blocks above the generator, and clear and recolour
	 * stop at the same limit.
	 */
	public static final int MAX_HEIGHT = 129;

	public ForceFieldGeneratorBlock(class_4970.class_2251 settings) {
		super(settings);
		method_9590(method_9564().method_11657(COLOR, class_1767.field_7951).method_11657(JAMMED, false));
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(COLOR, JAMMED);
	}

	/**
	 * Jams the generator for at least {@code ticks} ticks. A live generator is
	 * marked jammed and its column is removed; an already jammed one only gets
	 * a new check scheduled.
	 */
	public static void jam(class_1937 world, class_2338 generator, int ticks) {
		class_2680 state = world.method_8320(generator);
		if (!(state.method_26204() instanceof ForceFieldGeneratorBlock block)) return;
		if (!state.method_11654(JAMMED)) {
			// Flag 3 notifies neighbours and clients. The column is removed only on the first jam;
			// a second jam skips the clearing.
			world.method_8652(generator, state.method_11657(JAMMED, true), 3);
			clear(world, generator);
		}
		// Ticks are clamped to at least 1 so a zero or negative duration still schedules a check.
		world.method_39279(generator, block, Math.max(1, ticks));
	}

	/** Stays jammed while an EMP still covers the column, otherwise comes back online. */
	@Override
	protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
		if (!state.method_11654(JAMMED)) return;
		// The EMP is measured against the height the column could reach when reviving, including
		// blocks it would sweep away.
		int left = Emp.remainingForGenerator(world, pos, columnHeight(world, pos, true));
		if (left > 0) {
			world.method_39279(pos, this, left);
		} else {
			// Unjamming changes the state, which re-enters onBlockAdded with waking set, and that
			// rebuilds the column.
			world.method_8652(pos, state.method_11657(JAMMED, false), 3);
		}
	}

	/**
	 * Only jammed generators take random ticks, used as a fallback for a lost scheduled check.
	 */
	@Override
	protected boolean method_9542(class_2680 state) {
		return state.method_11654(JAMMED);
	}

	/** Recovers a jammed generator whose scheduled check is missing. */
	@Override
	protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
		if (state.method_11654(JAMMED) && !world.method_14196().method_8674(pos, this)) {
			method_9588(state, world, pos, random);
		}
	}

	@Override
	public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
		// Smoke appears only on about one client display tick in three while jammed, and a
		// flame-like extra on a quarter of those.
		if (!state.method_11654(JAMMED) || random.method_43048(3) != 0) return;
		world.method_8406(class_2398.field_29644,
				pos.method_10263() + random.method_43058(), pos.method_10264() + 1.02D, pos.method_10260() + random.method_43058(),
				(random.method_43058() - 0.5) * 0.2, 0.15, (random.method_43058() - 0.5) * 0.2);
		if (random.method_43048(4) == 0) {
			world.method_8406(class_2398.field_11251,
					pos.method_10263() + 0.5, pos.method_10264() + 1.05D, pos.method_10260() + 0.5, 0.0, 0.03, 0.0);
		}
	}

	@Override
	public class_2680 method_9605(class_1750 ctx) {
		return method_9564().method_11657(COLOR, ForceFieldGeneratorItem.colourOf(ctx.method_8041()));
	}

	@Override
	protected List<class_1799> method_9560(class_2680 state, class_8567.class_8568 builder) {
		return List.of(ForceFieldGeneratorItem.of(state.method_11654(COLOR), 1));
	}

	@Override
	protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
		super.method_9615(state, world, pos, oldState, notify);
		// Client worlds and jammed states do nothing; the jammed state is handled by the scheduled
		// tick.
		if (world.method_8608() || state.method_11654(JAMMED)) return;

		// A generator coming out of a jam rebuilds its column, breaking through what grew into it.
		boolean waking = oldState.method_27852(this) && oldState.method_11654(JAMMED);
		int height = columnHeight(world, pos, waking);
		// Height 0 means the block directly above is occupied, so there is nothing to project.
		if (height == 0) return;
		int left = Emp.remainingForGenerator(world, pos, height);
		if (left > 0) {
			// A generator placed or woken inside an active EMP jams immediately for the remaining
			// time.
			jam(world, pos, left);
		} else if (waking) {
			revive(world, pos, state.method_11654(COLOR));
		} else {
			project(world, pos, state.method_11654(COLOR));
		}
	}

	@Override
	protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
		// Only the generator being replaced by a different block drops the column; state changes
		// such as jamming or recolouring keep it.
		if (!world.method_8608() && !newState.method_27852(this)) {
			clear(world, pos);
		}
		super.method_9536(state, world, pos, newState, moved);
	}

	/** Fills the air above the generator with fresh plates until something else is in the way. */
	public static void project(class_1937 world, class_2338 generator, class_1767 color) {
		// An occupied block directly above stops the projection entirely, even if an old plate
		// sits higher up.
		if (!world.method_8320(generator.method_10084()).method_26215()) return;
		class_2680 field = GalaxyBlocks.FORCE_FIELD.method_9564()
				.method_11657(ForceFieldBlock.COLOR, color);
		for (int i = 1; i <= MAX_HEIGHT; i++) {
			class_2338 pos = generator.method_10086(i);
			// Stops below the world's top build height.
			if (pos.method_10264() >= world.method_31600()) break;
			// Existing plates are overwritten too, which resets their phase and colour.
			class_2680 cell = field.method_11657(ForceFieldBlock.PHASE, 0);
			class_2680 existing = world.method_8320(pos);
			if (existing.method_27852(GalaxyBlocks.FORCE_FIELD)) {
				world.method_8501(pos, cell);
			} else if (existing.method_26215()) {
				world.method_8501(pos, cell);
			} else {
				break;
			}
		}
	}

	/** Plates reachable from the top face before the build limit or a wall. */
	public static int columnHeight(class_1937 world, class_2338 generator, boolean waking) {
		class_2338.class_2339 at = new class_2338.class_2339();
		for (int i = 1; i <= MAX_HEIGHT; i++) {
			at.method_10103(generator.method_10263(), generator.method_10264() + i, generator.method_10260());
			// For example, a generator two blocks below the top limit yields 1.
			if (at.method_10264() >= world.method_31600()) return i - 1;
			class_2680 cell = world.method_8320(at);
			boolean open = waking
					? (cell.method_26215() || cell.method_27852(GalaxyBlocks.FORCE_FIELD) || sweepable(cell))
					: (cell.method_26215() || (i > 1 && cell.method_27852(GalaxyBlocks.FORCE_FIELD)));
			if (!open) return i - 1;
		}
		return MAX_HEIGHT;
	}

	/** Replaceable and falling blocks a reviving column may break through. */
	private static boolean sweepable(class_2680 state) {
		// Replaceable blocks such as grass, and falling blocks like sand or gravel.
		return state.method_45474() || state.method_26204() instanceof class_2346;
	}

	/** Reforms a column dropped by an EMP wave, colour and all. */
	public static void revive(class_1937 world, class_2338 generator, class_1767 color) {
		int height = columnHeight(world, generator, true);
		class_2680 field = GalaxyBlocks.FORCE_FIELD.method_9564()
				.method_11657(ForceFieldBlock.COLOR, color).method_11657(ForceFieldBlock.PHASE, 0);
		for (int i = 1; i <= height; i++) {
			class_2338 pos = generator.method_10086(i);
			// Blocks in the way are broken with drops; fluids are simply replaced.
			class_2680 swept = world.method_8320(pos);
			// Only non-fluid blocks are broken; a fluid source has a non-empty fluid state and is
			// overwritten directly.
			if (!swept.method_26215() && !swept.method_27852(GalaxyBlocks.FORCE_FIELD)
					&& swept.method_26227().method_15769()) {
				world.method_22352(pos, true);
			}
			world.method_8501(pos, field);
		}
	}

	/** Removes the field plates directly above the generator. */
	public static void clear(class_1937 world, class_2338 generator) {
		for (int i = 1; i <= MAX_HEIGHT; i++) {
			class_2338 pos = generator.method_10086(i);
			// Stops at the first cell that is not a plate, so plates separated by a gap are left
			// in place.
			if (!world.method_8320(pos).method_27852(GalaxyBlocks.FORCE_FIELD)) break;
			world.method_8501(pos, class_2246.field_10124.method_9564());
		}
	}

	/** Recolours the generator and the field column above it. */
	public static void recolour(class_1937 world, class_2338 generator, class_1767 color) {
		class_2680 state = world.method_8320(generator);
		if (!(state.method_26204() instanceof ForceFieldGeneratorBlock)) return;
		// The generator's new state triggers onBlockAdded, which may re-project before the loop
		// recolours the plates.
		world.method_8501(generator, state.method_11657(COLOR, color));
		for (int i = 1; i <= MAX_HEIGHT; i++) {
			class_2338 pos = generator.method_10086(i);
			class_2680 cell = world.method_8320(pos);
			if (cell.method_27852(GalaxyBlocks.FORCE_FIELD)) {
				world.method_8501(pos, cell.method_11657(ForceFieldBlock.COLOR, color));
			} else {
				break;
			}
		}
	}
}
