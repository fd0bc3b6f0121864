/*
 * Scores suspicious behaviour per player in RECORDS, with one Record per UUID holding a point
 * count for each Kind. add first decays the record and adds the weight. It then checks the total
 * summed over all kinds against the kick threshold and, failing that, against the notice
 * threshold, whose staff messages are throttled per record. Decay is applied lazily: a Record's
 * counts are brought up to date only when add, of or all touches it. Players for whom Admins.is
 * holds are never scored.
 */
package ru.pelrabex.galaxy.guard;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.moder.StaffNotice;

/**
 * Счёт подозрительного поведения на игрока. Очки со временем затухают; с
 * порога уведомления персонал получает короткое сообщение, с порога кика
 * игрок отключается.
 */
public final class Violations {
    private Violations() {}

    public enum Kind {
        SPEED("скорость"),
        FLIGHT("полёт"),
        XRAY("рентген"),
        DIGGING("копка");

        private final String label;

        Kind(String label) {
            this.label = label;
        }

        public String label() {
            return label;
        }
    }

    public static final class Record {
        /** Счётчик по категориям; затухание ведёт lastDecayAt. */
        private final Map<Kind, Integer> counts = new EnumMap<>(Kind.class);
        /**
         * Starts at creation, so the first point loss comes one full step after the record is
         * made.
         */
        private long lastDecayAt = System.currentTimeMillis();
        /** Когда последний раз уведомили команду - шторм сообщений ни к чему. */
        private long lastNoticeAt;
        private String lastDetail = "";

        public int count(Kind kind) {
            return counts.getOrDefault(kind, 0);
        }

        public int total() {
            int sum = 0;
            for (int value : counts.values()) {
                sum += value;
            }
            return sum;
        }

        public String lastDetail() {
            return lastDetail;
        }
    }

    /**
     * Entries are removed only by clear. A record whose counts fall to zero stays in the map and
     * is simply filtered out by all.
     */
    private static final Map<UUID, Record> RECORDS = new HashMap<>();
    /** Уведомления об одном игроке не чаще раза в 30 с. */
    private static final long NOTICE_GAP_MS = 30_000;

    /** Нарушение весом в одно очко. */
    public static void add(class_3222 player, Kind kind, String detail) {
        add(player, kind, detail, 1);
    }

    /** Нарушение с весом; меньше одного очка не засчитывается. */
    public static void add(class_3222 player, Kind kind, String detail, int weight) {
        if (Admins.is(player)) {
            return;
        }
        GalaxyConfig config = GalaxyConfig.get();
        Record record = RECORDS.computeIfAbsent(player.method_5667(), uuid -> new Record());
        decay(record, config);
        // Weights below one still add one point, so a weight of 0 or -3 adds 1.
        record.counts.merge(kind, Math.max(1, weight), Integer::sum);
        record.lastDetail = kind.label() + ": " + detail;
        int total = record.total();
        GalaxyMod.LOGGER.info("Сторож: {} - {} ({}), счёт {}", player.method_5477().getString(), kind.label(), detail,
                total);
        // Compared against the total over all kinds, so 3 SPEED plus 2 XRAY give 5. The kick check
        // comes first and returns, so a kick sends no notice.
        if (total >= config.guardKickAt && config.guardKickEnabled) {
            // После кика счёт начинается заново.
            record.counts.clear();
            // Only the counts were cleared; lastNoticeAt and lastDetail carry over. The kick
            // message key depends on whether this violation is XRAY.
            player.field_13987.method_52396(class_2561.method_43471(kind == Kind.XRAY
                    ? "galaxy.guard.kick_xray" : "galaxy.guard.kick").method_27692(class_124.field_1061));
            tellOps(player.method_5682(), class_2561.method_43469("galaxy.guard.kicked", player.method_5477().getString(),
                    kind.label()).method_27692(class_124.field_1061));
            return;
        }
        if (total >= config.guardNoticeAt) {
            long now = System.currentTimeMillis();
            // After a notice at 0 s, adds at 20 s stay silent even above the threshold, while one
            // at 31 s sends again.
            if (now - record.lastNoticeAt < NOTICE_GAP_MS) {
                return;
            }
            record.lastNoticeAt = now;
            tellOps(player.method_5682(), class_2561.method_43469("galaxy.guard.notice", player.method_5477().getString(),
                    kind.label(), detail, total).method_27692(class_124.field_1065));
        }
    }

    /**
     * Returns null for an unknown uuid. A known record is decayed before it is returned.
     */
    public static Record of(UUID uuid) {
        Record record = RECORDS.get(uuid);
        if (record != null) {
            decay(record, GalaxyConfig.get());
        }
        return record;
    }

    /** Все записи с ненулевым счётом, самые грязные - первыми. */
    public static List<Map.Entry<UUID, Record>> all() {
        GalaxyConfig config = GalaxyConfig.get();
        List<Map.Entry<UUID, Record>> rows = new ArrayList<>();
        for (Map.Entry<UUID, Record> entry : RECORDS.entrySet()) {
            decay(entry.getValue(), config);
            if (entry.getValue().total() > 0) {
                rows.add(entry);
            }
        }
        // Highest total first. Ties keep the HashMap's iteration order, which is not fixed.
        rows.sort((a, b) -> Integer.compare(b.getValue().total(), a.getValue().total()));
        return rows;
    }

    /** Сносит все категории разом. */
    public static void clear(UUID uuid) {
        RECORDS.remove(uuid);
    }

    /** Каждые guardDecayMinutes минут - минус очко в каждой категории. */
    private static void decay(Record record, GalaxyConfig config) {
        // A guardDecayMinutes of 0 or below counts as 1. A value of 10 gives a step of 600_000 ms.
        long step = Math.max(1, config.guardDecayMinutes) * 60_000L;
        long now = System.currentTimeMillis();
        // Only whole steps count: 25 minutes with a 10-minute step gives 2. lastDecayAt then moves
        // 20 minutes ahead, so the remaining 5 minutes still count towards the next step.
        long passed = (now - record.lastDecayAt) / step;
        if (passed <= 0) {
            return;
        }
        record.lastDecayAt += passed * step;
        for (Kind kind : Kind.values()) {
            int value = record.counts.getOrDefault(kind, 0);
            if (value > 0) {
                // Each positive count drops by passed but never below zero, so a count of 1 with
                // passed 2 becomes 0.
                record.counts.put(kind, (int) Math.max(0, value - passed));
            }
        }
    }

    private static void tellOps(MinecraftServer server, class_2561 text) {
        StaffNotice.tell(server, text);
    }
}
