package ru.pelrabex.galaxy.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Клиентское зеркало ленты событий галактики. Запоминает, до какой отметки
 * времени лента уже «прочитана» (в файле рядом с настройками), — чтобы
 * подсветить, что появилось новое.
 */
@Environment(EnvType.CLIENT)
public final class FeedClientState {

    /** Одна запись ленты: когда, тип события, ключ фразы и аргументы. */
    @Environment(EnvType.CLIENT)
    public record Entry(long time, String kind, String key, List<String> args) {}

    /** Запланированное событие: id, состояние, начало и конец, предмет, координаты и бонус. */
    @Environment(EnvType.CLIENT)
    public record Soon(String id, String state, long at, long until, String item, int x, int z, int bonus) {
        /** Событие уже идёт, а не ждёт начала. */
        public boolean live() {
            return "live".equals(state);
        }
    }

    private static boolean received = false;
    private static final List<Entry> entries = new ArrayList<>();
    private static final List<Soon> soon = new ArrayList<>();
    private static long clockShift = 0;
    private static long seen = -1;
    private static boolean hinted = false;

    private FeedClientState() {}

    /** Применяет полный или частичный снимок ленты. */
    public static void update(class_2487 tag) {
        // Type 10 asks for a list of compounds; a missing key yields an empty list, so a partial
        // snapshot with no entries changes nothing.
        class_2499 list = tag.method_10554("entries", 10);
        boolean full = tag.method_10577("full");
        // A full snapshot replaces the feed; a partial one is only added on top of what is already
        // held.
        if (full) {
            entries.clear();
            received = true;
        }
        for (int i = 0; i < list.size(); i++) {
            class_2487 e = list.method_10602(i);
            class_2499 a = e.method_10554("a", 8);
            List<String> args = new ArrayList<>(a.size());
            for (int j = 0; j < a.size(); j++) args.add(a.method_10608(j));
            // Каждую запись вставляем в начало, чтобы последние пришедшие шли первыми.
            entries.add(0, new Entry(e.method_10537("t"), e.method_10558("k"), e.method_10558("key"),
                    List.copyOf(args)));
        }
        // Keeps only the 300 newest entries; since new ones are put at the front, trimming from
        // the tail drops the oldest.
        while (entries.size() > 300) {
            entries.remove(entries.size() - 1);
        }
        // Расписание и сдвиг часов обновляются, только если в пакете есть расписание.
        if (tag.method_10573("soon", 9)) {
            soon.clear();
            class_2499 events = tag.method_10554("soon", 10);
            for (int i = 0; i < events.size(); i++) {
                class_2487 e = events.method_10602(i);
                soon.add(new Soon(e.method_10558("id"), e.method_10558("s"), e.method_10537("at"),
                        e.method_10537("until"), e.method_10558("item"), e.method_10550("x"), e.method_10550("z"),
                        e.method_10550("b")));
            }
            // The shift is the server clock minus the local clock at arrival, e.g. server 10 000
            // and local 9 400 give +600 ms, which serverNow() adds back.
            if (tag.method_10573("now", 4)) {
                clockShift = tag.method_10537("now") - System.currentTimeMillis();
            }
        }
        // Подсказка — только на полном снимке.
        if (full) {
            hint();
        }
    }

    /**
     * Напоминание о непрочитанных событиях ленты. Шлётся один раз за сессию и лишь
     * если действительно есть что показать.
     */
    private static void hint() {
        class_310 mc = class_310.method_1551();
        // Without a player there is nowhere to send the message; hinted stays false, so the next
        // full snapshot tries again.
        if (hinted || mc == null || mc.field_1724 == null) return;
        // Set before counting, so even a zero count uses up the one hint for the session.
        hinted = true;
        int missed = unread();
        if (missed > 0) {
            mc.field_1724.method_7353(class_2561.method_43469("galaxy.feed.missed", missed), false);
        }
    }

    private static Path seenFile() {
        return class_310.method_1551().field_1697.toPath()
                .resolve("config").resolve("galaxy-mod-events.txt");
    }

    /** Отметка времени самого свежего прочитанного события (читается лениво). */
    public static long seen() {
        // -1 means the file has not been read yet; after the first call the value is 0 or higher
        // and the disk is not read again.
        if (seen < 0) {
            seen = 0;
            try {
                if (Files.exists(seenFile())) {
                    seen = Long.parseLong(Files.readString(seenFile()).trim());
                }
            } catch (IOException | NumberFormatException ignored) {
                // An unreadable or corrupt file counts as "nothing read", so every entry shows as
                // unread.
                seen = 0;
            }
        }
        return seen;
    }

    /** Сколько записей ленты ещё не прочитано. */
    public static int unread() {
        int count = 0;
        for (Entry e : entries) {
            // Strictly greater: an entry with exactly the saved time counts as read.
            if (e.time() > seen()) count++;
        }
        return count;
    }

    /** Есть ли непрочитанное. */
    public static boolean hasUnread() {
        // Before the first full snapshot, partial entries alone do not light up the unread marker.
        return received && unread() > 0;
    }

    /** Помечает текущий снимок ленты как прочитанный и запоминает это на диске. */
    public static void markRead() {
        if (entries.isEmpty()) return;
        // The first entry is the latest one to arrive, taken as the newest; if entries come out of
        // time order, this may not be the largest time.
        long newest = entries.get(0).time();
        // The mark only moves forward; an older snapshot never lowers it.
        if (newest <= seen()) return;
        seen = newest;
        try {
            Files.createDirectories(seenFile().getParent());
            Files.writeString(seenFile(), String.valueOf(seen));
        } catch (IOException ignored) {
            // Не вышло запомнить между сессиями — просто запомним в памяти.
        }
    }

    /**
     * Forgets the session's feed and allows the hint again, but keeps the read mark, which belongs
     * to the player and not the session.
     */
    public static void clear() {
        received = false;
        entries.clear();
        soon.clear();
        clockShift = 0;
        hinted = false;
    }

    public static List<Soon> soon() {
        return List.copyOf(soon);
    }

    /** Часы сервера в мс — для обратных отсчётов в блоке «скоро». */
    public static long serverNow() {
        return System.currentTimeMillis() + clockShift;
    }

    public static boolean received() {
        return received;
    }

    public static List<Entry> entries() {
        return List.copyOf(entries);
    }
}
