package ru.pelrabex.galaxy.client.menu;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.serialization.Dynamic;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1267;
import net.minecraft.class_1304;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1940;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2897;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_32;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3232;
import net.minecraft.class_3283;
import net.minecraft.class_3286;
import net.minecraft.class_3532;
import net.minecraft.class_424;
import net.minecraft.class_437;
import net.minecraft.class_5218;
import net.minecraft.class_5285;
import net.minecraft.class_5317;
import net.minecraft.class_5363;
import net.minecraft.class_5455;
import net.minecraft.class_6880;
import net.minecraft.class_6885;
import net.minecraft.class_6904;
import net.minecraft.class_7196;
import net.minecraft.class_746;
import net.minecraft.class_7712;
import net.minecraft.class_7723;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.client.ClientBackpacks;
import ru.pelrabex.galaxy.client.cosmetic.CosmeticsClient;
import ru.pelrabex.galaxy.client.net.Twinks;
import ru.pelrabex.galaxy.client.screen.StartScreen;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.race.Race;

/**
 * Живая комната за главным меню: вместо картинки в фоне грузится настоящий
 * мир из {@code .minecraft/galaxy-menu/}.
 *
 * <p>У комнаты две папки:</p>
 * <ul>
 *   <li><b>live/</b> — рабочая копия, которую перед каждым показом собирают
 *       заново из мастерской или из зашитого шаблона.</li>
 *   <li><b>edit/</b> — мастерская: креативный мир, где комнату строят и
 *       командами {@code /menuroom stand|camera} отмечают стойку и камеру.</li>
 * </ul>
 *
 * Подготовка идёт в фоновом потоке, главный поток только запускает готовый
 * мир из {@code END_CLIENT_TICK}.
 */
@Environment(EnvType.CLIENT)
public final class MenuRoom {

	/** Что сейчас происходит с комнатой. */
	@Environment(EnvType.CLIENT)
	public enum State { OFF, LOADING, LIVE, EDIT }

	/** Точка расстановки из {@code galaxy-menu.json} в папке мира. */
	@Environment(EnvType.CLIENT)
	public record Spot(double x, double y, double z, float yaw, float pitch) {}

	@Environment(EnvType.CLIENT)
	private static final class Spots {
		Spot stand;
		Spot camera;
	}

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final String LIVE_DIR = "live";
	private static final String EDIT_DIR = "edit";
	private static final String SPOTS_FILE = "galaxy-menu.json";
	private static final String TEMPLATE = "/assets/galaxy-mod/menu_room/room.zip";

	private static volatile State state = State.OFF;
	private static volatile Runnable pendingStart;
	private static volatile int generation;
	/** Прошлый запуск упал — больше не пробуем. */
	private static volatile boolean failed;
	/** Расстановка, которой комната живёт сейчас. */
	private static volatile Spots spots;

	private static long liveSince;
	private static Runnable afterJoin;
	/** Идёт наш собственный {@code setScreen} из {@link #open}. */
	private static boolean opening;
	private static Boolean hudWas;
	private static boolean inRoom;

	// Поза: чей облик сейчас примерен.
	private static String poseNick;
	private static MenuLook.Look poseLook;

	// Шторка снимается, когда мир дорисован: момент снятия и счётчик кадров.
	private static long shownAt;
	private static int framesLive;

	// Есть ли в файлах запечённая комната: через IO гоняем раз в секунду, не чаще.
	private static long roomCheckedAt;
	private static boolean roomThere;

	// Кэш roomServer: последний сервер и ответ для него.
	private static MinecraftServer lastServer;
	private static boolean lastRoom;

	private MenuRoom() {}

	// ── Состояние ────────────────────────────────────────────────────────────

	public static State state() {
		return state;
	}

	public static boolean live() {
		return state == State.LIVE;
	}

	/** Комната стоит за меню — грузится или уже живая. */
	public static boolean showing() {
		return state == State.LOADING || state == State.LIVE;
	}

	/** Комната вот-вот появится: уже грузится или будет запущена при ближайшем тике. */
	public static boolean coming() {
		class_310 client = class_310.method_1551();
		return state == State.LOADING
				|| (state == State.OFF && !failed && client.field_1687 == null
				&& client.method_1576() == null && hasRoom());
	}

	public static long liveSince() {
		return liveSince;
	}

