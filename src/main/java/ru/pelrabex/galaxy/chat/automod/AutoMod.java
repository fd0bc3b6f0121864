package ru.pelrabex.galaxy.chat.automod;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.chat.GalaxyChat;
import ru.pelrabex.galaxy.moder.Punishment;
import ru.pelrabex.galaxy.moder.Punishments;
import ru.pelrabex.galaxy.moder.Staff;
import ru.pelrabex.galaxy.site.SessionReport;

/**
 * AutoMod - wiring of the pipeline: detection, counting of infringements,
 * use of the punishment ladder and operation in the modes OFF/ALERT/ACT.
 *
 * <p>The mute is given by {@link Punishments#muteAtLeast}, so a longer existing mute is kept.</p>
 */
public final class AutoMod {

    public static final String WORDS_FILE = "galaxy-automod-words.txt";
    /** Legacy word file, still read alongside the main one. */
    public static final String LEGACY_FILE = "galaxy-bad-words.txt";

    /** Author recorded on automatic mutes. */
    public static final String BY = "автомат";
    /** Prefix of the reason - automatic mutes are recognized by it. */
    public static final String REASON = "автомут ";

    /**
     * Two consecutive short messages within this time are also checked together,
     * as one phrase written with a break.
     */
    private static final long SPLIT_MS = 10_000L;

    /** Previous message of a player, with the articles it already hit with high confidence. */
    private record Previous(String text, long at, ru.pelrabex.galaxy.chat.GalaxyChat.Channel channel,
                            String to, java.util.Set<String> high) {}

    /**
     * The mode is taken from a string from the config; anything unknown falls back to ALERT.
     * OFF switches off only when written exactly.
     */
    public enum Mode {
        OFF, ALERT, ACT;

        public static Mode of(String s) {
            // Matching trims and ignores case, so " Act " means ACT; null, empty or unknown values
            // give ALERT.
            return switch (s == null ? "" : s.trim().toLowerCase(java.util.Locale.ROOT)) {
                case "off" -> OFF;
                case "act" -> ACT;
                default -> ALERT;
            };
        }

        public String id() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    /**
     * Mute plan: article, ladder step, ladder length, duration and ban hint.
     */
    public record Plan(String article, int step, int of, long ms, String banHint) {
        public boolean hold() {
            return Articles.hold(article);
        }
    }

    private record Remembered(String article, String text) {}

    /** Grace period after an unmute: nothing acts during it. */
    private static final Map<UUID, Long> GRACE = new ConcurrentHashMap<>();
    /** Last automatic mute per player, for the still-muted message. */
    private static final Map<UUID, Remembered> LAST = new ConcurrentHashMap<>();
    /** Last message per player, for checking across two messages. */
    private static final Map<UUID, Previous> PREVIOUS = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> NICK_CHECKED = new ConcurrentHashMap<>();

    private static volatile Detector detector;
    private static volatile int lexiconSize;

    private AutoMod() {
    }

