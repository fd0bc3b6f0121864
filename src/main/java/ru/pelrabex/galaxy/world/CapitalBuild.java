/*
 * Builds the capital once per world: the plaza, the union quarter and the casino, placed 140 ticks
 * after the server starts. A saved flag in the state from `method_30002` stops repeat builds on
 * later starts. Turning the config option off skips the build without setting the flag.
 */
package ru.pelrabex.galaxy.world;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Однократная стройка столицы на новом мире: площадь, квартал профсоюзов
 * и казино ставятся вскоре после запуска сервера.
 */
public final class CapitalBuild {
	/** Пауза после запуска сервера, в тиках. */
	private static final int DELAY_TICKS = 20 * 7;

	/**
	 * -1 means idle; `SERVER_STARTED` sets it to 0 to start counting end-of-tick calls.
	 */
	private static int ticks = -1;

	private CapitalBuild() {}

	public static void register() {
		ServerLifecycleEvents.SERVER_STARTED.register(server -> ticks = 0);
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			if (ticks < 0) return;
			// Counts to 140 ticks, which is 7 seconds at 20 ticks per second.
			if (++ticks < DELAY_TICKS) return;
			// Goes back to idle before building, so the build runs at most once per server start.
			ticks = -1;
			build(server);
		});
	}

	private static void build(MinecraftServer server) {
		// Returns before touching the flag, so a later start with the option on will still build.
		if (!GalaxyConfig.get().capitalAutoBuild) return;

		State state = State.of(server.method_30002());
		if (state.built) return;

		GalaxyMod.LOGGER.info("Столица ставится на новом мире: площадь, квартал профсоюзов и казино");
		SpawnPlaza.build(server, SpawnPlaza.centre(server));
		UnionQuarter.build(server, UnionQuarter.centre(server));
		CasinoBuild.build(server, CasinoBuild.centre(server));

		// The flag is set only after all three builds have returned.
		state.built = true;
		state.method_80();
	}

	public static class State extends class_18 {
		private boolean built;

		public static State of(class_3218 world) {
			return world.method_17983().method_17924(
					new class_18.class_8645<>(State::new, State::read, null),
					"galaxy_capital_build");
		}

		private static State read(class_2487 nbt, class_7225.class_7874 lookup) {
			State state = new State();
			// A missing key reads as false, so an old record without it leads to a build.
			state.built = nbt.method_10577("built");
			return state;
		}

		@Override
		public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {
			nbt.method_10556("built", built);
			return nbt;
		}
	}
}
