package ru.pelrabex.galaxy.entity;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1299;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Keeps the capital bots near the overworld spawn: shortly after the server
 * starts, Yana and Portal are looked for, and a missing one is placed on the
 * first dry, solid spot from its list, or at spawn itself. A found bot is
 * never moved.
 */
public final class YanaKeeper {
	/** Let the spawn chunks come alive before any of this runs. */
	private static final int CHECK_DELAY_TICKS = 100;
	/** How far from spawn a found bot still counts as ours. */
	private static final double SEARCH_RADIUS = 96.0;

	// XZ offsets from spawn, tried in order.
	private static final int[][] YANA_SPOTS = {
			{3, 0}, {3, 3}, {0, 3}, {5, 0}, {0, 5}, {0, 0},
	};
	// XZ offsets from spawn, tried in order.
	private static final int[][] PORTAL_SPOTS = {
			{-3, 0}, {-3, -3}, {0, -3}, {-5, 0}, {0, -5}, {-1, 1},
	};

	/**
	 * -1 means idle; the tick handler counts only after SERVER_STARTED sets it to 0.
	 */
	private static int ticksSinceStart = -1;

	private YanaKeeper() {
	}

	public static void register() {
		ServerLifecycleEvents.SERVER_STARTED.register(server -> ticksSinceStart = 0);
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			if (ticksSinceStart < 0)
				return;
			// Fires exactly once, on tick 100, then goes idle again until the next server start.
			if (++ticksSinceStart == CHECK_DELAY_TICKS) {
				ticksSinceStart = -1;
				ensure(server, GalaxyEntities.YANA, YANA_SPOTS);
				ensure(server, GalaxyEntities.PORTAL, PORTAL_SPOTS);
			}
		});
	}

	/** The bot near spawn, or null if there is none. */
	public static <T extends CapitalBotEntity> T find(MinecraftServer server, class_1299<T> type) {
		class_3218 world = server.method_30002();
		class_2338 spawn = world.method_43126();
		List<T> found = world.method_18023(type,
				new class_238(spawn).method_1014(SEARCH_RADIUS), e -> true);
		return found.isEmpty() ? null : found.get(0);
	}

	private static <T extends CapitalBotEntity> void ensure(MinecraftServer server,
			class_1299<T> type, int[][] spots) {
		if (find(server, type) != null)
			return;
		class_3218 world = server.method_30002();
		class_2338 spawn = world.method_43126();
		for (int[] spot : spots) {
			int w = spawn.method_10263() + spot[0];
			int l = spawn.method_10260() + spot[1];
			// The height is taken from the surface heightmap, so the bot stands on top of whatever
			// is at that column.
			class_2338 pos = new class_2338(w, world.method_8624(class_2902.class_2903.field_13203, w, l), l);
			// The block underneath must hold no fluid and have a full top face; otherwise the next
			// offset is tried.
			if (!world.method_8316(pos.method_10074()).method_15769())
				continue;
			if (!world.method_8320(pos.method_10074()).method_26212(world, pos.method_10074()))
				continue;
			place(world, type, pos);
			return;
		}
		// When no listed spot qualifies, the bot goes to spawn with no checks.
		place(world, type, spawn);
	}

	public static <T extends CapitalBotEntity> T place(class_3218 world, class_1299<T> type, class_2338 pos) {
		T bot = type.method_5883(world);
		// Creation can fail; the caller then gets null and nothing is logged.
		if (bot == null)
			return null;
		// The +0.5 centres the bot on the block.
		bot.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 0.0f, 0.0f);
		world.method_8649(bot);
		GalaxyMod.LOGGER.info("{} placed at {}, {}, {}", bot.botName(),
				pos.method_10263(), pos.method_10264(), pos.method_10260());
		return bot;
	}
}