    public static void register() {
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            detector();
            AutoModLog.prune(GalaxyConfig.get().automodLogDays);
        });
        ServerPlayConnectionEvents.JOIN.register((h, s, server) -> {
            GalaxyConfig c = GalaxyConfig.get();
            if (c.automodEnabled && Mode.of(c.automodMode) != Mode.OFF
                    && h.method_32311() != null) {
                checkNick(server, h.method_32311(), System.currentTimeMillis());
            }
        });
        ServerPlayConnectionEvents.DISCONNECT.register((h, server) -> {
            if (h.method_32311() != null) {
                // Only the seam memory is cleared on leave; grace, the last mute and the
                // nick-check time stay across reconnects.
                PREVIOUS.remove(h.method_32311().method_5667());
            }
        });
        AutoModCommand.register();
    }

    /** Current detector, loaded on first use. */
    public static Detector detector() {
        // Read once into a local so a reload between the null check and the return cannot change
        // the result.
        Detector d = detector;
        if (d == null) {
            // reload() is synchronized, but two threads that both see null may each call it; the
            // later result simply replaces the earlier one.
            reload();
            d = detector;
        }
        return d;
    }

    /** Built-in lexicon plus the edit files from the config dir. */
    public static synchronized String reload() {
        GalaxyConfig c = GalaxyConfig.get();
        // The status string says "выкл" when automod is disabled, whatever the mode string holds.
        String mode = c.automodEnabled ? Mode.of(c.automodMode).id() : "выкл";
        List<String> base = resource();
        // an empty built-in lexicon is a build error: it is logged, and the previous
        // detector (or an empty one) stays in use
        if (base.isEmpty()) {
            GalaxyMod.LOGGER.error("[автомод] в джарнике нет /automod/lexicon.txt"
                    + " - словарь {}", detector == null
                    ? "пустой, автомат слеп" : "прежний");
            if (detector == null) {
                // without a detector, detect() would throw NPE
                detector = new Detector(Lexicon.parse(List.of(), List.of(), List.of()));
            }
            return "автомод: " + mode + ", словарь из джарника не прочитан";
        }
        // a broken edit file keeps the previous dictionary
        List<String> add;
        List<String> legacyLines;
        try {
            // Both files are read before anything is swapped, so a failure in either leaves the
            // previous detector whole.
            add = config(WORDS_FILE);
            legacyLines = config(LEGACY_FILE);
        } catch (IOException e) {
            GalaxyMod.LOGGER.error("[автомод] правка словаря не читается, остаётся прежний: {}", e.toString());
            if (detector == null) {
                // On the first load the built-in lexicon is used alone, without any edit file.
                detector = new Detector(Lexicon.parse(base, List.of(), List.of()));
            }
            return "автомод: " + mode + ", правка словаря не читается (" + e.getMessage() + ") - словарь прежний";
        }
        // The main file is passed as the override and the legacy file as the old word list.
        Lexicon lexicon = Lexicon.parse(base, add, legacyLines);
        Detector d = new Detector(lexicon);
        // The detector is replaced with one volatile write, so screen() on other threads sees
        // either the old or the new detector, never a half-built one.
        detector = d;
        lexiconSize = lexicon.size();
        lexicon.warnings().forEach(w -> GalaxyMod.LOGGER.warn("[автомод] {}", w));
        GalaxyMod.LOGGER.info("Automod: lexicon {} entries, mode {}{}", lexicon.size(), mode,
                lexicon.warnings().isEmpty() ? "" : ", warnings " + lexicon.warnings().size());
        return "автомод: " + mode + ", слов: " + lexicon.size()
                + (lexicon.warnings().isEmpty() ? ""
                : ", предупреждений: " + lexicon.warnings().size() + " (в логе)");
    }

    public static int lexiconSize() {
        return lexiconSize;
    }

    private static List<String> resource() {
        try (InputStream in = AutoMod.class.getResourceAsStream("/automod/lexicon.txt")) {
            if (in == null) {
                return List.of();
            }
            // Lines are split on LF or CRLF, so a lexicon saved with Windows line endings parses
            // the same.
            return Arrays.asList(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n"));
        } catch (IOException e) {
            GalaxyMod.LOGGER.error("[автомод] словарь из джарника не читается: {}", e.toString());
            return List.of();
        }
    }

    /** Editing the file is optional: absent is not an error, failure is an error, not an empty list. */
    private static List<String> config(String name) throws IOException {
        Path p = FabricLoader.getInstance().getConfigDir().resolve(name);
        // A missing path or a directory counts as no edits; only a read failure of an existing
        // file throws.
        if (!Files.isRegularFile(p)) {
            return List.of();
        }
        return Files.readAllLines(p, StandardCharsets.UTF_8);
    }

    // ---- надзор --------------------------------------------------------

    /** Online nicks plus the target's, for the detector context. */
    public static Set<String> nicks(MinecraftServer server, class_3222 exclude) {
        Set<String> out = new LinkedHashSet<>();
        if (server != null) {
            for (class_3222 pl : server.method_3760().method_14571()) {
                out.add(pl.method_7334().getName());
            }
        }
        if (exclude != null) {
            out.add(exclude.method_7334().getName());
        }
        return out;
    }

    /**
     * Detector context: online nicks, the private target and the flood word limit.
     */
    static Detector.Ctx ctx(MinecraftServer server, class_3222 recipient,
                            boolean privat, GalaxyConfig c) {
        return Detector.Ctx.of(nicks(server, recipient),
                recipient == null ? null : recipient.method_7334().getName(),
                privat, c.automodFloodWordsInLine);
    }

    /**
     * Checks a chat message before it is sent. Returns true if the message
     * must be dropped. No hit - the method does nothing.
     */
    public static boolean screen(class_3222 sender, GalaxyChat.Channel channel,
                                 class_3222 recipient, String message) {
        GalaxyConfig c = GalaxyConfig.get();
        if (!c.automodEnabled) {
            return false;
        }
        Mode mode = Mode.of(c.automodMode);
        MinecraftServer server = sender.method_5682();
        if (mode == Mode.OFF || server == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        // the nick is checked whatever the channel
        checkNick(server, sender, now);
        boolean privat = channel == GalaxyChat.Channel.PRIVATE;
        String to = recipient == null ? null : recipient.method_7334().getName();
        Detector.Ctx ctx = ctx(server, recipient, privat, c);

        // a failure of the detector on hostile input must not turn into an
        // error for the player: it falls back to the swear check only
        List<Hit> hits;
        // StackOverflowError is caught as well, because deeply nested hostile input can exhaust
        // the stack inside the detector.
        try {
            hits = new ArrayList<>(detector().detect(message, ctx));
            // also look at the join with the previous short message
            hits.addAll(split(sender.method_5667(), channel, to, message, hits, ctx, now));
        } catch (RuntimeException | StackOverflowError e) {
            GalaxyMod.LOGGER.warn("[автомод] строка не разобралась: {} - проверяю только мат: {}",
                    e.toString(), message);
            // A null fallback lets the message through: when even the swear check fails, nothing
            // is blocked.
            hits = fallback(message, ctx);
            if (hits == null) {
                return false;
            }
        }
        if (hits.isEmpty()) {
            return false;
        }
        String id = AutoModLog.nextId(now);
        // Exempt staff are still logged with the heaviest article over all hits, acting or not,
        // but nothing else happens.
        if (c.automodExemptStaff && Staff.allows(sender.method_5671())) {
            log(id, now, mode, sender, channel, to, message, hits, heaviest(hits, false), "none", "staff", null, 0);
            return false;
        }
        UUID uuid = sender.method_5667();
        boolean grace = inGrace(uuid, now, c);
        // private and clan channels only alert; in public chat only the acting articles mute
        boolean personal = privat || channel == ru.pelrabex.galaxy.chat.GalaxyChat.Channel.CLAN;
        // Personal channels skip acting entirely, so they can only alert and never mute or warn.
        Set<String> acting = personal ? Set.of() : acting(hits, c, grace);
        // own personal data (2.5 "/self") in public chat is dropped in ACT mode without a mute
        boolean ownData = !personal && hits.stream().anyMatch(h ->
                "2.5".equals(h.article()) && h.rule().contains("/self"));
        if (acting.isEmpty()) {
            // Own-data messages are dropped only in ACT mode and only when no acting article hit;
            // otherwise the mute path handles them.
            boolean drop = ownData && mode == Mode.ACT;
            if (drop) {
                sender.method_7353(class_2561.method_43471("galaxy.automod.own_data")
                        .method_27692(class_124.field_1061), false);
            }
            boolean highSkipped = hits.stream().anyMatch(Hit::high);
            AutoModAlerts.signal(server, sender, channel, to, message, hits, id, drop, null);
            log(id, now, mode, sender, channel, to, message, hits, heaviest(hits, false),
                    drop ? "drop" : "alert",
                    personal ? "personal-channel"
                            : grace && highSkipped ? "grace" : highSkipped ? "not-acting" : null,
                    null, 0);
            return drop;
        }
        Plan plan = plan(c, uuid, acting, now);
        // ALERT mode still builds the plan, so alerts show the mute that ACT would have given.
        if (mode == Mode.ALERT) {
            AutoModAlerts.signal(server, sender, channel, to, message, hits, id, false, plan);
            log(id, now, mode, sender, channel, to, message, hits, plan.article(), "alert", "alert-mode", plan, 0);
            return false;
        }
        // warnings come before the mute while the count within the window is below the limit
        int warned = c.automodWarnings <= 0 ? 0
                : AutoModLedger.warningsCounted(uuid, now, c.automodWarnHours);
        // Warnings are counted only inside the automodWarnHours window; once the count reaches the
        // limit the mute is given instead of another warning.
        if (warned < c.automodWarnings) {
            int n = warned + 1;
            AutoModLedger.warn(uuid, plan.article(), id);
            // the last warning uses its own key
            sender.method_7353(class_2561.method_43469(n < c.automodWarnings ? "galaxy.automod.warned"
                            : "galaxy.automod.warned_last",
                            n, c.automodWarnings, plan.article(), Articles.name(plan.article()))
                    .method_27692(class_124.field_1061), false);
            sender.method_7353(class_2561.method_43469("galaxy.automod.your_text", message)
                    .method_27692(class_124.field_1080), false);
            GalaxyMod.LOGGER.info("[автомод] {}: предупреждение {}/{} по {}, {}",
                    sender.method_7334().getName(), n, c.automodWarnings, plan.article(),
                    AutoModAlerts.shown(hits, message));
            AutoModAlerts.warned(server, sender, channel, to, message, hits, id, plan, n, c.automodWarnings);
            log(id, now, mode, sender, channel, to, message, hits, plan.article(), "warn",
                    n + "/" + c.automodWarnings, plan, 0);
            // the warned message is dropped
            return true;
        }
        String nick = sender.method_7334().getName();
        Punishment p = Punishments.muteAtLeast(nick, plan.ms(), reason(plan), BY);
        // A null punishment means no stored record of the player; the message is still dropped,
        // but nothing goes to the ledger or LAST.
        if (p == null) {
            GalaxyMod.LOGGER.warn("[автомод] мут не встал: нет записи об игроке {}", nick);
            log(id, now, mode, sender, channel, to, message, hits, plan.article(), "drop", "unknown-identity", plan, 0);
            return true;
        }
        // The ledger gets the mute's real end from the punishment, which muteAtLeast may have kept
        // longer than the plan.
        AutoModLedger.record(uuid, plan.article(), p.until(), id);
        LAST.put(uuid, new Remembered(plan.article(), message));
        SessionReport.punishmentsChanged();
        String left = p.left(System.currentTimeMillis());
        sender.method_7353(class_2561.method_43469(plan.hold() ? "galaxy.automod.held" : "galaxy.automod.muted",
                        left, plan.article(), Articles.name(plan.article()))
                .method_27692(class_124.field_1061), false);
        // echo the text, so the player sees what the mute is for
        sender.method_7353(class_2561.method_43469("galaxy.automod.your_text", message)
                .method_27692(class_124.field_1080), false);
        sender.method_7353(class_2561.method_43471("galaxy.automod.appeal").method_27692(class_124.field_1080), false);
        if (c.automodAnnounce) {
            server.method_3760().method_43514(class_2561.method_43469("galaxy.moder.muted",
                    nick, left, p.reason()).method_27692(class_124.field_1061), false);
        }
        GalaxyMod.LOGGER.info("[автомод] {}: {} - мут {}, {}", nick, p.reason(), left, AutoModAlerts.shown(hits, message));
        AutoModAlerts.acted(server, sender, channel, to, message, hits, id, plan, p);
        log(id, now, mode, sender, channel, to, message, hits, plan.article(),
                plan.hold() ? "hold" : "mute", null, plan, p.until());
        return true;
    }

    // ---- шов ------------------------------------------------------------

    // articles that are checked across two messages
    private static final Set<String> SPLIT_ARTICLES = Set.of("2.1", "2.2", "2.11");

    /**
     * Hits from the seam between the previous and current message. Only HIGH hits count,
     * and only articles that neither message hit on its own.
     */
    private static List<Hit> split(UUID author, ru.pelrabex.galaxy.chat.GalaxyChat.Channel channel,
                                   String to, String msg, List<Hit> own, Detector.Ctx ctx, long now) {
        java.util.Set<String> high = new java.util.HashSet<>();
        for (Hit h : own) {
            if (h.high()) {
                high.add(h.article());
            }
        }
        // The previous message is replaced before any check, so every message becomes the next
        // one's "previous" even when the seam is skipped; the stored set holds only this message's
        // own HIGH articles, never seam hits.
        Previous prev = PREVIOUS.put(author, new Previous(msg, now, channel, to, high));
        List<Hit> out = new ArrayList<>();
        // The seam is checked only within SPLIT_MS of the previous message and only when channel
        // and private target both match; a null target on both sides counts as equal.
        if (prev == null || now - prev.at() > SPLIT_MS
                || prev.channel() != channel || !Objects.equals(prev.to(), to)) {
            return out;
        }
        // crossing only matters if both parts are short replies, not halves of a long phrase
        if (words(prev.text()) > 3 || words(msg) > 3) {
            return out;
        }
        // Offsets at or past boundary belong to the current message, because the joined text
        // inserts one space at index boundary.
        int boundary = prev.text().length();
        for (Hit h : detector().detect(prev.text() + " " + msg, ctx)) {
            if (h.high() && SPLIT_ARTICLES.contains(h.article())
                    && !high.contains(h.article()) && !prev.high().contains(h.article())
                    // 2.11 over the seam counts only if the word stretches across the seam
                    && (!"2.11".equals(h.article()) || h.start() >= 0 && h.start() < boundary
                    && h.end() > boundary + 1)) {
                // Seam hits get start and end -1 because their offsets point into the joined text,
                // not into the message being screened.
                out.add(new Hit(h.article(), h.conf(), "split:" + h.rule(), -1, -1));
            }
        }
        return out;
    }

    /** Number of space-delimited words. */
    private static int words(String s) {
        String t = s.strip();
        // Strip first, so blank text gives 0 words rather than one empty word.
        return t.isEmpty() ? 0 : t.split("\\s+").length;
    }

    /** If detection fails, only swearing is checked. Null - not even that. */
    private static List<Hit> fallback(String message, Detector.Ctx ctx) {
        try {
            return detector().swearHits(message, ctx);
        } catch (RuntimeException | StackOverflowError e) {
            GalaxyMod.LOGGER.warn("[автомод] и мат не проверился: {}", e.toString());
            return null;
        }
    }

    /**
     * Which HIGH hits warrant a mute. 3.3 is never an acting article;
     * 2.11 has its own switch, the rest come from the configured list.
     */
    private static Set<String> acting(List<Hit> hits, GalaxyConfig c, boolean grace) {
        Set<String> allowed = new LinkedHashSet<>();
        // The list may be separated by commas, semicolons or spaces in any mix; blank pieces are
        // dropped.
        for (String a : c.automodActArticles.split("[,; ]+")) {
            if (!a.isBlank()) {
                allowed.add(a.trim());
            }
        }
        Set<String> out = new LinkedHashSet<>();
        // during grace nothing acts; hits only alert
        if (grace) {
            return out;
        }
        for (Hit h : hits) {
            // Only HIGH hits can act, and 3.3 never does whatever the config says.
            if (!h.high() || "3.3".equals(h.article())) {
                continue;
            }
            // 2.11 is controlled by automodSwearMute alone and ignores automodActArticles.
            boolean act = "2.11".equals(h.article()) ? c.automodSwearMute : allowed.contains(h.article());
            if (act) {
                out.add(h.article());
            }
        }
        return out;
    }

    /** The heaviest article among the hits. */
    private static String heaviest(List<Hit> hits, boolean onlyActing) {
        List<String> seen = new ArrayList<>();
        for (Hit h : hits) {
            if (onlyActing && !h.high()) {
                continue;
            }
            seen.add(h.article());
        }
        return Articles.heaviest(seen);
    }

    /**
     * Plan for a set of acting articles: the heaviest of them gives the article and step,
     * and the duration is the longest of the steps of each.
     */
    static Plan plan(GalaxyConfig c, UUID uuid, java.util.Set<String> articles, long now) {
        String main = Articles.heaviest(articles);
        long ms = 0;
        int step = 1;
        for (String a : articles) {
            // Each article's step is its counted earlier steps within the memory window plus one;
            // with a null uuid every article is at step 1.
            int n = (uuid == null ? 0
                    : AutoModLedger.stepsCounted(uuid, a, now, c.automodStepMemoryDays)) + 1;
            // The mute length is the longest of all acting articles' durations, while the article
            // and step come only from the heaviest; a lighter article deep in its ladder can
            // lengthen a mute labelled with a heavier one.
            ms = Math.max(ms, duration(c, a, n));
            if (a.equals(main)) {
                step = n;
            }
        }
        return new Plan(main, step, ladder(c, main).length, ms, banHint(c, main, step));
    }

    /** Ladder of lengths for the article. */
    static String[] ladder(GalaxyConfig c, String article) {
        String spec = switch (article) {
            case "2.1" -> c.automodInsultLadder;
            case "2.2" -> c.automodHateLadder;
            case "2.3" -> c.automodFloodLadder;
            case "2.11" -> c.automodSwearMinutes + "m";
            default -> Articles.hold(article) ? c.automodHoldMinutes + "m" : "1h";
        };
        List<String> steps = new ArrayList<>();
        for (String s : spec.split("[,; ]+")) {
            if (!s.isBlank()) {
                steps.add(s.trim());
            }
        }
        // An empty or blank ladder spec falls back to a single one-hour step.
        if (steps.isEmpty()) {
            steps.add("1h");
        }
        return steps.toArray(new String[0]);
    }

    /** Length of the step; past the end the last step is used. Steps that do not parse are taken with a warning = 1 hour. */
    static long duration(GalaxyConfig c, String article, int step) {
        String[] ladder = ladder(c, article);
        // Step is 1-based and clamped into the ladder: with three steps, step 0 or 1 gives index 0
        // and step 7 gives index 2, the last step.
        String sp = ladder[Math.max(0, Math.min(step, ladder.length) - 1)];
        long ms = Punishment.parseDuration(sp);
        if (ms <= 0) {
            GalaxyMod.LOGGER.warn("[автомод] срок «{}» для статьи {} не разобрался - беру 1h", sp, article);
            // A step that parses to zero or less becomes 3 600 000 ms, one hour, so a mute always
            // has a positive length.
            return 3_600_000L;
        }
        return ms;
    }

    /** Ban hint for hold articles and for 2.2 from step 2, taken from automodBanHints; null otherwise. */
    static String banHint(GalaxyConfig c, String article, int step) {
        boolean exploit = Articles.hold(article);
        boolean hate22 = "2.2".equals(article) && step >= 2;
        if (!exploit && !hate22) {
            return null;
        }
        for (String pair : c.automodBanHints.split(";")) {
            int eq = pair.indexOf('=');
            // A pair with no '=' or with '=' first is skipped; the first pair naming the article
            // wins.
            if (eq <= 0 || !pair.substring(0, eq).trim().equals(article)) {
                continue;
            }
            String[] steps = pair.substring(eq + 1).split(",");
            // for 2.2 the hints start at step 2
            int index = hate22 ? step - 2 : step - 1;
            return steps[Math.max(0, Math.min(index, steps.length - 1))].trim();
        }
        return null;
    }

    /**
     * Reason of an automatic mute. It starts with {@link #REASON}, followed by
     * the article and its name.
     */
    static String reason(Plan plan) {
        String name = Articles.name(plan.article()).toLowerCase(java.util.Locale.ROOT);
        // 2.11 has no step in the reason
        if ("2.11".equals(plan.article())) {
            return REASON + plan.article() + " — " + name;
        }
        if (plan.hold()) {
            return REASON + plan.article() + " — " + name + ", до решения администрации";
        }
        return REASON + plan.article() + " — " + name + ", ступень " + plan.step();
    }

    /**
     * Flood mute: in ACT mode it goes through the 2.3 ladder, otherwise it is the
     * old fixed-length mute.
     */
    public static void floodMute(class_3222 player, String detail,
                                 String text, long oldMinutes, String oldKey) {
        GalaxyConfig c = GalaxyConfig.get();
        MinecraftServer server = player.method_5682();
        long now = System.currentTimeMillis();
        UUID uuid = player.method_5667();
        String nick = player.method_7334().getName();
        // Outside ACT mode the flood mute keeps its fixed minutes and bypasses the ledger, so it
        // never advances the 2.3 ladder.
        if (!c.automodEnabled || Mode.of(c.automodMode) != Mode.ACT) {
            // automod does not act - the old mute for the given minutes
            Punishment p = Punishments.muteAtLeast(nick, oldMinutes * 60_000L, detail, AutoMod.BY);
            if (p == null) {
                GalaxyMod.LOGGER.warn("[автомод] мут за флуд не встал: нет записи об игроке {}", nick);
                return;
            }
            SessionReport.punishmentsChanged();
            String left = p.left(System.currentTimeMillis());
            player.method_7353(class_2561.method_43469(oldKey, left)
                    .method_27692(class_124.field_1061), false);
            GalaxyMod.LOGGER.info("Автомут: {} на {} ({})", nick, left, detail);
            return;
        }
        int step = AutoModLedger.stepsCounted(uuid, "2.3", now, c.automodStepMemoryDays) + 1;
        Plan plan = new Plan("2.3", step, ladder(c, "2.3").length,
                duration(c, "2.3", step), null);
        String reason = REASON + "2.3 — " + detail + ", ступень " + step;
        Punishment p = Punishments.muteAtLeast(nick, plan.ms(), reason, AutoMod.BY);
        if (p == null) {
            GalaxyMod.LOGGER.warn("[автомод] мут за флуд не встал: нет записи об игроке {}", nick);
            return;
        }
        String id = AutoModLog.nextId(now);
        AutoModLedger.record(uuid, "2.3", p.until(), id);
        // A flood mute clears LAST, so the still-muted reminder does not show an earlier chat text
        // for it.
        LAST.remove(uuid);
        SessionReport.punishmentsChanged();
        String left = p.left(System.currentTimeMillis());
        player.method_7353(class_2561.method_43469("galaxy.automod.muted", left, "2.3", Articles.name("2.3"))
                .method_27692(class_124.field_1061), false);
        player.method_7353(class_2561.method_43471("galaxy.automod.appeal").method_27692(class_124.field_1080), false);
        GalaxyMod.LOGGER.info("[автомод] {}: {} - мут {}", nick, reason, left);
        List<Hit> hits = List.of(new Hit("2.3", Hit.Conf.HIGH, "flood:" + detail, -1, -1));
        AutoModAlerts.acted(server, player, null, null, text, hits, id, plan, p);
        log(id, now, Mode.ACT, player, null, null, text, hits, "2.3", "mute", detail, plan, p.until());
    }

    // ---- grace after unmute ------------------------------------------------------------

    /**
     * Starts the grace period after an unmute and forgets the last automatic mute.
     */
    public static void startGrace(UUID uuid) {
        GRACE.put(uuid, System.currentTimeMillis());
        LAST.remove(uuid);
    }

    private static boolean inGrace(UUID uuid, long now, GalaxyConfig c) {
        Long at = GRACE.get(uuid);
        if (at == null) {
            return false;
        }
        // Grace ends once automodGraceAfterUnmuteSeconds have passed; the entry is removed on the
        // first check after that.
        if (now - at >= c.automodGraceAfterUnmuteSeconds * 1_000L) {
            GRACE.remove(uuid);
            return false;
        }
        return true;
    }

    /** Reminder with the muted text for an automatic mute. Null - the mute is not automatic. */
    public static class_2561 stillMuted(class_3222 player, Punishment p) {
        Remembered last = LAST.get(player.method_5667());
        // The reminder appears only when LAST holds an entry and the punishment carries both the
        // automatic author and reason prefix, so a manual mute given later shows no reminder.
        if (last == null || !BY.equals(p.by()) || !p.reason().startsWith(REASON)) {
            return null;
        }
        return class_2561.method_43469("galaxy.automod.still_muted",
                        p.left(System.currentTimeMillis()), last.article(),
                        Articles.name(last.article()), last.text())
                .method_27692(class_124.field_1061);
    }

    /** Checks the nick for swearing, at most once in 24 hours per player. */
    private static void checkNick(MinecraftServer server, class_3222 player, long now) {
        Long done = NICK_CHECKED.get(player.method_5667());
        // The time is stored before the check, so a nick is checked at most once per 24 hours even
        // if the detector throws.
        if (done != null && now - done < 24 * 3_600_000L) {
            return;
        }
        NICK_CHECKED.put(player.method_5667(), now);
        String hit = detector().nickSwear(player.method_7334().getName());
        if (hit != null) {
            AutoModAlerts.nick(server, player.method_7334().getName(), hit);
        }
    }

    // ---- дневник -----------------------------------------------------

    private static void log(String id, long at, Mode mode, class_3222 sender,
                            GalaxyChat.Channel channel, String to, String raw, List<Hit> hits,
                            String article, String action, String detail, Plan plan, long until) {
        AutoModLog.write(new AutoModLog.Entry(id, at, mode.id(),
                sender.method_7334().getName(), sender.method_5667().toString(),
                // flood mutes have no channel
                channel == null ? "flood" : channel.name(), to, raw, hits,
                article, action, detail,
                plan == null ? 0 : plan.step(), plan == null ? 0 : plan.of(),
                plan == null ? 0 : plan.ms(), until));
    }
}
