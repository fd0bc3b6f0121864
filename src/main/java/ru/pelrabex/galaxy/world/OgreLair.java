package ru.pelrabex.galaxy.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1533;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2211;
import net.minecraft.class_2246;
import net.minecraft.class_2320;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2397;
import net.minecraft.class_2465;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2737;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_5778;
import net.minecraft.class_5804;
import net.minecraft.class_5805;
import net.minecraft.class_5819;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.entity.OgreChiefEntity;
import ru.pelrabex.galaxy.entity.OgreChiefKeeper;

/**
 * Логово огра — рукотворный каменный холм {@value #OUTER_RADIUS}×{@value #OUTER_HEIGHT}
 * с ареной внутри. Вход — тоннель с поверхности, в своде — светлый «глазной»
 * люк к небу. Вождь стоит на помосте у дальней стены — {@link #chiefStand}.
 * Стройка выключается флагом {@code ogreLairEnabled} в конфиге.
 */
public final class OgreLair {
	/** Внешний радиус холма. */
	private static final int OUTER_RADIUS = 30;

	/** Высота холма в самой широкой части. */
	private static final int OUTER_HEIGHT = 20;

	/** Толщина стены холма. */
	private static final int WALL = 5;

	private static final int ARENA_RADIUS = OUTER_RADIUS - WALL;
	private static final int ARENA_HEIGHT = OUTER_HEIGHT - 4;

	/** Радиус светлого «глазного» люка в своде, открывающего небо. */
	private static final int OCULUS_RADIUS = 4;

	private OgreLair() {
	}

	/** Радиус области логова на карте. */
	public static int mapRadius() {
		return OUTER_RADIUS;
	}

	/** Построено ли логово на этом сервере. */
	public static boolean isBuilt(class_3218 world) {
		return State.of(world).builtY != State.UNSET;
	}

	/** Центр логова: сохранённый после стройки или поверхность в точке из конфига. */
	public static class_2338 centre(class_3218 world) {
		GalaxyConfig config = GalaxyConfig.get();
		int x = config.ogreLairX;
		int z = config.ogreLairZ;

		int builtY = State.of(world).builtY;

		if (builtY != State.UNSET) {
			return new class_2338(x, builtY, z);
		}

		// Ещё не построено: холм ставим на поверхность.
		world.method_8497(x >> 4, z >> 4);

		// The chunk is loaded first (x >> 4, z >> 4 gives chunk coordinates) so the heightmap
		// lookup reads real terrain. An unloaded chunk would give a meaningless height.
		int y = world.method_8624(class_2902.class_2903.field_13194, x, z);

		return new class_2338(x, y, z);
	}

	/** Точка, где стоит вождь, — на помосте у дальней стены арены. */
	public static class_2338 chiefStand(class_3218 world) {
		// The stand lies 3 above the centre, on top of the two-layer dais (dy 1..2), at the back
		// row from backRow (dz = ±21, on the side away from the entrance). That is the same
		// "back" row that dais and hoards use, so all three must change together.
		class_2338 centre = centre(world);
		return centre.method_10069(0, 3, backRow(centre));
	}

	public static class_238 arena(class_3218 world) {
		class_2338 centre = centre(world);

		// The box reaches ARENA_HEIGHT below the centre as well as above it. This is wider than
		// the dome, which only goes upward, so rebuild also clears entities a little under the
		// floor.
		return new class_238(centre).method_1009(ARENA_RADIUS, ARENA_HEIGHT, ARENA_RADIUS);
	}

	/** Лежит ли блок внутри арены логова (только в обычном мире). */
	public static boolean insideArena(class_1937 world, class_2338 pos) {
		if (!(world instanceof class_3218 server) || world.method_27983() != class_1937.field_25179) {
			return false;
		}

		if (!GalaxyConfig.get().ogreLairEnabled || State.of(server).builtY == State.UNSET) {
			return false;
		}

		class_2338 centre = centre(server);

		// Horizontal radius check plus a vertical band of ±ARENA_HEIGHT (16). The squared distance
		// here is 3D (method_10262), so points high above the centre drop out sooner than the
		// radius alone suggests.
		return centre.method_10262(pos) <= ARENA_RADIUS * ARENA_RADIUS
			&& Math.abs(pos.method_10264() - centre.method_10264()) <= ARENA_HEIGHT;
	}

	/** Блок логова целиком, включая холм — с запасом в пару блоков вокруг насыпи. */
	public static boolean insideLair(class_1937 world, class_2338 pos) {
		if (!(world instanceof class_3218 server) || world.method_27983() != class_1937.field_25179) {
			return false;
		}

		if (!GalaxyConfig.get().ogreLairEnabled || State.of(server).builtY == State.UNSET) {
			return false;
		}

		class_2338 centre = centre(server);
		int dx = pos.method_10263() - centre.method_10263();
		int dz = pos.method_10260() - centre.method_10260();
		int dy = pos.method_10264() - centre.method_10264();

		int reach = OUTER_RADIUS + 2;

		// Reach is 32 blocks horizontally, from 3 below the centre up to OUTER_HEIGHT + 2 = 22
		// above. This covers the surface decoration and the bushes at the tunnel mouth only
		// partly, since those go out to dz 35.
		return dx * dx + dz * dz <= reach * reach && dy >= -3 && dy <= OUTER_HEIGHT + 2;
	}

