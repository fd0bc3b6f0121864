/*
 * Flags possible x-ray use from block breaks. Each player's Track keeps a rolling window of up to
 * 600 counted breaks, 1 for a valuable ore and 0 for stone, with ores and stone as running totals
 * of that window. Every 100 counted breaks the ore-to-stone share is checked and, if it is high
 * enough, reported through Violations.add as XRAY with weight 1 or 2. radarScanned records radar
 * scans so that ore near a recent scan is left out. On disconnect leftAt is stamped, and tracks
 * offline longer than KEEP_MS are dropped on a later disconnect.
 */
package ru.pelrabex.galaxy.guard;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.item.RadarItem;

/**
 * Сторож рентгена по событиям добычи: в скользящем окне последних значимых
 * блоков считается доля ценной руды к породе.
 *
 * <p>Руда, которую недавно подсветил скан радара поблизости, в зачёт не идёт.
 */
public final class XrayGuard {
    private XrayGuard() {}

    /** Сколько последних значимых блоков держим на игрока. */
    private static final int WINDOW = 600;
    /** Долю пересчитываем раз в столько значимых блоков. */
    private static final int EVERY = 100;
    /** Минимум руд в окне, тогда разговор вообще имеет смысл. */
    private static final int MIN_ORES = 6;
    /** Минимум породы в окне. */
    private static final int MIN_STONE = 150;
    /** Порог доли: 1 ценная руда на 30 блоков породы. */
    private static final double RATIO = 1.0 / 30;
    /** Порода, которая идёт в знаменатель доли. */
    private static final Set<class_2248> STONE = Set.of(class_2246.field_10340, class_2246.field_28888,
            class_2246.field_27165, class_2246.field_10474, class_2246.field_10508, class_2246.field_10115,
            class_2246.field_27114, class_2246.field_28049, class_2246.field_10255, class_2246.field_10566,
            class_2246.field_10515, class_2246.field_22091, class_2246.field_23869, class_2246.field_29032);
    /** Ценная руда, включая ниобий мода; набор строится при первом обращении. */
    private static Set<class_2248> valuable;

    /** Сколько живёт подсветка от скана радара. */
    private static final long SCAN_MS = 30 * 60_000L;
    /** Сколько последних сканов храним на игрока. */
    private static final int SCANS = 64;

    /** Скан радара: мир, центр и время. */
    private record Scan(class_5321<class_1937> world, class_2338 centre, long at) {}

    /**
     * Invariant: ores + stone equals recent.size(). sinceCheck counts counted breaks since the
     * last check and is not affected by window trimming.
     */
    private static final class Track {
        private final Deque<Byte> recent = new ArrayDeque<>();
        private final Deque<Scan> scans = new ArrayDeque<>();
        private int ores;
        private int stone;
        private int sinceCheck;
        /** Момент ухода с сервера; после получаса оффлайна запись удаляется. */
        private long leftAt;
    }

    private static final Map<UUID, Track> TRACKS = new HashMap<>();
    /**
     * Offline tracks are kept for as long as a scan stays valid, 30 minutes.
     */
    private static final long KEEP_MS = SCAN_MS;

