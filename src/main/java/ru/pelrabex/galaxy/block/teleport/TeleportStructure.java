package ru.pelrabex.galaxy.block.teleport;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

import ru.pelrabex.galaxy.block.CounterBlock;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.factory.UraniumFactory;

/**
 * The teleport pad, as the world records it.
 *
 * <p>A synthesizer at the centre of a floor pad and another in a roof pad above it, a beam in
 * each horizontal direction, a uranium factory behind three of the beams, and on the fourth
 * side a spine carrying two rows of counters and two collider generators. The counters hold
 * the destination coordinates.</p>
 */
public final class TeleportStructure {

	/**
	 * The pad reaches one block out from the centre on each side, giving three by three.
	 */
	public static final int PAD = 1;
	/** Height of the roof pad above the floor pad. */
	public static final int HEADROOM = 3;
	/** Beam blocks in each direction. */
	public static final int BEAM_LENGTH = 5;
	/** First step of the spine, just past the beam. */
	public static final int SPINE_END = 7;
	/** Step along the panel of the first counter. */
	public static final int FIRST_COUNTER = 8;
	/** Steps between the counters of neighbouring digits. */
	public static final int COUNTER_SPACING = 2;
	/** Digits per flank. */
	public static final int DIGITS = 4;
	/** Sideways distance of the counters from the spine. */
	public static final int COUNTER_OFFSET = 2;
	/** Height of the counters above the spine. */
	public static final int COUNTER_HEIGHT = 1;
	/** Extra step along the panel for the row on side {@code -1}. */
	public static final int ROW_STAGGER = 1;
	/** Last step of the spine. */
	public static final int PLATFORM_END = 15;
	/**
	 * One uranium block per factory per trip, and a valid structure has exactly three factories.
	 */
	public static final int URANIUM_COST = 3;
	/** Step along the panel of the two generators. */
	public static final int GENERATOR_ALONG = 7;
	/** Sideways distance of the generators from the spine. */
	public static final int GENERATOR_OFFSET = 1;
	/**
	 * Half-width of the chamber, and also the side index of one flank; the other flank is its
	 * negative, so the loops over side visit just -1 and 1.
	 */
	public static final int SIDE_Z = 1;
	public static final int SIDE_X = -SIDE_Z;

	private final boolean valid;
	private final String errorKey;
	private final class_2338 centre;
	private final class_2350 panel;
	private final List<class_2338> factories;

	private TeleportStructure(String errorKey) {
		this(false, errorKey, null, null, List.of());
	}

	private TeleportStructure(boolean valid, String errorKey, class_2338 centre, class_2350 panel,
			List<class_2338> factories) {
		this.valid = valid;
		this.errorKey = errorKey;
		this.centre = centre;
		this.panel = panel;
		this.factories = factories;
	}

	public boolean valid() {
		return valid;
	}

	public String errorKey() {
		return errorKey;
	}

	public class_2338 centre() {
		return centre;
	}

	/** The direction without a factory, along which the panel runs. */
	public class_2350 panel() {
		return panel;
	}

	/** The synthesizers of the three uranium factories. */
	public List<class_2338> factories() {
		return factories;
	}

	/** Checks the structure around {@code floorSynthesizer} and reports the first fault found. */
	public static TeleportStructure at(class_1937 world, class_2338 floorSynthesizer) {
		class_2338 centre = floorSynthesizer;

		if (!world.method_8320(centre).method_27852(GalaxyBlocks.SYNTHESIZER)) {
			return new TeleportStructure("galaxy.teleport.error.no_centre");
		}

		if (!pad(world, centre) || !pad(world, centre.method_10086(HEADROOM))) {
			return new TeleportStructure("galaxy.teleport.error.pads");
		}

		if (!world.method_8320(centre.method_10086(HEADROOM)).method_27852(GalaxyBlocks.SYNTHESIZER)) {
			return new TeleportStructure("galaxy.teleport.error.roof_synthesizer");
		}

		class_2350 panel = null;
		List<class_2338> factories = new ArrayList<>();

		// Only the four horizontal directions. The panel is the first direction with no factory; a
		// second such direction means the structure is invalid.
		for (class_2350 direction : class_2350.class_2353.field_11062) {
			if (!beam(world, centre, direction)) {
				return new TeleportStructure("galaxy.teleport.error.beams");
			}

			class_2338 factory = factoryBehind(world, centre, direction);

			if (factory != null) {
				factories.add(factory);
			} else if (panel == null) {
				panel = direction;
			} else {
				return new TeleportStructure("galaxy.teleport.error.factories");
			}
		}

		// Covers the case where all four directions have factories, so no panel side is left.
		if (factories.size() != 3 || panel == null) {
			return new TeleportStructure("galaxy.teleport.error.factories");
		}

		if (!spine(world, centre, panel)) {
			return new TeleportStructure("galaxy.teleport.error.panel");
		}

		if (!counters(world, centre, panel)) {
			return new TeleportStructure("galaxy.teleport.error.counters");
		}

		// Both generators are checked by block, one on each side of the spine.
		for (int side = -SIDE_Z; side <= SIDE_Z; side += 2) {
			if (!world.method_8320(generatorPos(centre, panel, side))
					.method_27852(GalaxyBlocks.COLLIDER_GENERATOR)) {
				return new TeleportStructure("galaxy.teleport.error.generators");
			}
		}

		// The factory list is copied so later changes to the working list cannot reach the
		// structure.
		return new TeleportStructure(true, null, centre, panel, List.copyOf(factories));
	}