	/** Ставит логово на поверхность; уже отстроенное не трогает. */
	public static void place(MinecraftServer server) {
		if (!GalaxyConfig.get().ogreLairEnabled) {
			return;
		}

		class_3218 world = server.method_30002();
		State state = State.of(world);

		if (state.builtY != State.UNSET) {
			return;
		}

		class_2338 centre = centre(world);

		// build must finish before builtY is stored. Otherwise isBuilt and insideLair would report
		// a lair whose blocks are not placed yet.
		build(world, centre);

		state.builtY = centre.method_10264();
		// Marks the saved data dirty so builtY is written out on the next save. Without this the
		// lair would be rebuilt after a restart.
		state.method_80();

		GalaxyMod.LOGGER.info("Ogre lair built at {}, {}, {}", centre.method_10263(), centre.method_10264(), centre.method_10260());
	}

	/**
	 * Построить заново: убрать вождя и рамки с лезвиями, забыть сохранённую
	 * высоту и поставить логово на текущей поверхности.
	 */
	public static void rebuild(MinecraftServer server) {
		class_3218 world = server.method_30002();

		// Removal uses the arena box computed from the old builtY, before it is cleared. After the
		// reset, centre() would point at the new surface height.
		for (OgreChiefEntity chief : world.method_18023(GalaxyEntities.OGRE_CHIEF, arena(world), c -> true)) {
			chief.method_31472();
		}

		for (class_1297 entity : world.method_8333(null, arena(world), e -> e instanceof class_1533)) {
			entity.method_31472();
		}

		State state = State.of(world);
		// builtY is cleared before place(), because place() does nothing while a height is stored.
		state.builtY = State.UNSET;
		state.method_80();

		place(server);

		// The keeper is reset only after the new lair and centre exist.
		OgreChiefKeeper.reset(world);
	}

	// Персист

	public static class State extends class_18 {
		/**
		 * MIN_VALUE is the "not built" sentinel. No real build height can equal it.
		 */
		public static final int UNSET = Integer.MIN_VALUE;

		/** Y центра, на котором отстроено логово, или {@link #UNSET}. */
		private int builtY = UNSET;

		public static State of(class_3218 world) {
			return world.method_17983().method_17924(
				new class_18.class_8645<State>(State::new, State::read, null), "galaxy_ogre_lair");
		}

		private static State read(class_2487 nbt, class_7225.class_7874 lookup) {
			State state = new State();

			// A missing key reads as UNSET, so old or empty saves count as "not built".
			state.builtY = nbt.method_10545("builtY") ? nbt.method_10550("builtY") : UNSET;

			return state;
		}

		@Override
		public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {
			// UNSET is never written, so save and read round-trip: an unbuilt state leaves no key.
			if (builtY != UNSET) {
				nbt.method_10569("builtY", builtY);
			}

			return nbt;
		}
	}

	// Стройка

	private static void build(class_3218 world, class_2338 c) {
		class_5819 random = world.method_8409();

		// Order matters. The hill is carved first, then greenTop and crown look for its surface.
		// floor overwrites the carved dy 0 layer, pillars and dais stand on that floor, and tunnel
		// cuts through the wall afterwards. decor and vegetation go last, because they test for
		// air and solid ground left by the earlier steps.
		carveHill(world, c, random);
		greenTop(world, c, random);
		crown(world, c, random);
		floor(world, c, random);
		pillars(world, c);
		dais(world, c);
		tunnel(world, c, random);
		lights(world, c);
		decor(world, c, random);
		vegetation(world, c, random);
	}

	// Декор — то, что делает логово логовом, а не просто бесплодной дырой.

	/** Разбросать по логову добычу, следы, лезвия и пни — вразброс, не рядами. */
	private static void decor(class_3218 world, class_2338 c, class_5819 random) {
		hoards(world, c, random);
		bloodstains(world, c, random);
		droppedBlades(world, c, random);
		stumps(world, c, random);
	}

	/** Груды сокровищ у дальней стены — там, куда огры стаскивают своё. */
	private static void hoards(class_3218 world, class_2338 c, class_5819 random) {
		int back = backRow(c);
		int toward = -Integer.signum(back);
		class_2338[] spots = {
			c.method_10069(-8, 1, back - toward), c.method_10069(8, 1, back - toward),
			c.method_10069(-11, 1, back + 6 * toward), c.method_10069(11, 1, back + 6 * toward),
			c.method_10069(0, 1, back + 9 * toward)
		};

		for (class_2338 spot : spots) {
			int blocks = 4 + random.method_43048(4);

			for (int i = 0; i < blocks; i++) {
				class_2338 pos = spot.method_10069(random.method_43048(3) - 1, 0, random.method_43048(3) - 1);

				if (world.method_22347(pos)) {
					// Flag 2 sends the change to clients without a neighbour block update, and
					// every placement in this class uses it.
					world.method_8652(pos, treasure(random), 2);

					// One spot in four gets a second block stacked on top, but only if that space
					// is empty.
					if (random.method_43048(4) == 0 && world.method_22347(pos.method_10084())) {
						world.method_8652(pos.method_10084(), treasure(random), 2);
					}
				}
			}
		}
	}

