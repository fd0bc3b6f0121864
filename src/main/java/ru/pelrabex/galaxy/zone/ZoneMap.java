/*
 * Shows zones on squaremap only when that mod is loaded. On server start it calls
 * ZoneMapLayer.start, and every 600 ticks it calls ZoneMapLayer.refresh.
 */
package ru.pelrabex.galaxy.zone;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Выводит зоны на карту squaremap, если она установлена.
 */
public final class ZoneMap {

    /** Период обновления слоя, в тиках. */
    private static final int EVERY = 30 * 20;

    /**
     * Static counter that no server start resets, so the first refresh comes 600 ticks after
     * ticking begins.
     */
    private static int tick;

    private ZoneMap() {}

    /** Подключается только при установленном squaremap. */
    public static void register() {
        if (!FabricLoader.getInstance().isModLoaded("squaremap")) return;
        GalaxyMod.LOGGER.info("squaremap на месте: приваты поедут на карту");
        ServerLifecycleEvents.SERVER_STARTED.register(ZoneMapLayer::start);
        ServerTickEvents.END_SERVER_TICK.register(ZoneMap::onTick);
    }

    private static void onTick(MinecraftServer server) {
        if (++tick < EVERY) return;
        tick = 0;
        ZoneMapLayer.refresh(server);
    }
}
