/*
 * Holds Halloween season data that persists with the overworld: the season key and open flag, the
 * players who already heard the intro, and every field of the Dracula episode, including stage,
 * timestamps, attempt count, per-player damage and names, raffle, forced-fight and warning
 * counters. get fetches or creates the single instance from the overworld's state storage under
 * KEY. TYPE supplies the constructor for a fresh state and fromNbt for a stored one. Each public
 * method that changes a field then calls method_80 so the change is written later by method_75.
 * Opening a season under a different key wipes intro history and all Dracula fields.
 */
package ru.pelrabex.galaxy.halloween;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * Сохраняемое состояние сезона Хэллоуина: ключ и флаг открытого сезона, кто
 * уже слышал подводку ({@code heardIntro}), и весь цикл эпизода
 * {@linkplain DraculaStage Дракулы}.
 */
public class HalloweenState extends class_18 {
    /**
     * Name of the saved entry; with a different name, existing worlds would start from a fresh
     * state.
     */
    private static final String KEY = "galaxy_halloween";

    /** Пустое время — «событие/окно не активно». */
    public static final long NEVER = -1_000_000L;

    /**
     * Pairs the no-argument constructor, used when nothing is stored yet, with fromNbt for an
     * existing entry; get passes it together with KEY.
     */
    private static final class_18.class_8645<HalloweenState> TYPE = new class_18.class_8645<>(
        HalloweenState::new,
        HalloweenState::fromNbt,
        class_4284.field_45077
    );

    /**
     * openSeason compares this with the incoming key to decide whether a new season begins; it is
     * saved under "season".
     */
    private String seasonKey = "";
    private boolean seasonOpen;
    /**
     * A set, so repeat additions are ignored, which is what lets firstIntro tell a first hearing
     * from a repeat.
     */
    private final Set<UUID> heardIntro = new HashSet<>();

    /** Текущая фаза эпизода Дракулы. */
    private DraculaStage draculaStage = DraculaStage.WAITING;
    /** Игровое время, с которого пошла фаза. */
    private long draculaStageAt = NEVER;
    /** Игровое время появления Дракулы; {@link #NEVER} — ещё нет. */
    private long draculaSpawnedAt = NEVER;
    /** Счётчик попыток эпизода. */
    private int draculaAttempt;
    /** Накопленный урон по Дракуле: uuid → сколько ударил. */
    private final Map<UUID, Double> draculaDamage = new HashMap<>();
    /** Розыгрыш уже прошёл в этом цикле. */
    private boolean raffleDone;
    /** Игровое время окончания боя; {@link #NEVER} — не задано. */
    private long draculaEndsAt = NEVER;
    /** Текущий бой запущен принудительно. */
    private boolean draculaForced;
    /** Стадия, куда вернуться после принудительного боя. */
    private DraculaStage draculaRestStage = DraculaStage.WAITING;
    /** Сколько предупреждений уже разослано. */
    private int draculaWarned;
    /** uuid → последнее известное имя игрока. */
    private final Map<UUID, String> draculaNames = new HashMap<>();

    /**
     * Always reads from the overworld's storage, whichever world the caller is in, so every
     * dimension shares one instance.
     */
    public static HalloweenState get(MinecraftServer server) {
        return server.method_30002().method_17983()
            .method_17924(TYPE, KEY);
    }

    public boolean seasonOpen() {
        return seasonOpen;
    }

    /** Открывает сезон под указанный ключ; сменился ключ — сезон считается заново (история подводки и эпизод Дракулы обнуляются). */
    public void openSeason(String key) {
        // The reset happens only when the key differs, so closing and reopening under the same key
        // keeps intro history and Dracula progress.
        if (!key.equals(seasonKey)) {
            seasonKey = key;
            heardIntro.clear();
            resetDracula();
        }
        seasonOpen = true;
        method_80();
    }

    /** Закрывает сезон. */
    public void closeSeason() {
        seasonOpen = false;
        method_80();
    }

