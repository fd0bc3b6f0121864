/*
 * Places a small shop building at a fixed offset from the casino's doorstep and spawns its broker
 * inside. build runs its steps in a set order: it empties a box around the site, lays the floor
 * and foundation, raises the walls and front, fills the display rows, adds the roof and awning,
 * then places lights, floating sign text and the broker. Every coordinate is an offset from the
 * one floor position, and every block write goes through set with the same flag value.
 */
package ru.pelrabex.galaxy.world;

import net.minecraft.class_124;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2760;
import net.minecraft.class_2771;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.PawnShopBlock;
import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.entity.PawnBrokerEntity;

/** Builds the pawnshop next to the casino. */
public final class PawnBuild {

	private PawnBuild() {}

	/**
	 * SIDE and FRONT shift the site sideways and forward from the casino doorstep; spot also drops
	 * it one block, so the floor layer sits one below doorstep height.
	 */
	private static final int SIDE = -13;
	private static final int FRONT = -8;

	public static class_2338 spot(MinecraftServer server) {
		class_2338 doorstep = CasinoBuild.doorstep(CasinoBuild.centre(server));
		return doorstep.method_10069(SIDE, -1, FRONT);
	}

	/**
	 * Walls stand at x = -4 and x = 4, the back wall at z = 3 and the front wall at z = -4, so the
	 * shell is 9 blocks wide and 8 deep; WALL has the same value as HALF_X.
	 */
	private static final int HALF_X = 4;
	private static final int BACK = 3;
	private static final int FRONT_WALL = -4;
	private static final int WALL = HALF_X;

	public static void build(MinecraftServer server, class_2338 floor) {
		class_3218 world = server.method_30002();
		GalaxyMod.LOGGER.info("Ломбард поставлен на {}, {}, {}", floor.method_10263(), floor.method_10264(), floor.method_10260());
		// clear runs first so later steps write into an empty box; broker runs last, after the
		// room around its cell exists.
		clear(world, floor);
		ground(world, floor);
		walls(world, floor);
		front(world, floor);
		display(world, floor);
		roof(world, floor);
		lights(world, floor);
		broker(world, floor);
	}

	private static void clear(class_3218 world, class_2338 floor) {
		// Empties x -6..6, z -6..5, y 1..8, two blocks past the walls on every side, which covers
		// the awning row at z = -6 and the sign text at y 6.
		for (int x = -WALL - 2; x <= WALL + 2; x++)
			for (int z = FRONT_WALL - 2; z <= BACK + 2; z++)
				for (int y = 1; y <= 8; y++)
					set(world, floor.method_10069(x, y, z), class_2246.field_10124.method_9564());
	}

	private static void ground(class_3218 world, class_2338 floor) {
		for (int x = -HALF_X - 1; x <= HALF_X + 1; x++) {
			for (int z = FRONT_WALL - 1; z <= BACK + 1; z++) {
				// Over x -5..5 and z -5..4, a cell is inside when x is in -3..3 and z in -3..2;
				// inside cells get one floor state plus a layer at y 1, while the rim gets another
				// state.
				boolean inside = Math.abs(x) < HALF_X && z > FRONT_WALL && z < BACK;
				set(world, floor.method_10069(x, 0, z),
						inside ? class_2246.field_10093.method_9564() : class_2246.field_10056.method_9564());
				if (inside) set(world, floor.method_10069(x, 1, z), class_2246.field_10536.method_9564());
				// Down to four blocks below the floor, any position that is empty or fails the
				// solidity check is filled, so the building does not rest on gaps.
				for (int down = 1; down <= 4; down++) {
					class_2338 under = floor.method_10069(x, -down, z);
					if (world.method_8320(under).method_26215() || !world.method_8320(under).method_26212(world, under))
						set(world, under, class_2246.field_10340.method_9564());
				}
			}
		}
	}

