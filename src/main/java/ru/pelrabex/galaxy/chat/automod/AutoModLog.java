package ru.pelrabex.galaxy.chat.automod;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.loader.api.FabricLoader;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.util.SafeFiles;

/**
 * Журнал автомода - по файлу в день, {@code logs/automod/YYYY-MM-DD.jsonl},
 * одна JSON-строка на вердикт. Последние записи держатся в памяти для
 * {@code /automod why}.
 */
public final class AutoModLog {

    /** Сколько записей держим в памяти для {@code /automod why}. */
    private static final int RING = 300;

    /**
     * Guarded by its own monitor, not the class lock, so nextId and write do not block each other.
     */
    private static final Deque<Entry> RECENT = new ArrayDeque<>();

    /** Запись на диск - в фоновом потоке. */
    private static final ExecutorService WRITER =
            Executors.newSingleThreadExecutor(task -> {
                Thread thread = new Thread(task, "galaxy-automod-log");
                // A daemon thread does not keep the JVM alive at shutdown, so queued lines may be
                // lost.
                thread.setDaemon(true);
                return thread;
            });

    /**
     * Один вынесенный вердикт целиком.
     *
     * @param id      короткий номер записи
     * @param at      когда, миллисекунды
     * @param mode    режим на момент события
     * @param nick    ник игрока
     * @param uuid    UUID игрока
     * @param channel чат, где сказано
     * @param to      получатель
     * @param raw     сырая строка, до маскировки
     * @param hits    что нашлось и с какой уверенностью
     * @param primary что взяли за основу
     * @param action  что сделано
     * @param why     причина текстом или {@code null}
     * @param step    какая это ступень мута по статье
     * @param of      из скольких ступеней лестницы, 0 - без ступеней
     * @param ms      на сколько мут, 0 - без мута
     * @param until   когда мут кончится
     */
    public record Entry(String id, long at, String mode, String nick, String uuid,
                        String channel, String to, String raw,
                        List<Hit> hits, String primary,
                        String action, String why,
                        int step, int of, long ms, long until) {
    }

    /**
     * Shared between nextId calls and protected by its synchronized modifier.
     */
    private static long lastMillis;
    private static int counter;

    private AutoModLog() {
    }

    private static Path dir() {
        return FabricLoader.getInstance().getGameDir().resolve("logs").resolve("automod");
    }

    /** Короткий номер записи: время в base36 и счётчик внутри одной миллисекунды. */
    public static synchronized String nextId(long at) {
        // The counter restarts when the millisecond changes. For example, two entries in one
        // millisecond get "…-0" and "…-1"; ids stay unique only while times move forward.
        if (at != lastMillis) {
            lastMillis = at;
            counter = 0;
        }
        return Long.toString(at, 36) + "-" + (counter++);
    }

    /** Записать: в память - сразу, на диск - в фоне; ошибка записи только уходит в лог. */
    public static void write(Entry entry) {
        synchronized (RECENT) {
            RECENT.addLast(entry);
            while (RECENT.size() > RING) {
                RECENT.removeFirst();
            }
        }
        // The line and file name are built on the calling thread, so the entry is filed under the
        // day it was written even if the append runs after midnight.
        String line = json(entry).toString() + "\n";
        Path file = dir().resolve(LocalDate.now(ZoneId.systemDefault()) + ".jsonl");
        // With a single writer thread, appends keep the order of write calls.
        WRITER.execute(() -> {
            try {
                SafeFiles.append(file, line);
            } catch (IOException broken) {
                GalaxyMod.LOGGER.warn("[автомод] журнал не пишется: {}", broken.toString());
            }
        });
    }

    /** Записи по нику, от свежих к старым - для {@code /automod why}. */
    public static List<Entry> recent(String nick, int limit) {
        List<Entry> found = new ArrayList<>();
        synchronized (RECENT) {
            Iterator<Entry> newest = RECENT.descendingIterator();
            while (newest.hasNext() && found.size() < limit) {
                Entry entry = newest.next();
                // Nicks match regardless of case, so the player's current name must be the one
                // recorded.
                if (entry.nick().equalsIgnoreCase(nick)) {
                    found.add(entry);
                }
            }
        }
        return found;
    }

    /** Удалить в фоне файлы журнала старше {@code days} дней; 0 и меньше - ничего не трогать. */
    public static void prune(int days) {
        if (days <= 0) {
            return;
        }
        Path directory = dir();
        if (!Files.isDirectory(directory)) {
            return;
        }
        // For example, with days = 7 a file dated exactly 7 days ago is kept and anything earlier
        // is deleted.
        LocalDate border = LocalDate.now(ZoneId.systemDefault()).minusDays(days);
        WRITER.execute(() -> {
            try (DirectoryStream<Path> files = Files.newDirectoryStream(directory, "*.jsonl")) {
                for (Path file : files) {
                    String name = file.getFileName().toString();
                    try {
                        // Files whose name is not an ISO date fail to parse and are left alone.
                        LocalDate date = LocalDate.parse(
                                name.substring(0, name.length() - ".jsonl".length()));
                        if (date.isBefore(border)) {
                            Files.delete(file);
                        }
                    } catch (RuntimeException | IOException ignored) {
                        // имя не дата или файл не удалился - пропускаем
                    }
                }
            } catch (IOException broken) {
                GalaxyMod.LOGGER.warn("[автомод] старый журнал не почистился: {}", broken.toString());
            }
        });
    }

    private static JsonObject json(Entry e) {
        JsonObject out = new JsonObject();
        out.addProperty("id", e.id());
        out.addProperty("at", e.at());
        out.addProperty("mode", e.mode());
        out.addProperty("nick", e.nick());
        out.addProperty("uuid", e.uuid());
        // Locale.ROOT keeps lowercasing independent of the server locale.
        out.addProperty("ch", e.channel().toLowerCase(Locale.ROOT));
        out.addProperty("to", e.to());
        out.addProperty("raw", e.raw());
        JsonArray hits = new JsonArray();
        for (Hit hit : e.hits()) {
            JsonObject h = new JsonObject();
            h.addProperty("a", hit.article());
            h.addProperty("c", hit.conf().name());
            h.addProperty("rule", hit.rule());
            // Hits without a place write no span. Step/of and ms/until are likewise written only
            // when meaningful, so readers must treat them as optional.
            if (hit.start() >= 0) {
                JsonArray span = new JsonArray();
                span.add(hit.start());
                span.add(hit.end());
                h.add("span", span);
            }
            hits.add(h);
        }
        out.add("hits", hits);
        out.addProperty("primary", e.primary());
        out.addProperty("action", e.action());
        out.addProperty("why", e.why());
        if (e.of() > 0) {
            out.addProperty("step", e.step());
            out.addProperty("of", e.of());
        }
        if (e.ms() > 0) {
            out.addProperty("ms", e.ms());
            out.addProperty("until", e.until());
        }
        return out;
    }
}
