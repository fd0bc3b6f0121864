/*
 * Builds a decorative online count and player sample: the real count is scaled by an hourly
 * activity curve in Kyiv time, and the real profile list is padded with invented nicknames. The
 * jitter and the name order both use whole hours since the epoch as the random seed, so they hold
 * steady within an hour and change when it rolls over.
 */
package ru.pelrabex.galaxy.net;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Декоративная прибавка к числу игроков онлайн по кривой активности в часы суток по Киеву.
 * Только визуал, ничего не решает.
 */
public final class FakeOnline {
    private FakeOnline() {}

    private static final String[] NAMES = {
            "Nikitos_228", "Dimon4ik", "Kirya_Pro", "SashaGG", "MaksimKa", "Artemka_07",
            "ZloyBober", "Vovan4ik", "StasHD", "KotletaPro", "Ded_Maks", "Tyoma_1337",
            "Ruslan_Off", "Egorka2010", "Pasha_Mine", "SerjOne", "Slavik_YT", "Danek_ok",
            "Yaroslaw_", "Ilyusha_", "Kostyan_44", "Andryha", "Timoha_ru", "Lyoha_999"
    };
    private static final int SAMPLE = 12;
    private static final ZoneId ZONE = ZoneId.of("Europe/Kyiv");

    /** реальный online вместе с накруткой (не меньше 1; при realOnline &lt;= 0 — 0) */
    public static int extra(int realOnline) {
        if (realOnline <= 0) return 0;
        int h = LocalTime.now(ZONE).getHour();
        // кривая активности по часам: ночная глушь → пик вечером
        double[] curve = {0.10, 0.06, 0.03, 0.01, 0.00, 0.01, 0.03, 0.07, 0.11, 0.14, 0.16, 0.18,
                0.20, 0.22, 0.24, 0.27, 0.30, 0.33, 0.35, 0.34, 0.31, 0.26, 0.20, 0.15};
        long hour = System.currentTimeMillis() / 3_600_000L;
        // nextInt(7) minus 3 gives -3 to 3, and the value returned is the total, real count
        // included. Example: 10 real players at 18:00 give 10 + round(3.5) = 14, plus jitter, so
        // 11 to 17; Math.max keeps any positive input at 1 or more.
        int jitter = new Random(hour).nextInt(7) - 3;
        return Math.max(1, realOnline + (int) Math.round(realOnline * curve[h]) + jitter);
    }

    /** реальные профили игроков, дополненные выдуманными, всего не больше SAMPLE */
    public static List<GameProfile> sample(List<GameProfile> real, int extra) {
        List<GameProfile> out = new ArrayList<>(real);
        // Invented names are added only when extra is positive and the list has room; for example,
        // 5 real profiles get 7 invented ones.
        if (out.size() < SAMPLE && extra > 0) {
            List<GameProfile> names = roster();
            for (GameProfile p : names) {
                if (out.size() >= SAMPLE) break;
                out.add(p);
            }
        }
        // Real profiles come first, so with 12 or more real players no invented names appear and
        // the list is cut to the first 12.
        if (out.size() > SAMPLE) return new ArrayList<>(out.subList(0, SAMPLE));
        return out;
    }

    private static List<GameProfile> roster() {
        List<String> pool = new ArrayList<>(List.of(NAMES));
        Collections.shuffle(pool, new Random(System.currentTimeMillis() / 3_600_000L));
        List<GameProfile> out = new ArrayList<>();
        for (String n : pool) out.add(profile(n));
        return out;
    }

    private static GameProfile profile(String name) {
        // детерминированный UUID по нику
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return new GameProfile(id, name);
    }
}