    public static void register() {
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            // Runs only for a class_3222 player, and only when world.method_8608() is false.
            if (!world.method_8608() && player instanceof class_3222 serverPlayer) {
                broken(serverPlayer, pos, state.method_26204());
            }
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            long now = System.currentTimeMillis();
            if (handler.method_32311() != null) {
                Track track = TRACKS.get(handler.method_32311().method_5667());
                if (track != null) {
                    track.leftAt = now;
                }
            }
            // Pruning runs only on disconnects, so a track left 31 minutes ago is removed when
            // anyone next disconnects. Tracks with leftAt 0 are never removed.
            TRACKS.values().removeIf(t -> t.leftAt > 0 && now - t.leftAt > KEEP_MS);
        });
    }

    /**
     * Built on the first call rather than at class initialisation, so GalaxyBlocks.NIOBIUM_ORE is
     * read only when the first break is checked.
     */
    private static Set<class_2248> valuable() {
        if (valuable == null) {
            valuable = Set.of(class_2246.field_10442, class_2246.field_29029, class_2246.field_10013,
                    class_2246.field_29220, class_2246.field_22109, GalaxyBlocks.NIOBIUM_ORE);
        }
        return valuable;
    }

    public static void broken(class_3222 player, class_2338 pos, class_2248 block) {
        GalaxyConfig config = GalaxyConfig.get();
        // Nothing is recorded for skipped players, not even stone, so their window does not move.
        if (!config.xrayGuardEnabled || player.method_7337() || Admins.is(player)) {
            return;
        }
        note(player, pos, block);
    }

    /** Запоминает скан радара игрока вокруг centre. */
    public static void radarScanned(class_3222 player, class_2338 centre) {
        // Not gated by xrayGuardEnabled or Admins, so a track can be created here for anyone.
        Track track = TRACKS.computeIfAbsent(player.method_5667(), uuid -> new Track());
        long now = System.currentTimeMillis();
        track.scans.addLast(new Scan(player.method_51469().method_27983(), centre.method_10062(), now));
        // Scans are appended in time order, so the front is the oldest. The loop stops at the new
        // scan at the latest, since its age is 0, so peekFirst never sees an empty deque.
        while (track.scans.size() > SCANS || now - track.scans.peekFirst().at() > SCAN_MS) {
            track.scans.removeFirst();
        }
    }

    private static boolean revealed(Track track, class_5321<class_1937> world, class_2338 pos, long now) {
        for (Scan scan : track.scans) {
            // Stale scans can linger between radarScanned calls, hence the age check here. The
            // cube reaches 15 blocks each way, so with centre (100, 40, 100) an ore at (115, 25,
            // 85) counts as revealed and one at (116, 40, 100) does not.
            if (now - scan.at() <= SCAN_MS && scan.world().equals(world)
                    && Math.abs(pos.method_10263() - scan.centre().method_10263()) <= 15
                    && Math.abs(pos.method_10264() - scan.centre().method_10264()) <= 15
                    && Math.abs(pos.method_10260() - scan.centre().method_10260()) <= 15) {
                return true;
            }
        }
        return false;
    }

    private static void note(class_3222 player, class_2338 pos, class_2248 block) {
        boolean ore = valuable().contains(block);
        if (!ore && !STONE.contains(block)) {
            return;
        }
        Track track = TRACKS.computeIfAbsent(player.method_5667(), uuid -> new Track());
        // Any counted break marks the player as present again, which keeps the track from being
        // pruned.
        track.leftAt = 0;
        // Подсвеченная радаром руда в зачёт не идёт.
        if (ore && RadarItem.detects(block)
                && revealed(track, player.method_51469().method_27983(), pos, System.currentTimeMillis())) {
            return;
        }
        track.recent.addLast((byte) (ore ? 1 : 0));
        if (ore) {
            track.ores++;
        } else {
            track.stone++;
        }
        // One entry is added per call, so this removes at most the single oldest entry and adjusts
        // its counter.
        while (track.recent.size() > WINDOW) {
            byte old = track.recent.removeFirst();
            if (old == 1) {
                track.ores--;
            } else {
                track.stone--;
            }
        }
        if (++track.sinceCheck < EVERY) {
            return;
        }
        track.sinceCheck = 0;
        // 4 ores always pass unflagged. 6 ores on 150 stone gives 0.04, above 1/30, so weight 1.
        // 12 ores on 150 stone gives 0.08, at least 2/30, so weight 2.
        if (track.ores < MIN_ORES || track.stone < MIN_STONE) {
            return;
        }
        double ratio = (double) track.ores / track.stone;
        if (ratio < RATIO) {
            return;
        }
        // Доля вдвое выше порога - двойной вес.
        int weight = ratio >= RATIO * 2 ? 2 : 1;
        Violations.add(player, Violations.Kind.XRAY,
                String.format(Locale.ROOT, "%d ценной руды на %d блоков породы", track.ores, track.stone), weight);
    }
}