	private static class_2680 treasure(class_5819 random) {
		int roll = random.method_43048(100);

		// The weights are 30/30/20/15/5 out of 100.
		if (roll < 30) {
			return class_2246.field_33510.method_9564();
		}
		if (roll < 60) {
			return class_2246.field_33508.method_9564();
		}
		if (roll < 80) {
			return class_2246.field_10205.method_9564();
		}
		if (roll < 95) {
			return class_2246.field_10085.method_9564();
		}

		return class_2246.field_10234.method_9564();
	}

	/** Кровавые пятна на полу арены. */
	private static void bloodstains(class_3218 world, class_2338 c, class_5819 random) {
		for (int stain = 0; stain < 14; stain++) {
			// Offsets fall in -22..21, inside the arena radius of 25.
			int cx = random.method_43048(44) - 22;
			int cz = random.method_43048(44) - 22;

			// The bound 3 + random(4) is drawn again on every check, so the number of drops per
			// stain is not fixed.
			for (int drop = 0; drop < 3 + random.method_43048(4); drop++) {
				class_2338 pos = c.method_10069(cx + random.method_43048(3) - 1, 1, cz + random.method_43048(3) - 1);

				// A stain is placed only on empty space above a sturdy full block, which keeps it
				// off plants and the pillars.
				if (world.method_22347(pos) && world.method_8320(pos.method_10074()).method_26212(world, pos.method_10074())) {
					world.method_8652(pos, class_2246.field_10091.method_9564(), 2);
				}
			}
		}
	}

	/** Брошенные лезвия на полу — в невидимых рамках, чтобы лежали плашмя. */
	private static void droppedBlades(class_3218 world, class_2338 c, class_5819 random) {
		class_1792[] blades = {
			class_1802.field_8371, class_1802.field_8528, class_1802.field_8845,
			class_1802.field_8475, class_1802.field_8102, class_1802.field_8255
		};

		for (int i = 0; i < 9; i++) {
			// Offsets fall in -21..20. The check below decides whether a blade is actually placed,
			// so fewer than nine may appear.
			int dx = random.method_43048(42) - 21;
			int dz = random.method_43048(42) - 21;
			class_2338 pos = c.method_10069(dx, 1, dz);

			if (world.method_22347(pos) && world.method_8320(pos.method_10074()).method_26212(world, pos.method_10074())) {
				class_1533 frame = new class_1533(world, pos, class_2350.field_11036);
				frame.method_5648(true);
				// Each frame is made invisible, fixed and invulnerable, so only the blade shows
				// and it cannot be knocked off.
				frame.method_5684(true);
				frame.method_5803(true);

				class_1799 blade = new class_1799(blades[random.method_43048(blades.length)]);
				// Лезвия побиты на 40–89 % прочности.
				blade.method_7974(blade.method_7936() * (40 + random.method_43048(50)) / 100);
				frame.method_6933(blade, false);
				// The frame rotation is 0..7, one of the eight frame steps.
				frame.method_6939(random.method_43048(8));

				world.method_8649(frame);
			}
		}
	}

	/** Пара пней по бокам от каждой точки внутреннего кольца. */
	private static void stumps(class_3218 world, class_2338 c, class_5819 random) {
		// This uses the same ring of 11 points at radius 15 as lights, so the stumps flank the
		// lights on both sides along x.
		for (int[] point : ring(11, 15, mouthAxis(c))) {
			int fx = point[0];
			int fz = point[1];

			for (int side = 0; side < 2; side++) {
				int dx = fx + (side == 0 ? -2 : 2) + random.method_43048(3) - 1;
				int dz = fz + random.method_43048(3) - 1;
				class_2338 base = c.method_10069(dx, 0, dz);

				// The stump sits at dy 0, in the floor layer, and replaces that block. The two
				// blocks above must be empty because the stump's upper part goes in the one
				// directly above.
				if (world.method_22347(base.method_10084()) && world.method_22347(base.method_10086(2))) {
					world.method_8652(base, class_2246.field_10519.method_9564(), 2);
					world.method_8652(base.method_10084(), class_2246.field_10119.method_9564(), 2);
				}
			}
		}
	}