	/**
	 * Считает кадры живой комнаты и отмечает момент, когда можно снимать шторку:
	 * мир дорисован и прошло не меньше 12 кадров, либо с входа прошло 5 секунд.
	 */
	public static void frame(class_310 client) {
		if (!live() || shownAt != 0L) {
			return;
		}
		framesLive++;
		boolean built = client.field_1769 != null && client.field_1769.method_3281();
		if (framesLive >= 12 && built || System.currentTimeMillis() - liveSince > 5000L) {
			shownAt = System.currentTimeMillis();
		}
	}

	/** Непрозрачность шторки: 1 до показа, затем за полсекунды спадает до 0. */
	public static float curtain() {
		if (live() && shownAt != 0L) {
			return 1.0F - Math.min(1.0F, (System.currentTimeMillis() - shownAt) / 500.0F);
		}
		return 1.0F;
	}

	/** Шторка снята больше полутора секунд назад. */
	public static boolean settled() {
		return live() && shownAt != 0L
				&& System.currentTimeMillis() - shownAt > 1500L;
	}

	/** Идёт наш собственный setScreen из {@link #open}. */
	public static boolean opening() {
		return opening;
	}

	/** Открыть экран, пометив переход как свой. */
	public static void open(class_437 screen) {
		opening = true;
		try {
			class_310.method_1551().method_1507(screen);
		} finally {
			opening = false;
		}
	}

	// ── Запечённая комната на диске ──────────────────────────────────────────

	/** {@code .minecraft/galaxy-menu/}. */
	private static Path root() {
		return class_310.method_1551().field_1697.toPath().resolve("galaxy-menu");
	}

	private static class_32 storage() {
		return class_32.method_26999(root());
	}

	/** У JVM меньше 4,75 ГиБ памяти. */
	public static boolean weakMachine() {
		return Runtime.getRuntime().maxMemory() < 4_864L * 1024 * 1024;
	}

	/** Вообще что-то есть, с чего запускаться — мастерская или зашитый шаблон. */
	public static boolean exists() {
		return hasWorkshop() || MenuRoom.class.getResource(TEMPLATE) != null;
	}

	/** Комната включена и есть, из чего её поднять; диск проверяется не чаще раза в секунду. */
	public static boolean hasRoom() {
		if (!MenuShaders.roomOn()) {
			return false;
		}
		long now = System.currentTimeMillis();
		if (now - roomCheckedAt > 1000L) {
			roomCheckedAt = now;
			roomThere = Files.isRegularFile(root().resolve(EDIT_DIR).resolve("level.dat"))
					|| MenuRoom.class.getResource(TEMPLATE) != null;
		}
		return roomThere;
	}

	/**
	 * Мастерская закрылась, а выход из неё не прошёл через {@link #left} —
	 * сбрасываем состояние. Затем пробуем поднять комнату.
	 */
	public static void tick(class_310 client) {
		if (state == State.EDIT && !inRoom
				&& client.field_1687 == null && client.method_1576() == null) {
			state = State.OFF;
		}
		MenuRoom.start();
	}

	/**
	 * В папке есть настоящая мастерская — {@code edit/level.dat} уже написан.
	 * Иначе первое открытие собирает чистую мастерскую с нуля.
	 */
	public static boolean hasWorkshop() {
		return Files.isRegularFile(root().resolve(EDIT_DIR).resolve("level.dat"));
	}

	// ── Подготовка ───────────────────────────────────────────────────────────

	/**
	 * Запускает подготовку комнаты в фоновом потоке, если мира нет и есть, из
	 * чего её поднять. Повторный вызов идущую подготовку не перезапускает.
	 */
	public static void start() {
		class_310 client = class_310.method_1551();
		if (state != State.OFF || failed
				|| client.field_1687 != null || client.method_1576() != null || !hasRoom()) {
			return;
		}
		state = State.LOADING;
		generation++;
		MenuShaders.enter();
		Thread loader = new Thread(MenuRoom::load, "galaxy-menu-room");
		loader.setDaemon(true);
		loader.start();
	}