	/** The eight blocks around {@code middle} at its height; the middle itself is not checked. */
	private static boolean pad(class_1937 world, class_2338 middle) {
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				if (dx == 0 && dz == 0) {
					continue;
				}

				if (!world.method_8320(middle.method_10069(dx, 0, dz)).method_27852(class_2246.field_10540)) {
					return false;
				}
			}
		}

		return true;
	}

	/** The beam from the pad outwards: steps 2 to 6 along {@code direction}. */
	private static boolean beam(class_1937 world, class_2338 centre, class_2350 direction) {
		for (int step = 2; step <= 1 + BEAM_LENGTH; step++) {
			if (!world.method_8320(centre.method_10079(direction, step)).method_27852(class_2246.field_10085)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * The synthesizer of a valid uranium factory behind the beam in {@code direction}: steps 7
	 * to 9 out, up to two blocks up or down. Null if there is none.
	 */
	private static class_2338 factoryBehind(class_1937 world, class_2338 centre, class_2350 direction) {
		// Steps 7 to 9 overlap the start of the spine; only the panel direction has no factory
		// found there.
		for (int step = SPINE_END; step <= SPINE_END + 2; step++) {
			for (int dy = -2; dy <= 2; dy++) {
				class_2338 pos = centre.method_10079(direction, step).method_10086(dy);

				if (world.method_8320(pos).method_27852(GalaxyBlocks.SYNTHESIZER)
						&& UraniumFactory.scan(world, pos).valid()) {
					return pos;
				}
			}
		}

		return null;
	}

	/** The spine along the panel, from the end of the beam to its last step. */
	private static boolean spine(class_1937 world, class_2338 centre, class_2350 panel) {
		for (int step = SPINE_END; step <= PLATFORM_END; step++) {
			if (!world.method_8320(centre.method_10079(panel, step)).method_27852(class_2246.field_10085)) {
				return false;
			}
		}

		return true;
	}

	/** Both flanks, every digit: a counter and the rib under it. */
	private static boolean counters(class_1937 world, class_2338 centre, class_2350 panel) {
		for (int digit = 0; digit < DIGITS; digit++) {
			for (int side = -SIDE_Z; side <= SIDE_Z; side += 2) {
				class_2338 counter = counterPos(centre, panel, side, digit);

				if (!world.method_8320(counter).method_27852(GalaxyBlocks.COUNTER)) {
					return false;
				}

				// The rib sits below the counter, one block back toward the spine.
				class_2350 across = across(panel, side);
				// The rib sits one block lower, and one step back from the counter toward the
				// spine.
				class_2338 rib = counter.method_10087(COUNTER_HEIGHT).method_10093(across.method_10153());

				if (!world.method_8320(rib).method_27852(class_2246.field_10085)) {
					return false;
				}
			}
		}

		return true;
	}

	/** The sideways direction: counter-clockwise of the panel for a negative {@code side}, clockwise otherwise. */
	private static class_2350 across(class_2350 panel, int side) {
		return side < 0 ? panel.method_10160() : panel.method_10170();
	}

	/**
	 * The counter for one digit on one flank: along the panel from the first counter, the row
	 * on side {@code -1} one step further, beside the spine and one block up.
	 */
	public static class_2338 counterPos(class_2338 centre, class_2350 panel, int side, int digit) {
		// On side -1 the counters sit at steps 9, 11, 13 and 15, and on side 1 at 8, 10, 12 and
		// 14.
		int along = FIRST_COUNTER + digit * COUNTER_SPACING + (side == -1 ? ROW_STAGGER : 0);

		return centre.method_10079(panel, along)
				.method_10079(across(panel, side), COUNTER_OFFSET)
				.method_10086(COUNTER_HEIGHT);
	}

	/**
	 * Reads the number on one flank, most significant digit first. It is negative when the
	 * block at {@link #signPos(int)} is air.
	 */
	public int read(class_1937 world, int side) {
		int value = 0;

		for (int digit = 0; digit < DIGITS; digit++) {
			int shown = CounterBlock.valueAt(world, counterPos(centre, panel, side, digit));

			// A negative reading counts as zero.
			value = value * 10 + Math.max(0, shown);
		}

		// If the block at the sign position is air the number is negative, so coordinates run from
		// -9999 to 9999.
		return world.method_8320(signPos(side)).method_26215() ? -value : value;
	}

	/** The block marking the flank's sign: one step back toward the centre from the first counter. */
	public class_2338 signPos(int side) {
		// For digit 0 this is one step back toward the centre along the panel from that flank's
		// first counter.
		return counterPos(centre, panel, side, 0).method_10093(panel.method_10153());
	}

	/** A collider generator's place: at the start of the spine, one block to the given side. */
	public static class_2338 generatorPos(class_2338 centre, class_2350 panel, int side) {
		return centre.method_10079(panel, GENERATOR_ALONG)
				.method_10079(across(panel, side), GENERATOR_OFFSET);
	}

	public List<class_2338> generators() {
		// Side -1 comes before side 1, the same order in which the structure checks them.
		return List.of(generatorPos(centre, panel, -1), generatorPos(centre, panel, 1));
	}

	/** The sideways direction of one flank's row. */
	public static class_2350 rowSide(class_2350 panel, int side) {
		return across(panel, side);
	}
}
