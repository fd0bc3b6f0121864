/*
 * Keeps a list of punishment steps and warnings for each player UUID. The list lives in memory, is
 * filled from one JSON file on first use, and the whole file is rewritten after each change.
 * Public methods are synchronized on the class and call load first, so the file is read once per
 * process. Warnings share the list with steps, their article prefixed by w:, which keeps them out
 * of stepsCounted while forgive still reaches both. Steps are removed only by the per-article cap;
 * lifting just flags them, and both counters skip flagged steps.
 */
package ru.pelrabex.galaxy.chat.automod;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.util.SafeFiles;

/**
 * Память автомода: ступени и предупреждения по статьям на каждого игрока, по UUID.
 * <p>
 * Один файл в {@code config/}, заголовок {@code {"v":N,...}} на случай смены формата,
 * запись - через {@link SafeFiles}.
 */
public final class AutoModLedger {

    public static final String FILE_NAME = "galaxy-mod-automod.json";

    /**
     * Resolved once, when the class loads, from the loader's config directory.
     */
    private static final Path FILE =
            FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);

    /** Сколько ступеней держим на статью. */
    private static final int PER_ARTICLE = 50;

    /** Префикс статьи у предупреждений. */
    private static final String WARN = "w:";

    /**
     * Immutable, so lifting replaces the list element with a copy that has lifted set. log holds
     * the journal id, or is empty when none was given.
     */
    private record Step(String article, long at, long until, boolean lifted, String log) {
    }

    /**
     * Keyed by UUID string. Insertion order is kept, so the saved file lists players in first-seen
     * order.
     */
    private static final Map<String, List<Step>> PLAYERS = new LinkedHashMap<>();
    /**
     * Set before the read, so a failed or empty read is not retried and the ledger stays empty for
     * the rest of the run.
     */
    private static boolean loaded;

    private AutoModLedger() {
    }

    /**
     * Сколько живых ступеней по статье: не снятых вручную и не вышедших за окно
     * {@code memoryDays} (0 и меньше - без окна).
     */
    public static synchronized int stepsCounted(UUID uuid, String article,
                                                long now, int memoryDays) {
        load();
        List<Step> steps = PLAYERS.get(uuid.toString());
        if (steps == null) {
            return 0;
        }
        // The window uses a long multiply: 30 days gives 2_592_000_000 ms, past int range. With no
        // window the floor is half of Long.MIN_VALUE, so every stored time passes.
        long floor = memoryDays > 0 ? now - memoryDays * 86_400_000L : Long.MIN_VALUE / 2;
        int n = 0;
        for (Step step : steps) {
            if (step.article.equals(article) && !step.lifted && step.at >= floor) {
                n++;
            }
        }
        return n;
    }

    /**
     * Сколько живых предупреждений: не снятых и не вышедших за окно в часах
     * (не меньше часа).
     */
    public static synchronized int warningsCounted(UUID uuid, long now, int windowHours) {
        load();
        List<Step> steps = PLAYERS.get(uuid.toString());
        if (steps == null) {
            return 0;
        }
        // A window of 0 or less becomes one hour. A window of 24 hours puts the floor 86_400_000
        // ms back.
        long floor = now - Math.max(1, windowHours) * 3_600_000L;
        int n = 0;
        for (Step step : steps) {
            if (step.article.startsWith(WARN) && !step.lifted && step.at >= floor) {
                n++;
            }
        }
        return n;
    }

    /**
     * Занести предупреждение - строка без срока, сама в подсчёты штрафов не идёт:
     * их считает только {@link #stepsCounted}, а тот читает строго заданные статьи.
     */
    public static void warn(UUID uuid, String article, String logId) {
        // Not synchronized itself; it relies on record, which is. until is 0, so a warning never
        // carries a mute.
        record(uuid, WARN + article, 0, logId);
    }

    /** Занести ступень. Срок {@code until} - когда кончается мут, 0 - без мута. */
    public static synchronized void record(UUID uuid, String article, long until, String logId) {
        load();
        List<Step> steps = PLAYERS.computeIfAbsent(uuid.toString(), key -> new ArrayList<>());
        // The time is stamped here, not by the caller, so both windows count from the moment of
        // recording.
        steps.add(new Step(article, System.currentTimeMillis(), until, false,
                logId == null ? "" : logId));
        int inArticle = 0;
        for (Step step : steps) {
            if (step.article.equals(article)) {
                inArticle++;
            }
        }
        // Once an article passes 50 entries, its earliest ones in list order are removed until 50
        // remain; lifted entries count toward the cap too. For example, with 51 entries the first
        // is removed. The index moves only on a skip, because a removal shifts the next element
        // into i.
        for (int i = 0; i < steps.size() && inArticle > PER_ARTICLE; ) {
            if (steps.get(i).article.equals(article)) {
                steps.remove(i);
                inArticle--;
            } else {
                i++;
            }
        }
        // Every record rewrites the whole file.
        save();
    }

    /** Отметить снятыми ступени с этим сроком мута. */
    public static synchronized boolean lift(UUID uuid, long until) {
        load();
        List<Step> steps = PLAYERS.get(uuid.toString());
        if (steps == null) {
            return false;
        }
        boolean lifted = false;
        for (int i = 0; i < steps.size(); i++) {
            Step step = steps.get(i);
            // Matches on the exact until across all articles, so until 0 flags every step recorded
            // without a mute, warnings included.
            if (!step.lifted && step.until == until) {
                steps.set(i, new Step(step.article, step.at, step.until, true, step.log));
                lifted = true;
            }
        }
        // The file is written only when something changed.
        if (lifted) {
            save();
        }
        return lifted;
    }

    /**
     * Снять ступени и предупреждения, не отменяя при этом действующие муты.
     * Если {@code article} задан - только по этой статье. Возвращает, сколько снято.
     */
    public static synchronized int forgive(UUID uuid, String article) {
        load();
        List<Step> steps = PLAYERS.get(uuid.toString());
        if (steps == null) {
            return 0;
        }
        int lifted = 0;
        for (int i = 0; i < steps.size(); i++) {
            Step step = steps.get(i);
            // Steps already lifted are skipped, so the count covers only steps lifted by this
            // call.
            if (step.lifted) {
                continue;
            }
            // A null article lifts everything. A given article matches both its steps and its
            // warnings, e.g. 2.11 lifts 2.11 and w:2.11.
            if (article == null
                    || step.article.equals(article)
                    || step.article.equals(WARN + article)) {
                steps.set(i, new Step(step.article, step.at, step.until, true, step.log));
                lifted++;
            }
        }
        if (lifted > 0) {
            save();
        }
        return lifted;
    }

    private static void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        Map<String, List<Step>> read =
                SafeFiles.read(FILE, AutoModLedger::parse);
        // A null result leaves the map empty.
        if (read != null) {
            PLAYERS.putAll(read);
        }
    }

    private static Map<String, List<Step>> parse(String json) {
        JsonElement parsed = JsonParser.parseString(json);
        // A non-object, or a missing players key, rejects the whole file. The v header is not
        // checked here.
        if (!parsed.isJsonObject() || !parsed.getAsJsonObject().has("players")) {
            throw new IllegalStateException("не объект json со списком игроков");
        }
        Map<String, List<Step>> read = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> player
                : parsed.getAsJsonObject().getAsJsonObject("players").entrySet()) {
            List<Step> steps = new ArrayList<>();
            for (JsonElement element : player.getValue().getAsJsonArray()) {
                // Each step is parsed in its own try, so a bad step is logged and dropped while
                // the rest of that player's list loads.
                try {
                    JsonObject step = element.getAsJsonObject();
                    // lifted and log are optional and default to false and empty; a, at and until
                    // are required.
                    steps.add(new Step(step.get("a").getAsString(),
                            step.get("at").getAsLong(),
                            step.get("until").getAsLong(),
                            step.has("lifted") && step.get("lifted").getAsBoolean(),
                            step.has("log") ? step.get("log").getAsString() : ""));
                } catch (RuntimeException broken) {
                    GalaxyMod.LOGGER.warn("[автомод] ступень не разобралась: {}", broken.toString());
                }
            }
            // A player is kept even if every step failed, with an empty list.
            read.put(player.getKey(), steps);
        }
        return read;
    }

    private static void save() {
        JsonObject root = new JsonObject();
        // The format version is written as 1.
        root.addProperty("v", 1);
        JsonObject players = new JsonObject();
        for (Map.Entry<String, List<Step>> player : PLAYERS.entrySet()) {
            JsonArray steps = new JsonArray();
            for (Step step : player.getValue()) {
                JsonObject o = new JsonObject();
                o.addProperty("a", step.article);
                o.addProperty("at", step.at);
                o.addProperty("until", step.until);
                o.addProperty("lifted", step.lifted);
                o.addProperty("log", step.log);
                steps.add(o);
            }
            players.add(player.getKey(), steps);
        }
        root.add("players", players);
        try {
            // A failed write is logged, not thrown. Memory keeps the change, and the next save
            // writes it again.
            SafeFiles.write(FILE, new GsonBuilder().setPrettyPrinting().create().toJson(root));
        } catch (Exception broken) {
            GalaxyMod.LOGGER.error("Не сохраняется {}: {}", FILE.getFileName(), broken.toString());
        }
    }
}