	private static void load() {
		class_310 client = class_310.method_1551();
		// Snapshot of the generation counter taken before the slow work; leave() and start() bump
		// generation, so a mismatch later means this load was cancelled or superseded and its
		// results must be discarded.
		final int mine = generation;
		try {
			lay();
			// Чтение мира и пакетов данных долгое — поэтому здесь, в фоновом потоке.
			class_32 storage = storage();
			class_32.class_5143 session = storage.method_27002(LIVE_DIR);
			class_3283 packs;
			class_6904 saveLoader;
			try {
				Dynamic<?> properties = session.method_54545();
				packs = class_3286.method_45285(session);
				saveLoader = new class_7196(client, storage).method_54610(properties, false, packs);
				// Генераторы измерений тоже готовим здесь.
				for (class_5363 dimension : saveLoader.comp_358().method_45926()
						.method_30530(class_7924.field_41224)) {
					dimension.comp_1013().method_59825();
				}
			} catch (Exception error) {
				// The level session holds a lock on live/; on any failure after it opened it is
				// closed before rethrowing, otherwise the next attempt could not open live/ again.
				session.method_54532();
				throw error;
			}
			spots = readSpots(root().resolve(LIVE_DIR));
			// Сам запуск сервера — на потоке клиента, из END_CLIENT_TICK. Если за это
			// время комнату отменили или мир уже открыт, всё подготовленное закрываем.
			pendingStart = () -> {
				if (state != State.LOADING
						|| client.field_1687 != null || mine != generation) {
					saveLoader.close();
					session.method_54532();
					// Only reset to OFF if no newer load has taken over; a stale task must not
					// knock a fresh LOADING back to OFF.
					if (state == State.LOADING && mine == generation) {
						state = State.OFF;
					}
					return;
				}
				client.method_29610(session, packs, saveLoader, false);
			};
		} catch (Exception error) {
			GalaxyMod.LOGGER.warn("[меню] комната не поднялась, остаётся картинка", error);
			// Once set, failed is never cleared in this class, so start() and coming() stop trying
			// for the rest of the run and the menu keeps its static picture.
			failed = true;
			// State is reset on the client thread, and again only if this load is still the
			// current generation.
			client.execute(() -> {
				if (state == State.LOADING && mine == generation) {
					state = State.OFF;
				}
			});
		}
	}

	/** Собирает live/ заново: копия мастерской или распакованный шаблон. */
	private static void lay() throws IOException {
		Path live = root().resolve(LIVE_DIR);
		// live/ is always rebuilt from scratch, so changes made while the room was shown never
		// survive to the next showing; edit/ or the template stays the source.
		delete(live);
		Path edit = root().resolve(EDIT_DIR);
		if (Files.isRegularFile(edit.resolve("level.dat"))) {
			// Copying while the workshop server still holds edit/ could catch a half-written
			// world; waiting first lowers that chance but does not guarantee it.
			waitUnlocked(edit);
			copy(edit, live);
		} else {
			try (InputStream in = MenuRoom.class.getResourceAsStream(TEMPLATE)) {
				if (in == null) {
					throw new IOException("нет " + TEMPLATE);
				}
				unzip(in, live);
			}
		}
		// Чужой лок в копии не нужен — сессию на live/ откроем сами.
		Files.deleteIfExists(live.resolve("session.lock"));
	}

