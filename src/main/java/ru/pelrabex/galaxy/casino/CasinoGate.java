/*
 * Every INTERVAL server ticks, rebuilds the INSIDE snapshot of players standing in the hall and
 * then, while the casino is enabled and the doorman is taking payment, moves each unpaid player
 * found inside back to the hall's doorstep. The snapshot is rebuilt first, even when gating is
 * off, so inside() stays current either way. A hall that is recorded but not actually standing
 * stops all pushing and produces only a rate-limited log warning. Nothing runs until register()
 * hooks tick into the end of each server tick.
 */
package ru.pelrabex.galaxy.casino;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.entity.CasinoDoormanEntity;
import ru.pelrabex.galaxy.world.CasinoBuild;

/**
 * Огораживает зал: игрока внутри без оплаченного входа переносит к двери.
 */
public final class CasinoGate {

    /**
     * Work runs on ticks 10, 20, 30 and so on; the nine ticks between return at once.
     */
    private static final int INTERVAL = 10;
    /**
     * With 5000 ms, a player pushed at t=0 and again at t=3000 sees the message only once; a push
     * at t=5001 shows it again.
     */
    private static final long NOTE_COOLDOWN_MS = 5_000L;

    /**
     * Keyed by player UUID, this holds when each player last saw the no-entry message. A missing
     * entry counts as 0, so the first push always shows it.
     */
    private static final Map<UUID, Long> told = new HashMap<>();
    /**
     * Кто сейчас в зале - снимок раз в {@link #INTERVAL} тиков.
     */
    private static final Set<UUID> INSIDE = ConcurrentHashMap.newKeySet();
    /**
     * Counts end-of-tick calls so that tick can skip all but every INTERVAL-th one.
     */
    private static int ticks;
    /**
     * This starts at 0, so the first missing-hall warning is logged at once; after that, at most
     * one warning is logged per 60 s.
     */
    private static long lastMissing;

    private CasinoGate() {
    }

    /** Подключает выталкивание тех, кто вошёл без оплаты. */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(CasinoGate::tick);
    }

    /** Стоит ли игрок сейчас в зале: снимок сервер-тика, отставание до {@link #INTERVAL}. */
    public static boolean inside(class_1657 player) {
        // This reads the last snapshot, so a player who walked in or out within the last INTERVAL
        // ticks may be reported wrongly.
        return INSIDE.contains(player.method_5667());
    }

    private static void tick(MinecraftServer server) {
        if (++ticks % INTERVAL != 0) {
            return;
        }
        class_2338 hall = CasinoBuild.built(server);
        // The snapshot is cleared before the hall check, so when no hall is built it stays empty
        // and inside() returns false for everyone.
        INSIDE.clear();
        if (hall != null) {
            for (class_3222 player : server.method_3760().method_14571()) {
                if (player.method_37908() == server.method_30002() && CasinoBuild.inside(hall, player.method_24515())) {
                    INSIDE.add(player.method_5667());
                }
            }
        }
        // Gating applies only when both the config switch and the doorman's payment mode are on.
        if (!GalaxyConfig.get().casinoEnabled || !CasinoDoormanEntity.paying()) {
            return;
        }
        class_2338 centre = CasinoBuild.built(server);
        if (centre == null) {
            return;
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            if (player.method_37908() != server.method_30002()) {
                continue;
            }
            // Players matched by these game-mode checks are exempt and are never moved.
            if (player.method_7337() || player.field_13974.method_14257() == class_1934.field_9219) {
                continue;
            }
            // Only players inside the hall bounds who have not paid get past this point.
            if (!CasinoBuild.inside(centre, player.method_24515()) || CasinoDoormanEntity.paid(player)) {
                continue;
            }
            // Если зала на месте нет, никого не выталкиваем, а только предупреждаем в лог.
            if (!CasinoBuild.standing(server.method_30002(), centre)) {
                long now = System.currentTimeMillis();
                if (now - lastMissing > 60_000L) {
                    lastMissing = now;
                    GalaxyMod.LOGGER.warn("[казино] зал числится в {}, но на месте его нет - вход никто не сторожит",
                            centre.method_23854());
                }
                continue;
            }
            class_2338 door = CasinoBuild.doorstep(centre);
            // The player is dropped from the snapshot at once, so inside() reports them outside
            // before the next rebuild.
            INSIDE.remove(player.method_5667());
            // The target is the centre of the doorstep block (x+0.5, z+0.5) at its y, with yaw 180
            // and pitch 0.
            player.method_14251(server.method_30002(), door.method_10263() + 0.5, door.method_10264(),
                    door.method_10260() + 0.5, 180f, 0f);
            long now = System.currentTimeMillis();
            if (now - told.getOrDefault(player.method_5667(), 0L) > NOTE_COOLDOWN_MS) {
                told.put(player.method_5667(), now);
                player.method_7353(class_2561.method_43469("galaxy.casino.no_entry", CasinoDoormanEntity.priceLine()), true);
            }
        }
    }
}