	/** Точки по кругу, кроме тех, что лежат ближе 35° к направлению входа. */
	private static List<int[]> ring(int count, int radius, double[] axis) {
		List<int[]> points = new ArrayList<>();

		// Угол направления входа.
		double mouth = Math.atan2(axis[0], axis[1]);

		for (int i = 0; i < count; i++) {
			// Points are offset by half a step (i + 0.5), so none lies exactly on the +Z axis.
			double angle = (Math.PI * 2.0 * (i + 0.5)) / count;
			int dx = (int) Math.round(Math.sin(angle) * radius);
			int dz = (int) Math.round(Math.cos(angle) * radius);

			// Угол точки относительно входа, приведённый к [-π, π].
			double delta = Math.atan2(dx, dz) - mouth;
			// The difference of two atan2 values can fall outside [-π, π]. Wrapping it stops
			// points near the ±π seam from being compared wrongly.
			delta = Math.atan2(Math.sin(delta), Math.cos(delta));

			// Any point within 35° on either side of the entrance is dropped, which keeps the path
			// from the tunnel clear.
			if (Math.abs(delta) < Math.toRadians(35)) {
				continue;
			}

			points.add(new int[]{dx, dz});
		}

		return points;
	}

	/**
	 * Направление входа: единичный вектор (x, z) от центра к началу координат
	 * мира; если центр почти в начале координат — +Z.
	 */
	private static double[] mouthAxis(class_2338 c) {
		double dx = -c.method_10263();
		double dz = -c.method_10260();
		double length = Math.sqrt(dx * dx + dz * dz);

		// Very near the origin the direction is undefined, so +Z is used. This also avoids
		// dividing by zero.
		if (length < 1.0) {
			return new double[]{0.0, 1.0};
		}

		return new double[]{dx / length, dz / length};
	}

	/** Преобразовать точку макета (across — поперёк входа, along — вдоль него) в мировую дельту. */
	private static int turnX(double[] axis, int across, int along) {
		// This rotates the layout so that "along" follows the axis and "across" is perpendicular
		// to it. With axis (0, 1) it gives x = -across, z = along.
		return (int) Math.round(axis[0] * along - axis[1] * across);
	}

	private static int turnZ(double[] axis, int across, int along) {
		return (int) Math.round(axis[1] * along + axis[0] * across);
	}

	/** Поросль на склонах холма и кольцо столбиков вокруг люка на макушке. */
	private static void crown(class_3218 world, class_2338 c, class_5819 random) {
		// Случайная поросль по склонам: деревца, бамбук, грибы, кусты и трава.
		for (int i = 0; i < 90; i++) {
			double angle = random.method_43058() * Math.PI * 2;
			// r is in 2..27, but points within radius 7 of the oculus are skipped below.
			double r = 2 + random.method_43058() * 25.0;

			int dx = (int) Math.round(Math.cos(angle) * r);
			int dz = (int) Math.round(Math.sin(angle) * r);

			// Не у самого люка и не в узкой полосе по +Z у края холма.
			if (dx * dx + dz * dz <= 49 || (dz > 22 && Math.abs(dx) < 6)) {
				continue;
			}

			class_2338 top = hillTop(world, c, dx, dz);

			if (top == null) {
				continue;
			}

			int roll = random.method_43048(100);

			if (roll < 12) {
				miniTree(world, top.method_10084(), random);
			} else if (roll < 24) {
				bamboo(world, top.method_10084(), random);
			} else if (roll < 34) {
				world.method_8652(top.method_10084(), random.method_43056() ? class_2246.field_28678.method_9564() : class_2246.field_28679.method_9564(), 2);
			} else if (roll < 50) {
				world.method_8652(top.method_10084(), class_2246.field_10112.method_9564(), 2);
			} else if (roll < 62 && world.method_22347(top.method_10086(2))) {
				class_2320.method_10021(world, random.method_43056() ? class_2246.field_10313.method_9564() : class_2246.field_10214.method_9564(), top.method_10084(), 2);
			} else if (roll < 74) {
				world.method_8652(top.method_10084(), random.method_43056() ? class_2246.field_10449.method_9564() : class_2246.field_10554.method_9564(), 2);
			} else {
				world.method_8652(top.method_10084(), class_2246.field_10479.method_9564(), 2);
			}
		}

		// Кольцо столбиков вокруг люка на макушке.
		int radius = 6;
		// The post count is about the circumference: round(2π · 6) = 38.
		int posts = (int) Math.round(Math.PI * 2 * radius);

		for (int i = 0; i < posts; i++) {
			double angle = (Math.PI * 2 * i) / posts;
			int dx = (int) Math.round(Math.cos(angle) * radius);
			int dz = (int) Math.round(Math.sin(angle) * radius);

			class_2338 top = hillTop(world, c, dx, dz);

			if (top == null) {
				continue;
			}

			int roll = random.method_43048(100);
			class_2680 post = roll < 55 ? class_2246.field_10620.method_9564()
				: roll < 65 ? class_2246.field_9990.method_9564()
				: roll < 72 ? class_2246.field_10020.method_9564() : null;

			if (post == null) {
				continue;
			}

			world.method_8652(top.method_10084(), post, 2);

			if (roll < 8 && world.method_22347(top.method_10086(2))) {
				world.method_8652(top.method_10086(2), class_2246.field_16541.method_9564(), 2);
			}
		}
	}