	/**
	 * Ждёт до десяти секунд, пока мастерскую можно открыть (её никто не держит).
	 * Не дождались — копируем как есть.
	 */
	private static void waitUnlocked(Path edit) {
		// 50 tries with 200 ms pauses give at most about 10 seconds; on interrupt it gives up
		// early and the interrupt flag is restored.
		for (int i = 0; i < 50; i++) {
			try {
				class_32.class_5143 ok = storage().method_27002(EDIT_DIR);
				if (ok != null) {
					ok.close();
				}
				return;
			} catch (Exception locked) {
				try {
					Thread.sleep(200L);
				} catch (InterruptedException interrupted) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	// ── JOIN ─────────────────────────────────────────────────────────────────

	private static void joined(class_310 client) {
		// Joining the workshop only marks that we are in a world, so that left() can later clean
		// up; the room state stays EDIT.
		if (state == State.EDIT && client.method_1576() != null) {
			inRoom = true;
			return;
		}
		// A join that did not come from our own LOADING, for example a normal singleplayer or
		// multiplayer world, must not be treated as the room.
		if (state != State.LOADING || client.method_1576() == null) {
			return;
		}
		inRoom = true;
		state = State.LIVE;
		liveSince = System.currentTimeMillis();
		shownAt = 0L;
		framesLive = 0;
		// В комнате HUD прячем, при выходе вернём как было.
		hudWas = client.field_1690.field_1842;
		client.field_1690.field_1842 = true;
		// A leave() requested during loading was parked in afterJoin; it runs now in place of the
		// start screen, and is cleared first so it cannot run again.
		Runnable then = afterJoin;
		afterJoin = null;
		if (then != null) {
			then.run();
		} else {
			client.method_1507(new StartScreen());
		}
	}

	private static void left(class_310 client) {
		if (!inRoom) {
			return;
		}
		inRoom = false;
		if (state == State.LIVE || state == State.EDIT) {
			state = State.OFF;
		}
		MenuShaders.leave();
		if (hudWas != null) {
			client.field_1690.field_1842 = hudWas;
			hudWas = null;
		}
	}

	/** Уходит из комнаты и затем выполняет {@code then}. */
	public static void leave(Runnable then) {
		class_310 client = class_310.method_1551();
		// Without an integrated server the prepared world has not been started yet; bumping
		// generation makes the pending start throw everything away when it runs.
		if (state == State.LOADING && client.method_1576() == null) {
			// Сервер ещё не запущен — просто отменяем загрузку.
			generation++;
			state = State.OFF;
			MenuShaders.leave();
			then.run();
			return;
		}
		if (state == State.LOADING) {
			// Сервер уже стартует — уйдём сразу после входа.
			afterJoin = () -> leave(then);
			return;
		}
		if (state == State.LIVE && client.field_1687 != null) {
			state = State.OFF;
			inRoom = false;
			if (hudWas != null) {
				client.field_1690.field_1842 = hudWas;
				hudWas = null;
			}
			// Local state is reset before disconnecting so that the DISCONNECT handler (left)
			// finds inRoom false and does not restore the HUD a second time.
			client.field_1687.method_8525();
			client.method_56134(new class_424(class_2561.method_43471("galaxy.menu.room.leaving")));
		}
		MenuShaders.leave();
		then.run();
	}

	/** Выйти из комнаты и снова открыть заставку. */
	public static void restart() {
		leave(() -> class_310.method_1551().method_1507(new StartScreen()));
	}

	// ── Камера и поза ────────────────────────────────────────────────────────

	/**
	 * Положение камеры комнаты {x, y, z, yaw, pitch} с лёгким покачиванием и
	 * сдвигом за мышью, или {@code null}, если живой комнаты с камерой нет.
	 */
	public static double[] camera(float tickDelta) {
		Spots now = spots;
		if (!live() || now == null || now.camera == null) {
			return null;
		}
		class_310 client = class_310.method_1551();
		// Time is taken modulo one hour so that the double stays small and the sine sway keeps its
		// precision; the jump at the hour mark is only a few hundredths of a block.
		double t = (System.currentTimeMillis() % 3_600_000L) / 1000.0;
		double mx = 0;
		double my = 0;
		// Guards against dividing by a zero window width before the window exists; mx and my then
		// stay 0, meaning no offset.
		if (client.method_22683() != null && client.method_22683().method_4480() > 0) {
			mx = client.field_1729.method_1603() / client.method_22683().method_4480() - 0.5;
			my = client.field_1729.method_1604() / client.method_22683().method_4507() - 0.5;
		}
		Spot c = now.camera;
		// With the mouse at the right edge, mx = 0.5, so the camera slides 0.225 blocks sideways
		// and turns 2.5° of yaw; the vertical shift reaches at most ±0.1 block.
		double side = mx * 0.45;
		double rad = Math.toRadians(c.yaw());
		double x = c.x() - Math.cos(rad) * side;
		double z = c.z() - Math.sin(rad) * side;
		double y = c.y() - my * 0.20 + Math.sin(t * 0.33) * 0.02;
		float yaw = (float) (c.yaw() - mx * 5.0 + Math.sin(t * 0.21) * 0.6);
		float pitch = (float) (c.pitch() + my * 2.5 + Math.sin(t * 0.17 + 1.0) * 0.35);
		return new double[]{x, y, z, yaw, pitch};
	}

	/**
	 * Поворачивает голову игрока в комнате за курсором (тело смотрит по стойке)
	 * и показывает на нём примеренный облик: рюкзак, головной убор и плащ.
	 */
	public static void pose(class_310 client, double mouseX, double mouseY, int width, int height) {
		class_746 player = client.field_1724;
		Spots now = spots;
		if (!live() || player == null || now == null || now.stand == null) {
			return;
		}
		float base = now.stand.yaw();
		// Math.max(1, ...) keeps a zero-sized window from dividing by zero; dy is centred at 0.45
		// rather than 0.5, so the neutral gaze sits slightly above the middle.
		float dx = (float) (mouseX / Math.max(1, width) - 0.5);
		float dy = (float) (mouseY / Math.max(1, height) - 0.45);
		// The head follows the cursor only within ±35° of the stand yaw, and the pitch within
		// ±25°; for example dx = 0.25 turns it 17.5°.
		float yaw = base - class_3532.method_15363(dx * 70.0F, -35.0F, 35.0F);
		player.method_36456(yaw);
		player.method_5847(yaw);
		// The previous-tick values are set too, so interpolation between frames does not swing the
		// head back toward its old angle.
		player.field_5982 = yaw;
		player.field_6259 = yaw;
		// The body is held at the stand yaw, so only the head turns.
		player.method_5636(base);
		player.field_6220 = base;
		float pitch = class_3532.method_15363(dy * 50.0F, -25.0F, 25.0F);
		player.method_36457(pitch);
		player.field_6004 = pitch;

		String nick = player.method_7334().getName();
		// The look is loaded from disk only when the nickname changes, not on every frame.
		if (!nick.equals(poseNick)) {
			poseNick = nick;
			poseLook = MenuLook.load(nick);
		}
		MenuLook.Look look = poseLook;
		if (look == null) {
			return;
		}
		// An empty string stands for an empty slot; the last argument is always empty here.
		ClientBackpacks.update(player.method_5628(), look.back == null ? "" : look.back.id(),
				look.headWorn == null ? "" : look.headWorn.id(), "");
		CosmeticsClient.menuCape(player.method_5667(),
				look.cape == null ? null : class_2960.method_12829(look.cape));
	}

	// ── Мастерская ───────────────────────────────────────────────────────────

	/** Уйти из просмотра и открыть мастерскую. */
	public static void edit() {
		leave(MenuRoom::openWorkshop);
	}

	/**
	 * Открывает мастерскую {@code edit/}; если её ещё нет — создаёт чистую.
	 */
	private static void openWorkshop() {
		class_310 client = class_310.method_1551();
		MenuSnapshot.retake();
		state = State.EDIT;
		class_7196 loader = new class_7196(client, storage());
		if (hasWorkshop()) {
			loader.method_57784(EDIT_DIR, () -> {
				state = State.OFF;
				client.method_1507(new StartScreen());
			});
			return;
		}
		// Чистая мастерская: мир-пустота, креатив, мирная сложность, часть правил выключена.
		class_1928 rules = new class_1928();
		rules.method_20746(class_1928.field_19396).method_20758(false, null);
		rules.method_20746(class_1928.field_19406).method_20758(false, null);
		rules.method_20746(class_1928.field_19390).method_20758(false, null);
		rules.method_20746(class_1928.field_21832).method_20758(false, null);
		rules.method_20746(class_1928.field_21831).method_20758(false, null);
		rules.method_20746(class_1928.field_20637).method_20758(false, null);
		rules.method_20746(class_1928.field_19409).method_20758(false, null);
		class_1940 info = new class_1940("Комната меню", class_1934.field_9220, false,
				class_1267.field_5801, true, rules, class_7712.field_40260);
		loader.method_41895(EDIT_DIR, info, new class_5285(0L, false, false), MenuRoom::voidWorld,
				new StartScreen());
	}

	private static class_7723 voidWorld(class_5455 registries) {
		// Плоский пресет, но без слоёв и структур, с биомом пустоты.
		class_2378<class_1959> biomes = registries.method_30530(class_7924.field_41236);
		class_6880<class_1959> nothing = biomes.method_40264(class_1972.field_9473).orElseThrow();
		class_3232 config = new class_3232(
						Optional.of(class_6885.method_40246()), nothing, List.of())
				.method_46727(List.of(),
						Optional.of(class_6885.method_40246()), nothing);
		class_7723 flat = registries.method_30530(class_7924.field_41250)
				.method_40264(class_5317.field_25054).orElseThrow().comp_349()
				.method_45546();
		return flat.method_45522(registries, new class_2897(config));
	}

	// ── Серверная сторона: комната, постройка, примерка ──────────────────────

	/** Это сервер комнаты (live/ или edit/)? Ответ запоминается для последнего сервера. */
	public static boolean roomServer(MinecraftServer server) {
		// Compared by identity; SERVER_STOPPED clears lastServer, so a new server object is always
		// checked again.
		if (server == lastServer) {
			return lastRoom;
		}
		boolean room = ours(server, LIVE_DIR) || ours(server, EDIT_DIR);
		lastServer = server;
		lastRoom = room;
		return room;
	}

	/** Мир встроенного сервера лежит в нашей папке {@code dir}? Сравниваем нормализованные пути. */
	private static boolean ours(MinecraftServer server, String dir) {
		// A dedicated server can never be the room.
		if (server == null || server.method_3816()) {
			return false;
		}
		Path world = server.method_27050(class_5218.field_24188).toAbsolutePath().normalize();
		return world.equals(root().resolve(dir).toAbsolutePath().normalize());
	}

	private static Path spotsFile(MinecraftServer server) {
		return server.method_27050(class_5218.field_24188).resolve(SPOTS_FILE);
	}

	/**
	 * Первый запуск мастерской: строим комнату, ставим спавн, правила и время,
	 * записываем точки по умолчанию. Если файл точек уже есть — не трогаем,
	 * иначе правки обнулятся при следующем запуске.
	 */
	private static void firstRoom(MinecraftServer server) {
		// The spots file doubles as the marker that the workshop was already set up; without this
		// check, every start would rebuild the scene and reset the spots.
		if (Files.exists(spotsFile(server))) {
			return;
		}
		class_3218 world = server.method_30002();
		MenuRoomScene.build(world);
		world.method_8554(class_2338.method_49637(MenuRoomScene.STAND.x(), MenuRoomScene.STAND.y(),
				MenuRoomScene.STAND.z()), 0.0F);
		world.method_8450().method_20746(class_1928.field_19403).method_35236(0, server);
		world.method_8450().method_20746(class_1928.field_19399).method_35236(0, server);
		world.method_8450().method_20746(class_1928.field_19387).method_20758(false, server);
		// Sets the world time to 18000 ticks.
		world.method_29199(18_000L);
		Spots fresh = new Spots();
		fresh.stand = MenuRoomScene.STAND;
		fresh.camera = MenuRoomScene.CAMERA;
		writeSpots(server, fresh);
	}

	/** Ставит вошедшего игрока на стойку и одевает его в примеренный облик. */
	private static void dress(class_3222 player, MinecraftServer server) {
		// Spots come from the running world's folder, which is live/ here, since dress is called
		// only for the live server.
		Spots at = readSpots(server.method_27050(class_5218.field_24188));
		if (at == null || at.stand == null) {
			return;
		}
		Spot stand = at.stand;
		float facing = stand.yaw();
		if (at.camera != null) {
			// Лицом к камере.
			facing = (float) Math.toDegrees(Math.atan2(-(at.camera.x() - stand.x()),
					at.camera.z() - stand.z()));
		}
		// Shared with the client-side pose(); the stand yaw is replaced by the one facing the
		// camera.
		spots = withStandYaw(at, facing);
		player.method_7336(class_1934.field_9216);
		player.method_31549().field_7480 = true;
		player.method_7355();
		player.method_31548().method_5448();
		player.method_14251(server.method_30002(), stand.x(), stand.y(), stand.z(),
				facing, 0.0F);
		String nick = player.method_7334().getName();
		MenuLook.Look look = MenuLook.load(nick);
		// Раса — из примерки, а без неё — с сайта.
		Race race = look != null ? Race.byId(look.race) : siteRace(nick);
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
		if (state.race() != race) {
			state.setRace(race);
		}
		GalaxyMod.applyAttributes(player);
		GalaxyNetworking.sendSync(player);
		if (look == null) {
			return;
		}
		for (class_1304 slot : new class_1304[]{class_1304.field_6169, class_1304.field_6174,
				class_1304.field_6172, class_1304.field_6166}) {
			player.method_5673(slot, look.armor(slot));
		}
		player.method_5673(class_1304.field_6173, MenuLook.Look.of(look.main));
		player.method_5673(class_1304.field_6171, MenuLook.Look.of(look.off));
	}

	/**
	 * Раса игрока по карточке твинка: название расы сверяется с переводом
	 * без учёта регистра. Нет карточки или название незнакомо — люди.
	 */
	private static Race siteRace(String nick) {
		// Both a missing card and an empty race fall back to HUMAN; the comparison uses the
		// translated race name, so it depends on the client's current language.
		Twinks.Card card = Twinks.card(nick);
		if (card == null || card.race().isEmpty()) {
			return Race.HUMAN;
		}
		for (Race race : Race.values()) {
			if (class_2561.method_43471("galaxy.race." + race.id()).getString()
					.equalsIgnoreCase(card.race().trim())) {
				return race;
			}
		}
		return Race.HUMAN;
	}

	/** Копия расстановки с новым поворотом стойки. */
	private static Spots withStandYaw(Spots from, float yaw) {
		Spots copy = new Spots();
		copy.camera = from.camera;
		copy.stand = new Spot(from.stand.x(), from.stand.y(), from.stand.z(), yaw, 0.0F);
		return copy;
	}

	// ── /menuroom stand | camera ─────────────────────────────────────────────

	private static void commands(CommandDispatcher<class_2168> dispatcher) {
		dispatcher.register(class_2170.method_9247("menuroom")
				.then(class_2170.method_9247("stand").executes(ctx -> mark(ctx.getSource(), true)))
				.then(class_2170.method_9247("camera").executes(ctx -> mark(ctx.getSource(), false))));
	}

	private static int mark(class_2168 source, boolean stand) {
		MinecraftServer server = source.method_9211();
		class_3222 player = source.method_44023();
		if (player == null || !ours(server, EDIT_DIR)) {
			source.method_9213(class_2561.method_43471("galaxy.menu.room.only_workshop"));
			return 0;
		}
		Spots at = readSpots(server.method_27050(class_5218.field_24188));
		if (at == null) {
			at = new Spots();
		}
		if (stand) {
			// Стойка — ноги игрока и его поворот, наклон головы не храним.
			class_243 feet = player.method_19538();
			at.stand = new Spot(feet.field_1352, feet.field_1351, feet.field_1350, player.method_36454(), 0.0F);
		} else {
			// Камера — глаза игрока с его поворотом и наклоном.
			class_243 eye = player.method_33571();
			at.camera = new Spot(eye.field_1352, eye.field_1351, eye.field_1350, player.method_36454(),
					player.method_36455());
		}
		writeSpots(server, at);
		source.method_9226(() -> class_2561.method_43471(stand
				? "galaxy.menu.room.stand_set" : "galaxy.menu.room.camera_set")
				.method_27692(class_124.field_1065), false);
		return 1;
	}

	// ── Файл точек ───────────────────────────────────────────────────────────

	private static Spots readSpots(Path world) {
		Path file = world.resolve(SPOTS_FILE);
		if (!Files.isRegularFile(file)) {
			return null;
		}
		try {
			return GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), Spots.class);
		} catch (IOException | RuntimeException error) {
			GalaxyMod.LOGGER.warn("[меню] {} не читается: {}", file, error.toString());
			return null;
		}
	}

	private static void writeSpots(MinecraftServer server, Spots value) {
		Path file = spotsFile(server);
		try {
			// The file is written to a temporary file, then moved over the old one atomically, so
			// a reader never sees a half-written JSON.
			Path temp = file.resolveSibling(SPOTS_FILE + ".tmp");
			Files.writeString(temp, GSON.toJson(value), StandardCharsets.UTF_8);
			Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException error) {
			GalaxyMod.LOGGER.warn("[меню] точки комнаты не записались: {}", error.toString());
		}
	}

	// ── Файлы ────────────────────────────────────────────────────────────────

	private static void delete(Path dir) throws IOException {
		if (!Files.exists(dir)) {
			return;
		}
		try (Stream<Path> walk = Files.walk(dir)) {
			// Reverse order lists children before their parent directories, so each directory is
			// already empty when its turn comes to be deleted.
			for (Path path : walk.sorted(Comparator.reverseOrder()).toList()) {
				Files.deleteIfExists(path);
			}
		}
	}

	private static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> walk = Files.walk(from)) {
			for (Path path : walk.toList()) {
				// The relative path is resolved as a string, so the copy also works when the two
				// paths belong to different file systems.
				Path target = to.resolve(from.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(target);
				} else if (!path.getFileName().toString().equals("session.lock")) {
					Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	private static void unzip(InputStream in, Path to) throws IOException {
		Files.createDirectories(to);
		Path base = to.toAbsolutePath().normalize();
		try (ZipInputStream zip = new ZipInputStream(in)) {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				Path target = base.resolve(entry.getName()).normalize();
				// Entries whose normalised path leaves the target folder, such as "../x", are
				// skipped.
				if (!target.startsWith(base)) {
					continue;
				}
				if (entry.isDirectory()) {
					Files.createDirectories(target);
					continue;
				}
				Files.createDirectories(target.getParent());
				// Files.copy reads only up to the end of the current entry; the zip stream stays
				// open for the next entry.
				Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	// ── Хуки ─────────────────────────────────────────────────────────────────

	public static void register() {
		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> MenuShaders.leave());
		// При быстром входе (--quickPlay) комнату не поднимаем.
		ClientLifecycleEvents.CLIENT_STARTED.register(client -> {
			// CLIENT_STARTED fires once; with a quick-play argument the room is never raised here,
			// but later ticks can still raise it through tick().
			for (String arg : FabricLoader.getInstance().getLaunchArguments(true)) {
				if (arg.startsWith("--quickPlay")) {
					return;
				}
			}
			start();
		});
		// Connection events can arrive off the client thread, so the room state is only touched
		// through client.execute.
		ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> client.execute(() -> joined(client)));
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> client.execute(() -> left(client)));
		ServerLifecycleEvents.SERVER_STOPPED
				.register(server -> {
					MenuRoomHalloween.clear();
					// Остановленный сервер из кэша убираем.
					if (lastServer == server) {
						lastServer = null;
					}
				});
		ServerLifecycleEvents.SERVER_STARTED
				.register(server -> {
					if (ours(server, EDIT_DIR)) {
						firstRoom(server);
					} else if (ours(server, LIVE_DIR)) {
						MenuRoomHalloween.decorate(server);
					}
				});
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			if (roomServer(server) && state != State.EDIT) {
				MenuRoomHalloween.tick(server);
				// Эффекты в комнате не нужны.
				for (class_3222 player : server.method_3760().method_14571()) {
					// Effects are cleared only when there are any, to avoid needless calls every
					// tick.
					if (!player.method_6026().isEmpty()) {
						player.method_6012();
					}
				}
				// Раз в секунду подтягиваем расу с сайта тем, у кого нет примерки.
				if (server.method_3780() % 20 == 0) {
					for (class_3222 player : server.method_3760().method_14571()) {
						String nick = player.method_7334().getName();
						GalaxyPlayerState own = ((GalaxyPlayerDataHolder) player).galaxy$getState();
						Race site = siteRace(nick);

						// The race is looked up before the look check, so it is fetched even for
						// players who are then skipped.
						if (MenuLook.load(nick) != null) {
							continue;
						}

						if (own.race() != site) {
							own.setRace(site);
							GalaxyMod.applyAttributes(player);
							GalaxyNetworking.sendSync(player);
						}
					}
				}
			}
		});
		ServerPlayConnectionEvents.JOIN
				.register((handler, sender, server) -> {
					if (ours(server, LIVE_DIR)) {
						dress(handler.method_32311(), server);
					} else if (ours(server, EDIT_DIR)) {
						handler.method_32311().method_43496(
								class_2561.method_43471("galaxy.menu.room.hint").method_27692(class_124.field_1065));
					}
				});
		CommandRegistrationCallback.EVENT.register((dispatcher, access, environment) -> commands(dispatcher));

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			Runnable go = pendingStart;
			// The start waits until no overlay is showing, so that loading the world does not
			// collide with one.
			if (go != null && client.method_18506() == null) {
				pendingStart = null;
				go.run();
				return;
			}
			// В живой комнате без экрана всегда возвращаем заставку.
			if (live() && client.field_1755 == null) {
				client.method_1507(new StartScreen());
			}
		});
	}
}