    public String seasonKey() {
        return seasonKey;
    }

    /** Отмечает, что игрок услышал подводку; {@code true} — это его первая встреча. */
    public boolean firstIntro(UUID player) {
        // HashSet.add returns false for a UUID already present, so saving is requested only on the
        // first hearing.
        boolean first = heardIntro.add(player);
        if (first) method_80();
        return first;
    }

    public DraculaStage draculaStage() {
        return draculaStage;
    }

    public long draculaStageAt() {
        return draculaStageAt;
    }

    public void setDraculaStage(DraculaStage stage, long now) {
        draculaStage = stage;
        draculaStageAt = now;
        method_80();
    }

    public long draculaSpawnedAt() {
        return draculaSpawnedAt;
    }

    public void setDraculaSpawnedAt(long worldTime) {
        draculaSpawnedAt = worldTime;
        method_80();
    }

    public int draculaAttempt() {
        return draculaAttempt;
    }

    public void setDraculaAttempt(int n) {
        draculaAttempt = n;
        method_80();
    }

    /** Накапливает урон {@code player} по текущему Дракуле. */
    public void addDraculaDamage(UUID player, double dmg) {
        // Zero or negative damage is dropped; merge sums per player, e.g. hits of 4.5 and 3.0
        // leave 7.5.
        if (dmg <= 0) return;
        draculaDamage.merge(player, dmg, Double::sum);
        method_80();
    }

    /** Тот же учёт, плюс запоминание ника — см. {@link #draculaNames}. */
    public void addDraculaDamage(UUID player, String nick, double dmg) {
        // The check comes before storing the nick so a non-damaging hit records no name; the
        // delegated call does the summing and saving.
        if (dmg <= 0) return;
        draculaNames.put(player, nick);
        addDraculaDamage(player, dmg);
    }

    public String draculaName(UUID player) {
        // Players who dealt damage only through the overload without a nick, or none at all, come
        // back as "?".
        return draculaNames.getOrDefault(player, "?");
    }

    public long draculaEndsAt() {
        return draculaEndsAt;
    }

    public void setDraculaEndsAt(long worldTime) {
        draculaEndsAt = worldTime;
        method_80();
    }

    public boolean draculaForced() {
        return draculaForced;
    }

    public DraculaStage draculaRestStage() {
        return draculaRestStage;
    }

    /**
     * The forced flag and the stage to return to are always set together in one call.
     */
    public void setDraculaForced(boolean forced, DraculaStage rest) {
        draculaForced = forced;
        draculaRestStage = rest;
        method_80();
    }

    public int draculaWarned() {
        return draculaWarned;
    }

    public void setDraculaWarned(int n) {
        draculaWarned = n;
        method_80();
    }

    public java.util.Map<UUID, Double> draculaDamage() {
        // A read-only view; changes must go through addDraculaDamage or clearDraculaDamage so that
        // saving is requested.
        return java.util.Collections.unmodifiableMap(draculaDamage);
    }

    /** Забывает накопленный урон и запомненные имена. */
    public void clearDraculaDamage() {
        // Names are cleared along with damage; stage, times, attempt counter and raffle flag are
        // untouched.
        draculaDamage.clear();
        draculaNames.clear();
        method_80();
    }

    public boolean raffleDone() {
        return raffleDone;
    }

    public void setRaffleDone(boolean done) {
        raffleDone = done;
        method_80();
    }