	/** Верхний непустой блок насыпи в колонке, если это грунт с воздухом сверху; иначе {@code null}. */
	private static class_2338 hillTop(class_3218 world, class_2338 c, int dx, int dz) {
		// The scan starts one block above the hill height, to catch grass placed on the very top.
		for (int dy = OUTER_HEIGHT + 1; dy >= 1; dy--) {
			class_2338 pos = c.method_10069(dx, dy, dz);
			class_2680 state = world.method_8320(pos);

			if (!state.method_26215()) {
				boolean soil = state.method_27852(class_2246.field_28681) || state.method_27852(class_2246.field_10219);

				// The first solid block decides the result. If it is not soil or has no air above
				// it, the column is skipped rather than searched further.
				return soil && world.method_22347(pos.method_10084()) ? pos : null;
			}
		}

		return null;
	}

	/** Невзрачное деревце в два-три блока. */
	private static void miniTree(class_3218 world, class_2338 base, class_5819 random) {
		int trunk = 2 + random.method_43048(2);

		for (int dy = 0; dy < trunk; dy++) {
			if (!world.method_22347(base.method_10086(dy))) {
				return;
			}
		}

		class_2680 log = (random.method_43056() ? class_2246.field_10431 : class_2246.field_10511).method_9564();
		class_2680 leaves = (log.method_27852(class_2246.field_10431) ? class_2246.field_10503 : class_2246.field_10539).method_9564().method_11657(class_2397.field_11200, true);

		for (int dy = 0; dy < trunk; dy++) {
			world.method_8652(base.method_10086(dy), log, 2);
		}

		class_2338 crown = base.method_10086(trunk - 1);

		// Верхние углы кроны ставим через раз.
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				for (int dy = 0; dy <= 1; dy++) {
					class_2338 pos = crown.method_10069(dx, dy, dz);

					// At the upper layer each corner of the crown is left out half the time, which
					// rounds off the crown.
					if (world.method_22347(pos) && !(dy == 1 && dx != 0 && dz != 0 && random.method_43056())) {
						world.method_8652(pos, leaves, 2);
					}
				}
			}
		}

		if (world.method_22347(crown.method_10086(2))) {
			world.method_8652(crown.method_10086(2), leaves, 2);
		}
	}

	/** Пучок бамбуковых стеблей. */
	private static void bamboo(class_3218 world, class_2338 base, class_5819 random) {
		int stalks = 4 + random.method_43048(5);

		for (int i = 0; i < stalks; i++) {
			class_2338 foot = base.method_10069(random.method_43048(3) - 1, 0, random.method_43048(3) - 1);
			class_2680 ground = world.method_8320(foot.method_10074());

			// Stalks stand only on the two soil kinds that greenTop places, and only on empty
			// space.
			if (!world.method_22347(foot) || !(ground.method_27852(class_2246.field_28681) || ground.method_27852(class_2246.field_10219))) {
				continue;
			}

			int height = 3 + random.method_43048(5);

			for (int dy = 0; dy < height; dy++) {
				class_2338 pos = foot.method_10086(dy);

				if (!world.method_22347(pos)) {
					break;
				}

				// Листья только у верхушки стебля.
				boolean top = dy >= height - 2;

				world.method_8652(pos, class_2246.field_10211.method_9564()
					.method_11657(class_2211.field_9917, dy == height - 1 ? class_2737.field_12468 : top ? class_2737.field_12466 : class_2737.field_12469)
					.method_11657(class_2211.field_9914, 1)
					.method_11657(class_2211.field_9916, 1), 2);
			}
		}
	}

	/** Покрыть верх холма грунтом и травой. */
	private static void greenTop(class_3218 world, class_2338 c, class_5819 random) {
		for (int dx = -OUTER_RADIUS; dx <= OUTER_RADIUS; dx++) {
			for (int dz = -OUTER_RADIUS; dz <= OUTER_RADIUS; dz++) {
				// Сверху вниз ищем непустой блок с воздухом над ним — поверхность холма.
				for (int dy = OUTER_HEIGHT; dy >= 1; dy--) {
					class_2338 pos = c.method_10069(dx, dy, dz);

					if (!world.method_22347(pos) && world.method_22347(pos.method_10084())) {
						// На крутых местах покрываем лишь каждый третий блок.
						boolean steep = !world.method_22347(pos.method_10069(0, 1, 1)) || !world.method_22347(pos.method_10069(1, 1, 0));

						if (!steep || random.method_43048(3) == 0) {
							// Three quarters get one soil kind and a quarter the other.
							world.method_8652(pos, random.method_43048(4) == 0 ? class_2246.field_10219.method_9564() : class_2246.field_28681.method_9564(), 2);

							if (random.method_43048(6) == 0) {
								world.method_8652(pos.method_10084(), random.method_43048(3) == 0 ? class_2246.field_28680.method_9564() : class_2246.field_10479.method_9564(), 2);
							}
						}

						break;
					}
				}
			}
		}
	}

	/** Пустой купол из камня с одним светлым «глазным» люком в своде. */
	private static void carveHill(class_3218 world, class_2338 c, class_5819 random) {
		for (int dx = -OUTER_RADIUS; dx <= OUTER_RADIUS; dx++) {
			for (int dz = -OUTER_RADIUS; dz <= OUTER_RADIUS; dz++) {
				for (int dy = 0; dy <= OUTER_HEIGHT; dy++) {
					double outer = shell(dx, dy, dz, OUTER_RADIUS, OUTER_HEIGHT);

					// Blocks outside the outer ellipsoid are left as they are, so the hill blends
					// into the surrounding terrain.
					if (outer > 1.0) {
						continue;
					}

					class_2338 pos = c.method_10069(dx, dy, dz);
					double inner = shell(dx, dy, dz, ARENA_RADIUS, ARENA_HEIGHT);

					// Люк — столб воздуха от пола до верха насыпи.
					boolean skylight = dx * dx + dz * dz <= OCULUS_RADIUS * OCULUS_RADIUS && dy >= 1;

					// At dy 0 nothing is carved; floor() replaces that layer afterwards.
					if ((inner <= 1.0 && dy >= 1) || skylight) {
						world.method_8652(pos, class_2246.field_10124.method_9564(), 2);
					} else {
						world.method_8652(pos, rock(random), 2);
					}
				}
			}
		}
	}

	/** Узкая низкая пещера от арены наружу по направлению входа. */
	private static void tunnel(class_3218 world, class_2338 c, class_5819 random) {
		// Starting at 22, inside the arena radius of 25, the tunnel meets the hollow instead of
		// stopping in the wall.
		int from = OUTER_RADIUS - WALL - 3;
		int to = OUTER_RADIUS + 10;

		double[] axis = mouthAxis(c);

		// dz is the distance along the entrance axis. It is passed through turnX and turnZ, so the
		// tunnel points toward the world origin.
		for (int dz = from; dz <= to; dz++) {
			// Неровная ширина и высота — тоннель не идеально ровный цилиндр.
			double wobble = Math.sin(dz * 0.7) * 0.6 + random.method_43058() * 0.4;
			double halfWidth = 2.2 + wobble;
			double height = 4.0 + Math.cos(dz * 0.5) * 0.7;

			// Тоннель слегка виляет вбок.
			int sway = (int) Math.round(Math.sin(dz * 0.35) * 1.5);

			for (int dx = -4; dx <= 4; dx++) {
				for (int dy = 0; dy <= 6; dy++) {
					double nx = (dx - sway) / halfWidth;
					// The ellipse is centred 1.5 blocks up, with a vertical half-size of about
					// 1.65 to 2.35 blocks.
					double ny = (dy - 1.5) / (height / 2.0);

					if (nx * nx + ny * ny <= 1.0) {
						class_2338 pos = c.method_10069(turnX(axis, dx, dz), dy, turnZ(axis, dx, dz));

						// Внизу — пол, выше — воздух.
						if (dy == 0) {
							world.method_8652(pos, random.method_43048(3) == 0 ? class_2246.field_28681.method_9564() : class_2246.field_10253.method_9564(), 2);
						} else {
							world.method_8652(pos, class_2246.field_10124.method_9564(), 2);
						}
					}
				}
			}
		}

		// Отделка: поросль на полу, грунт на стенах, наросты под потолком.
		for (int dz = from; dz <= to; dz++) {
			for (int dx = -5; dx <= 5; dx++) {
				for (int dy = 0; dy <= 7; dy++) {
					// The strip is turned as the tunnel is, so it decorates the tunnel and not
					// the back of the arena.
					class_2338 pos = c.method_10069(turnX(axis, dx, dz), dy, turnZ(axis, dx, dz));

					if (!world.method_22347(pos)) {
						continue;
					}

					class_2338 below = pos.method_10074();

					// One plant in three is placed on any air block that sits directly on a sturdy
					// block. After that, no wall or ceiling work is done for that block.
					if (dy >= 1 && world.method_8320(below).method_26212(world, below) && random.method_43048(3) == 0) {
						world.method_8652(pos, undergrowth(random), 2);

						continue;
					}

					for (class_2350 side : class_2350.values()) {
						class_2338 wall = pos.method_10093(side);

						// Down is skipped so the floor is not turned into soil; the other five
						// sides may be.
						if (side != class_2350.field_11033 && isRock(world.method_8320(wall)) && random.method_43048(3) == 0) {
							world.method_8652(wall, class_2246.field_28681.method_9564(), 2);
						}
					}

					class_2338 above = pos.method_10084();

					if (isRock(world.method_8320(above)) || world.method_8320(above).method_27852(class_2246.field_28681)) {
						if (random.method_43048(4) == 0) {
							world.method_8652(pos, class_2246.field_28411.method_9564()
								.method_11657(class_5778.method_33374(class_2350.field_11036), true), 2);
						} else if (random.method_43048(5) == 0) {
							world.method_8652(pos, class_2246.field_28686.method_9564(), 2);
						}
					}
				}
			}
		}

		// Кусты по сторонам от входа снаружи.
		for (int i = 0; i < 14; i++) {
			int dx = (random.method_43056() ? 1 : -1) * (3 + random.method_43048(4));
			int dz = 28 + random.method_43048(8);
			// Bushes are placed on the motion-blocking surface, 28..35 blocks along the entrance
			// and 3..6 blocks to either side of it.
			class_2338 top = world.method_8598(class_2902.class_2903.field_13203, c.method_10069(turnX(axis, dx, dz), 0, turnZ(axis, dx, dz)));

			if (world.method_22347(top) && world.method_8320(top.method_10074()).method_26212(world, top.method_10074())) {
				class_2680 bush = random.method_43048(3) == 0 ? class_2246.field_28678.method_9564() : class_2246.field_10503.method_9564().method_11657(class_2397.field_11200, true);

				world.method_8652(top, bush, 2);

				if (random.method_43056() && world.method_22347(top.method_10084())) {
					world.method_8652(top.method_10084(), class_2246.field_10503.method_9564().method_11657(class_2397.field_11200, true), 2);
				}
			}
		}
	}

	/** Один из камней, из которых сложен холм. */
	private static boolean isRock(class_2680 state) {
		return state.method_27852(class_2246.field_10340) || state.method_27852(class_2246.field_10445) || state.method_27852(class_2246.field_9989)
			|| state.method_27852(class_2246.field_10115) || state.method_27852(class_2246.field_10418);
	}

	/** Случайное растение для пола. */
	private static class_2680 undergrowth(class_5819 random) {
		int roll = random.method_43048(20);

		if (roll < 7) {
			return class_2246.field_10479.method_9564();
		}
		if (roll < 12) {
			return class_2246.field_10112.method_9564();
		}
		if (roll < 16) {
			return class_2246.field_28680.method_9564();
		}
		if (roll < 18) {
			return class_2246.field_10251.method_9564();
		}

		return random.method_43056() ? class_2246.field_10182.method_9564() : class_2246.field_10559.method_9564();
	}

	/**
	 * Флора арены: поросль на полу, гуще к центру, кроме места у помоста; свисающие
	 * с потолка купола лозы.
	 */
	private static void vegetation(class_3218 world, class_2338 c, class_5819 random) {
		for (int dx = -ARENA_RADIUS; dx <= ARENA_RADIUS; dx++) {
			for (int dz = -ARENA_RADIUS; dz <= ARENA_RADIUS; dz++) {
				double dist = Math.sqrt(dx * dx + dz * dz);

				// The outermost ring is skipped because the dome wall slopes in there.
				if (dist > ARENA_RADIUS - 1) {
					continue;
				}

				class_2338 floor = c.method_10069(dx, 0, dz);
				class_2338 above = floor.method_10084();

				// Место перед помостом остаётся чистым.
				if (!world.method_22347(above) || !world.method_8320(floor).method_26212(world, floor) || (Math.abs(dx) <= 6 && Integer.signum(backRow(c)) * dz >= ARENA_RADIUS - 9)) {
					continue;
				}

				// Ближе к центру поросль гуще.
				int chance = dist < 7.0 ? 2 : dist < 12.0 ? 4 : 8;

				if (random.method_43048(chance) != 0) {
					continue;
				}

				// Blocks of the dais's lower material are never turned into soil.
				if (random.method_43048(3) == 0 && !world.method_8320(floor).method_27852(class_2246.field_10056)) {
					world.method_8652(floor, class_2246.field_28681.method_9564(), 2);
				}

				world.method_8652(above, undergrowth(random), 2);
			}
		}

		// Лозы, свисающие с потолка купола.
		for (int i = 0; i < 70; i++) {
			double angle = random.method_43058() * Math.PI * 2;
			// One in three vines anywhere within radius 21; the rest in a ring of radius 5..11.
			double r = random.method_43048(3) == 0 ? random.method_43058() * (ARENA_RADIUS - 4) : 5 + random.method_43058() * 6;

			int dx = (int) Math.round(Math.cos(angle) * r);
			int dz = (int) Math.round(Math.sin(angle) * r);

			// Сверху вниз ищем потолок с воздухом под ним.
			for (int dy = ARENA_HEIGHT + 1; dy >= 2; dy--) {
				class_2338 ceiling = c.method_10069(dx, dy, dz);
				class_2338 hang = ceiling.method_10074();

				// The scan goes down to the first solid block that has air below it.
				if (world.method_22347(ceiling) || !world.method_22347(hang)) {
					continue;
				}

				int length = 2 + random.method_43048(3);

				for (int k = 0; k < length; k++) {
					class_2338 vine = hang.method_10087(k);

					if (!world.method_22347(vine)) {
						break;
					}

					// A segment is a tip if it is the last of the run or the block below it is not
					// empty.
					boolean tip = k == length - 1 || !world.method_22347(vine.method_10074());

					class_2680 state = tip
						? class_2246.field_28675.method_9564().method_11657(class_5805.field_28688, random.method_43048(3) != 0)
						: class_2246.field_28676.method_9564().method_11657(class_5804.field_28688, random.method_43048(2) == 0);

					world.method_8652(vine, state, 2);
				}

				if (random.method_43056()) {
					world.method_8652(ceiling, class_2246.field_28681.method_9564(), 2);
				}

				break;
			}
		}
	}

	// Чертежи

	/** Нормированное расстояние до центра эллипсоида: не больше 1 — внутри. */
	private static double shell(int dx, int dy, int dz, int radiusH, int radiusV) {
		// Horizontal and vertical are scaled separately. The hill is a half-ellipsoid 30 wide and
		// 20 high, because only dy >= 0 is used.
		double x = (double) dx / radiusH;
		double y = (double) dy / radiusV;
		double z = (double) dz / radiusH;

		return x * x + y * y + z * z;
	}

	/** Случайный камень, чтобы стены не были однотонными. */
	private static class_2680 rock(class_5819 random) {
		int roll = random.method_43048(100);

		// The weights are 34/24/20/16/6 out of 100.
		if (roll < 34) {
			return class_2246.field_10340.method_9564();
		}
		if (roll < 58) {
			return class_2246.field_10445.method_9564();
		}
		if (roll < 78) {
			return class_2246.field_9989.method_9564();
		}
		if (roll < 94) {
			return class_2246.field_10115.method_9564();
		}

		return class_2246.field_10418.method_9564();
	}

	/** Пол арены вперемешку из двух видов блоков. */
	private static void floor(class_3218 world, class_2338 c, class_5819 random) {
		for (int dx = -ARENA_RADIUS; dx <= ARENA_RADIUS; dx++) {
			for (int dz = -ARENA_RADIUS; dz <= ARENA_RADIUS; dz++) {
				if (dx * dx + dz * dz > ARENA_RADIUS * ARENA_RADIUS) {
					continue;
				}

				class_2680 ground = random.method_43048(3) == 0 ? class_2246.field_10253.method_9564() : class_2246.field_10340.method_9564();
				world.method_8652(c.method_10069(dx, 0, dz), ground, 2);
			}
		}
	}

	/** Кольцо столбов-брёвен по арене, кроме стороны входа. */
	private static void pillars(class_3218 world, class_2338 c) {
		for (int[] point : ring(9, ARENA_RADIUS - 6, mouthAxis(c))) {
			int dx = point[0];
			int dz = point[1];

			// The pillars rise 14 blocks, below the dome top at 16, so they stay under the vault
			// at radius 19.
			for (int dy = 1; dy <= 14; dy++) {
				world.method_8652(c.method_10069(dx, dy, dz), class_2246.field_10431.method_9564()
					.method_11657(class_2465.field_11459, class_2350.class_2351.field_11052), 2);
			}
		}
	}

	/** Ряд помоста: у стены арены, противоположной входу. */
	private static int backRow(class_2338 c) {
		return mouthAxis(c)[1] < 0 ? ARENA_RADIUS - 4 : -ARENA_RADIUS + 4;
	}

	/** Тронный помост у дальней стены арены. */
	private static void dais(class_3218 world, class_2338 c) {
		int back = backRow(c);

		// Помост в два слоя.
		for (int dx = -4; dx <= 4; dx++) {
			for (int dz = back - 3; dz <= back + 3; dz++) {
				for (int dy = 1; dy <= 2; dy++) {
					// The lower layer has its own material, and vegetation() uses that material to
					// keep soil off it.
					class_2680 block = dy == 2 ? class_2246.field_10552.method_9564() : class_2246.field_10056.method_9564();
					world.method_8652(c.method_10069(dx, dy, dz), block, 2);
				}
			}
		}

		// Два светильника на задних углах помоста.
		world.method_8652(c.method_10069(-4, 3, back + 3 * Integer.signum(back)), class_2246.field_10166.method_9564(), 2);
		world.method_8652(c.method_10069(4, 3, back + 3 * Integer.signum(back)), class_2246.field_10166.method_9564(), 2);
	}

	/** Светильники на полу по внутреннему кольцу. */
	private static void lights(class_3218 world, class_2338 c) {
		for (int[] point : ring(11, 15, mouthAxis(c))) {
			world.method_8652(c.method_10069(point[0], 1, point[1]), class_2246.field_17350.method_9564(), 2);
		}
	}

	// Вождь

	/** Поставить вождя на помост в логове. */
	public static void spawnChief(class_3218 world) {
		class_2338 stand = chiefStand(world);

		OgreChiefEntity chief = GalaxyEntities.OGRE_CHIEF.method_5883(world);

		// The entity type may fail to create an entity. In that case nothing is placed and nothing
		// is logged.
		if (chief == null) {
			return;
		}

		// +0.5 centres the chief in the block. The y is the stand block itself, just above the
		// dais.
		chief.method_5808(stand.method_10263() + 0.5, stand.method_10264(), stand.method_10260() + 0.5, 0, 0);
		// The spawn is finalized with the local difficulty at the stand position.
		chief.method_5943(world, world.method_8404(stand), class_3730.field_16467, null);

		world.method_8649(chief);

		GalaxyMod.LOGGER.info("Ogre chief placed in the lair at {}, {}, {}", stand.method_10263(), stand.method_10264(), stand.method_10260());
	}
}