	private static void walls(class_3218 world, class_2338 floor) {
		// Three wall layers cover the back row and both side columns; the front row gets only its
		// corners here, because front fills x -3..3. plank picks the corner state at x = ±4 on the
		// back and at z = -4 or 3 on the sides.
		for (int y = 1; y <= 3; y++) {
			for (int x = -WALL; x <= WALL; x++)
				set(world, floor.method_10069(x, y, BACK), plank(x == -WALL || x == WALL));
			for (int z = FRONT_WALL; z <= BACK; z++) {
				set(world, floor.method_10069(-WALL, y, z), plank(z == FRONT_WALL || z == BACK));
				set(world, floor.method_10069(WALL, y, z), plank(z == FRONT_WALL || z == BACK));
			}
		}
		// Layer y 4 is a ring around the whole perimeter, front included, capping all four walls.
		for (int x = -WALL; x <= WALL; x++) {
			set(world, floor.method_10069(x, 4, BACK), class_2246.field_10205.method_9564());
			set(world, floor.method_10069(x, 4, FRONT_WALL), class_2246.field_10205.method_9564());
		}
		for (int z = FRONT_WALL; z <= BACK; z++) {
			set(world, floor.method_10069(-WALL, 4, z), class_2246.field_10205.method_9564());
			set(world, floor.method_10069(WALL, 4, z), class_2246.field_10205.method_9564());
		}
	}

	private static class_2680 plank(boolean corner) {
		return corner ? class_2246.field_10374.method_9564() : class_2246.field_9975.method_9564();
	}

	private static void front(class_3218 world, class_2338 floor) {
		for (int x = -3; x <= 3; x++) {
			// Columns x -1..1 form the counter window: at y 1 the pawnshop block sits at x = 0
			// between two corner-plank blocks, with two more layers above; columns x = ±2 and ±3
			// are filled solid for y 1..3.
			boolean window = Math.abs(x) <= 1;
			if (window) {
				set(world, floor.method_10069(x, 1, FRONT_WALL), x == 0
						? GalaxyBlocks.PAWNSHOP.method_9564().method_11657(PawnShopBlock.FACING, class_2350.field_11043)
						: class_2246.field_10374.method_9564());
				set(world, floor.method_10069(x, 2, FRONT_WALL), class_2246.field_10576.method_9564());
				set(world, floor.method_10069(x, 3, FRONT_WALL), class_2246.field_10576.method_9564());
			} else {
				for (int y = 1; y <= 3; y++)
					set(world, floor.method_10069(x, y, FRONT_WALL), class_2246.field_10033.method_9564());
			}
		}
	}

	private static void display(class_3218 world, class_2338 floor) {
		// Two-block shelves stand just inside the front wall at z = -3, on x -3,-2 and x 2,3, each
		// with a y 2 layer; x -1..1 stays open, which keeps the broker's cell at x = 0 free.
		var left = new class_2248[] { class_2246.field_10205, class_2246.field_10201 };
		var right = new class_2248[] { class_2246.field_10201, class_2246.field_10234 };
		for (int i = 0; i < left.length; i++) {
			set(world, floor.method_10069(-3 + i, 1, FRONT_WALL + 1), left[i].method_9564());
			set(world, floor.method_10069(2 + i, 1, FRONT_WALL + 1), right[i].method_9564());
			set(world, floor.method_10069(-3 + i, 2, FRONT_WALL + 1), class_2246.field_10033.method_9564());
			set(world, floor.method_10069(2 + i, 2, FRONT_WALL + 1), class_2246.field_10033.method_9564());
		}
		// The back shelf at z = 2 covers x -2..2, each with a layer above; the two extra blocks at
		// x = ±3 make the row span the full inner width.
		var goods = new class_2248[] { class_2246.field_10205, class_2246.field_10234, class_2246.field_10201,
				class_2246.field_10234, class_2246.field_10205 };
		for (int i = 0; i < goods.length; i++) {
			set(world, floor.method_10069(-2 + i, 1, BACK - 1), goods[i].method_9564());
			set(world, floor.method_10069(-2 + i, 2, BACK - 1), class_2246.field_10033.method_9564());
		}
		set(world, floor.method_10069(-3, 1, BACK - 1), class_2246.field_16328.method_9564());
		set(world, floor.method_10069(3, 1, BACK - 1), class_2246.field_16328.method_9564());
	}