    /**
     * Restores every Dracula field to its initial value without calling method_80 itself; its only
     * caller, openSeason, does that afterwards.
     */
    private void resetDracula() {
        draculaStage = DraculaStage.WAITING;
        draculaStageAt = NEVER;
        draculaSpawnedAt = NEVER;
        draculaAttempt = 0;
        draculaDamage.clear();
        draculaNames.clear();
        raffleDone = false;
        draculaEndsAt = NEVER;
        draculaForced = false;
        draculaRestStage = DraculaStage.WAITING;
        draculaWarned = 0;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        nbt.method_10582("season", seasonKey);
        nbt.method_10556("open", seasonOpen);

        class_2499 heard = new class_2499();
        for (UUID id : heardIntro) {
            // UUIDs are stored as strings and parsed back by uuid() in fromNbt.
            heard.add(class_2519.method_23256(id.toString()));
        }
        nbt.method_10566("heardIntro", heard);

        // Stages are stored by enum name and read back through DraculaStage.byName.
        nbt.method_10582("draculaStage", draculaStage.name());
        nbt.method_10544("draculaStageAt", draculaStageAt);
        nbt.method_10544("draculaSpawnedAt", draculaSpawnedAt);
        nbt.method_10569("draculaAttempt", draculaAttempt);

        class_2487 damage = new class_2487();
        for (java.util.Map.Entry<UUID, Double> e : draculaDamage.entrySet()) {
            // One compound entry per player, keyed by the UUID string with the summed damage as a
            // double.
            damage.method_10549(e.getKey().toString(), e.getValue());
        }
        nbt.method_10566("draculaDamage", damage);

        class_2487 names = new class_2487();
        for (java.util.Map.Entry<UUID, String> e : draculaNames.entrySet()) {
            names.method_10582(e.getKey().toString(), e.getValue());
        }
        nbt.method_10566("draculaNames", names);

        nbt.method_10556("raffleDone", raffleDone);
        nbt.method_10544("draculaEndsAt", draculaEndsAt);
        nbt.method_10556("draculaForced", draculaForced);
        nbt.method_10582("draculaRestStage", draculaRestStage.name());
        nbt.method_10569("draculaWarned", draculaWarned);
        return nbt;
    }

    private static HalloweenState fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        HalloweenState s = new HalloweenState();
        s.seasonKey = nbt.method_10558("season");
        s.seasonOpen = nbt.method_10577("open");

        // 8 — тип строкового тега
        class_2499 heard = nbt.method_10554("heardIntro", 8);
        for (int i = 0; i < heard.size(); i++) {
            // Strings that do not parse as UUIDs are skipped rather than failing the whole load.
            UUID id = uuid(heard.method_10608(i));
            if (id != null) s.heardIntro.add(id);
        }

        s.draculaStage = DraculaStage.byName(nbt.method_10558("draculaStage"));
        // A missing time falls back to NEVER instead of the 0 a missing long would read as, since
        // 0 is a real game time.
        s.draculaStageAt = nbt.method_10545("draculaStageAt") ? nbt.method_10537("draculaStageAt") : NEVER;
        s.draculaSpawnedAt = nbt.method_10545("draculaSpawnedAt") ? nbt.method_10537("draculaSpawnedAt") : NEVER;
        // A missing counter reads as 0, matching the initial value in resetDracula.
        s.draculaAttempt = nbt.method_10550("draculaAttempt");

        class_2487 damage = nbt.method_10562("draculaDamage");
        for (String key : damage.method_10541()) {
            UUID id = uuid(key);
            if (id != null) s.draculaDamage.put(id, damage.method_10574(key));
        }
        class_2487 names = nbt.method_10562("draculaNames");
        for (String key : names.method_10541()) {
            UUID id = uuid(key);
            if (id != null) s.draculaNames.put(id, names.method_10558(key));
        }

        s.raffleDone = nbt.method_10577("raffleDone");
        s.draculaEndsAt = nbt.method_10545("draculaEndsAt") ? nbt.method_10537("draculaEndsAt") : NEVER;
        s.draculaForced = nbt.method_10577("draculaForced");
        // Decoded the same way as the current stage.
        s.draculaRestStage = DraculaStage.byName(nbt.method_10558("draculaRestStage"));
        s.draculaWarned = nbt.method_10550("draculaWarned");
        return s;
    }

    /**
     * Returns null instead of throwing on a malformed string, so one bad entry drops only itself.
     */
    private static UUID uuid(String s) {
        try {
            return UUID.fromString(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