	private static void roof(class_3218 world, class_2338 floor) {
		// Roof layer y 5 overhangs the walls by one block (x -5..5, z -5..4), and a y 6 ring of
		// slab states runs along its edge.
		for (int x = -WALL - 1; x <= WALL + 1; x++)
			for (int z = FRONT_WALL - 1; z <= BACK + 1; z++)
				set(world, floor.method_10069(x, 5, z), class_2246.field_10075.method_9564());
		for (int x = -WALL - 1; x <= WALL + 1; x++) {
			set(world, floor.method_10069(x, 6, FRONT_WALL - 1), slab());
			set(world, floor.method_10069(x, 6, BACK + 1), slab());
		}
		for (int z = FRONT_WALL - 1; z <= BACK + 1; z++) {
			set(world, floor.method_10069(-WALL - 1, 6, z), slab());
			set(world, floor.method_10069(WALL + 1, 6, z), slab());
		}
		// The awning row at z = -6 sits two blocks in front of the front wall and rests on posts
		// at x = ±4 for y 1..4.
		for (int x = -HALF_X; x <= HALF_X; x++)
			set(world, floor.method_10069(x, 5, FRONT_WALL - 2),
					class_2246.field_10616.method_9564()
							.method_11657(class_2741.field_12481, class_2350.field_11035)
							.method_11657(class_2741.field_12518, class_2760.field_12619));
		for (int y = 1; y <= 4; y++) {
			set(world, floor.method_10069(-HALF_X, y, FRONT_WALL - 2), class_2246.field_10132.method_9564());
			set(world, floor.method_10069(HALF_X, y, FRONT_WALL - 2), class_2246.field_10132.method_9564());
		}
	}

	private static class_2680 slab() {
		return class_2246.field_10500.method_9564()
				.method_11657(class_2741.field_12485, class_2771.field_12681);
	}

	/**
	 * Five lit states: two under the awning at x = ±2, one over the room centre at z = 0 (BACK -
	 * 3), and two above the back shelf ends at x = ±3.
	 */
	private static void lights(class_3218 world, class_2338 floor) {
		set(world, floor.method_10069(-2, 4, FRONT_WALL - 2),
				class_2246.field_16541.method_9564().method_11657(class_2741.field_16561, true));
		set(world, floor.method_10069(2, 4, FRONT_WALL - 2),
				class_2246.field_16541.method_9564().method_11657(class_2741.field_16561, true));
		set(world, floor.method_10069(0, 3, BACK - 3),
				class_2246.field_16541.method_9564().method_11657(class_2741.field_16561, true));
		set(world, floor.method_10069(-3, 3, BACK - 1),
				class_2246.field_16541.method_9564().method_11657(class_2741.field_16561, true));
		set(world, floor.method_10069(3, 3, BACK - 1),
				class_2246.field_16541.method_9564().method_11657(class_2741.field_16561, true));

		// Both text lines float over the awning, centred in the block: the title at +0.4 with
		// scale 1.4, the subtitle half a block lower with scale 0.9.
		class_2338 sign = floor.method_10069(0, 6, FRONT_WALL - 2);
		Hologram.place(world, sign.method_10263() + 0.5, sign.method_10264() + 0.4, sign.method_10260() + 0.5, 1.4f,
				class_2561.method_43471("galaxy.pawn.sign").method_27695(class_124.field_1065, class_124.field_1067));
		Hologram.place(world, sign.method_10263() + 0.5, sign.method_10264() - 0.1, sign.method_10260() + 0.5, 0.9f,
				class_2561.method_43471("galaxy.pawn.sign_sub").method_27692(class_124.field_1080));
	}

	private static void broker(class_3218 world, class_2338 floor) {
		// The broker's cell is (0, 1, -3), directly behind the counter window.
		class_2338 at = floor.method_10069(0, 1, FRONT_WALL + 1);
		// Each existing broker found in a box grown by 24 blocks around that cell gets
		// method_31472 before a new one is created, so a rebuild does not add a second broker.
		for (PawnBrokerEntity old : world.method_8390(PawnBrokerEntity.class,
				new class_238(at).method_1014(24), e -> true)) old.method_31472();
		PawnBrokerEntity broker = GalaxyEntities.PAWN_BROKER.method_5883(world);
		// If creation yields null, no broker is placed.
		if (broker == null) return;
		// Yaw 180 is also passed to two more setters so all three angles agree when the broker
		// enters the world.
		broker.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5, 180f, 0f);
		broker.method_5847(180f);
		broker.method_5636(180f);
		world.method_8649(broker);
	}

	private static void set(class_3218 world, class_2338 pos, class_2680 state) {
		// Every placement in the building uses flag value 2, so changing it here changes how all
		// of it is written.
		world.method_8652(pos, state, 2);
	}
}
