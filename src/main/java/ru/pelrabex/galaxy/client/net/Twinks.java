/*
 * Builds the alt-account list, edits the personal account file, switches the running client to
 * another nick after a device-code login, and fetches account cards from the site. list() merges
 * three sources in priority order; add() and remove() rewrite the config file through ownLines()
 * and writeOwn(). switchTo() calls adopt() only after SiteLogin.loginDevice reports success, and
 * adopt() captures launchNick before replacing the session, so rememberLaunch() or launchNick()
 * should run before any switch. refreshCards() runs on its own thread and publishes cards and
 * premium through volatile fields that card() and premium() read on the game thread once done has
 * run.
 */
package ru.pelrabex.galaxy.client.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.mixin.ClientSessionAccessor;

/**
 * Список ников-твинков и переключение аккаунтов.
 *
 * Ники берём из трёх мест:
 *   - launcher.properties (accounts = Ник1,Ник2 , device.ник = device-код);
 *   - galaxy-mod-accounts.txt в папке config - ники, добавленные вручную
 *     (строка "Ник<TAB>device-код");
 *   - ник, под которым игра запущена.
 *
 * Переключение идёт через вход по device-коду (SiteLogin.loginDevice).
 */
@Environment(EnvType.CLIENT)
public final class Twinks {

    public static final int FREE = 2;

    /** Сколько первых ников списка запрашиваем в карточках. */
    public static final int MAX = 3;

    /**
     * Stored under the game directory's config folder; each line is "nick<TAB>device".
     */
    private static final String FILE = "galaxy-mod-accounts.txt";
    private static final String CARDS_PATH = "/api/launcher/cards?nicks=";
    /**
     * Used as both the connect and read timeout for the cards request, so one request waits at
     * most about 20 seconds in total.
     */
    private static final int TIMEOUT_MS = 10000;

    /** Запись в списке. fromLauncher - ник пришёл от лаунчера. */
    @Environment(EnvType.CLIENT)
    public record Account(String nick, String device, boolean fromLauncher) {}

    /** Карточка аккаунта с сайта. Отсутствующие поля приходят пустой строкой или нулём. */
    @Environment(EnvType.CLIENT)
    public record Card(String nick, String group, String race, String profession,
                       int buildLevel, int destroyLevel,
                       int buildXp, int buildXpNext, int destroyXp, int destroyXpNext) {}

    /** Ключ - ник в нижнем регистре. */
    private static volatile Map<String, Card> cards = Map.of();
    /** Признак premium из последнего ответа сайта. */
    private static volatile boolean premium;
    /** Когда карточки запрашивали в последний раз. */
    private static volatile long cardsAt;
    /**
     * Minimum gap between card requests, measured from cardsAt.
     */
    private static final long TTL_MS = 60_000;

    /** Ник, под которым игра запущена. */
    private static String launchNick;

    private Twinks() {}

    /** Зафиксировать стартовый ник. */
    public static void rememberLaunch() {
        // Only the first call records a value, so a later call after adopt() cannot overwrite the
        // original nick with the switched one.
        if (launchNick == null) launchNick = current();
    }

    public static String launchNick() {
        // Refills lazily when rememberLaunch() never ran or ran before a nick was available and
        // stored "".
        if (launchNick == null || launchNick.isEmpty()) launchNick = current();
        return launchNick;
    }

    public static String current() {
        var client = class_310.method_1551();
        // Returns "" rather than null when the client or its method_1548() value is absent, so
        // callers can use isEmpty() safely.
        return client == null || client.method_1548() == null ? "" : client.method_1548().method_1676();
    }

    /** Все ники: от лаунчера, из личного списка и тот, под которым игра запущена. */
    public static List<Account> list() {
        // Keyed by lowercase nick with putIfAbsent, so the first source to supply a nick wins and
        // its spelling is kept; LinkedHashMap keeps the launcher, own-file, launch order.
        Map<String, Account> found = new LinkedHashMap<>();

        Properties launcher = launcherSettings();
        // An absent property splits into a single "" element, which the isEmpty check below skips;
        // "Bob, bob" yields one entry spelled "Bob".
        for (String part : launcher.getProperty("accounts", "").split(",")) {
            String nick = part.trim();
            // Device keys are looked up in lowercase, so accounts=Bob reads device.bob.
            String device = launcher.getProperty("device." + nick.toLowerCase(Locale.ROOT), "").trim();
            if (!nick.isEmpty()) found.putIfAbsent(nick.toLowerCase(Locale.ROOT), new Account(nick, device, true));
        }

        List<String> own = ownLines();
        for (String line : own == null ? List.<String>of() : own) {
            int tab = line.indexOf('\t');
            // Skips lines with no tab and lines starting with a tab, which would have an empty
            // nick.
            if (tab <= 0) continue;
            String nick = line.substring(0, tab).trim();
            String device = line.substring(tab + 1).trim();
            found.putIfAbsent(nick.toLowerCase(Locale.ROOT), new Account(nick, device, false));
        }

        String launch = launchNick();
        // The launch nick has no device code, so it is listed but cannot be switched to by device
        // login unless another source supplied one.
        if (!launch.isEmpty()) found.putIfAbsent(launch.toLowerCase(Locale.ROOT),
                new Account(launch, "", false));

        return new ArrayList<>(found.values());
    }

    /** Добавить ник в личный список. */
    public static void add(String nick, String device) {
        // Both parts are required because a line without a device code would be useless for
        // switching.
        if (nick == null || nick.isBlank() || device == null || device.isBlank()) return;
        List<String> lines = new ArrayList<>();
        List<String> own = ownLines();
        // An unreadable file aborts the edit instead of overwriting it with only the new line.
        if (own == null) return;
        for (String line : own) {
            // Drops any existing line for the same nick, compared case-insensitively, so adding
            // "bob" after "Bob\tabc" leaves only "bob\t<new code>" at the end of the file.
            if (!line.toLowerCase(Locale.ROOT).startsWith(nick.toLowerCase(Locale.ROOT) + "\t")) lines.add(line);
        }
        lines.add(nick + "\t" + device);
        writeOwn(lines);
    }

    /**
     * Rewrites the file even when no line matched, leaving its contents as they were.
     */
    public static void remove(String nick) {
        List<String> lines = new ArrayList<>();
        List<String> own = ownLines();
        if (own == null) return;
        for (String line : own) {
            if (!line.toLowerCase(Locale.ROOT).startsWith(nick.toLowerCase(Locale.ROOT) + "\t")) lines.add(line);
        }
        writeOwn(lines);
    }

    /** Переключиться на другой ник без перезапуска игры. */
    public static void switchTo(Account account, BiConsumer<Boolean, String> done) {
        // Уже играем под этим ником и вход подтверждён - переключать нечего.
        if (account.nick().equals(current())
                && (SiteLogin.matches(current()) || (ClientAuth.hasLauncherToken()
                        && account.nick().equals(launchNick())))) {
            // Success is reported without any network call when the current nick is already this
            // account and its login is confirmed.
            done.accept(true, "");
            return;
        }
        // Entries without a device code, such as the launch-nick entry from list(), fail here with
        // a translation key as the reason.
        if (account.device().isEmpty()) {
            done.accept(false, "galaxy.login.error.no_saved");
            return;
        }
        SiteLogin.loginDevice(account.device(), (ok, why) -> {
            // Adopts the nick the site reports rather than account.nick(), and does it before done
            // runs, so the callback already sees the new session.
            if (ok) adopt(SiteLogin.siteNick());
            done.accept(ok, why);
        });
    }

    /** Подменяет сессию и профиль клиента на указанный ник. */
    public static void adopt(String nick) {
        var client = class_310.method_1551();
        // Returns without changes when there is no client, the nick is blank, or it is already the
        // current nick.
        if (client == null || nick == null || nick.isBlank() || nick.equals(current())) return;

        launchNick(); // запомнить стартовый ник до подмены сессии

        UUID uuid = net.minecraft.class_4844.method_43344(nick);
        var session = new net.minecraft.class_320(nick, uuid, "0",
                java.util.Optional.empty(), java.util.Optional.empty(),
                net.minecraft.class_320.class_321.field_1990);
        var access = (ClientSessionAccessor) client;
        access.galaxy$setSession(session);
        // The profile future is completed immediately with the same uuid and nick as the new
        // session, so both agree.
        access.galaxy$setGameProfileFuture(java.util.concurrent.CompletableFuture
                .completedFuture(new com.mojang.authlib.yggdrasil.ProfileResult(
                        new com.mojang.authlib.GameProfile(uuid, nick), Set.of())));
        GalaxyMod.LOGGER.info("[аккаунты] играем как {}", nick);
    }

    /** Карточка аккаунта с сайта, null - её не пришло. */
    public static Card card(String nick) {
        // Lowercasing matches the keys written by the worker, so card("BOB") finds a card the site
        // returned for "Bob".
        return cards.get(nick.toLowerCase(Locale.ROOT));
    }

    /** Признак premium из последнего ответа сайта. */
    public static boolean premium() {
        return premium;
    }

    /**
     * Запрашивает карточки первых трёх ников в фоновом потоке и при успехе
     * зовёт done в игровом потоке.
     */
    public static void refreshCards(List<Account> accounts, Runnable done) {
        // Не чаще раза в минуту, и в фоне.
        if (accounts.isEmpty() || System.currentTimeMillis() - cardsAt < TTL_MS) return;
        // Stamped before the request starts, so a failed request also blocks retries: a call at 0
        // ms that fails makes a call at 30000 ms return early until 60000 ms have passed.
        cardsAt = System.currentTimeMillis();

        StringBuilder nicks = new StringBuilder();
        // Only the first MAX accounts are sent; with five accounts the query carries "A,B,C".
        for (Account account : accounts.subList(0, Math.min(MAX, accounts.size()))) {
            if (!nicks.isEmpty()) nicks.append(',');
            nicks.append(account.nick());
        }
        // The whole list is encoded at once, so the separating commas travel as %2C.
        String query = URLEncoder.encode(nicks.toString(), StandardCharsets.UTF_8);

        Thread worker = new Thread(() -> {
            try {
                HttpURLConnection http = (HttpURLConnection)
                        URI.create(SiteRoute.site() + CARDS_PATH + query).toURL().openConnection();
                http.setConnectTimeout(TIMEOUT_MS);
                http.setReadTimeout(TIMEOUT_MS);
                http.setRequestProperty("user-agent", "galaxy-mod");

                // A non-200 answer leaves the previous cards and premium in place and never calls
                // done.
                if (http.getResponseCode() != 200) return;

                com.google.gson.JsonObject answer;
                try (InputStream in = http.getInputStream()) {
                    answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                            .getAsJsonObject();
                }

                Map<String, Card> parsed = new LinkedHashMap<>();
                // A missing "cards" array still counts as success: cards becomes empty, premium is
                // updated and done runs.
                com.google.gson.JsonArray list = answer.has("cards")
                        ? answer.getAsJsonArray("cards") : new com.google.gson.JsonArray();
                for (JsonElement element : list) {
                    com.google.gson.JsonObject c = element.getAsJsonObject();
                    Card card = new Card(str(c, "nick"), str(c, "group"), str(c, "race"), str(c, "profession"),
                            num(c, "buildLevel"), num(c, "destroyLevel"), num(c, "buildXp"), num(c, "buildXpNext"),
                            num(c, "destroyXp"), num(c, "destroyXpNext"));
                    // A later card with the same nick in any letter case replaces the earlier one.
                    parsed.put(card.nick().toLowerCase(Locale.ROOT), card);
                }

                // The whole map is swapped in one volatile write, so readers see either the old or
                // the new set, never a partly filled one; nicks absent from the answer lose their
                // cards.
                cards = parsed;
                premium = answer.has("premium") && answer.get("premium").getAsBoolean();
                // done is handed to the client's executor, so it runs on the game thread rather
                // than on this worker.
                class_310.method_1551().execute(done);
            } catch (IOException | RuntimeException broken) {
                GalaxyMod.LOGGER.warn("[аккаунты] карточки не пришли: {}", broken.toString());
            }
        }, "galaxy-account-cards");
        // A daemon thread does not keep the JVM alive if the game exits while the request is
        // pending.
        worker.setDaemon(true);
        worker.start();
    }

    private static String str(com.google.gson.JsonObject o, String key) {
        // Missing keys and objects, arrays or JSON null become "".
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    private static int num(com.google.gson.JsonObject o, String key) {
        // Missing or non-primitive values become 0; a non-numeric string makes getAsInt throw
        // NumberFormatException, which the catch above logs and the whole update is dropped.
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsInt() : 0;
    }

    private static Path gameDir() {
        return class_310.method_1551().field_1697.toPath();
    }

    /** launcher.properties в папке игры. */
    private static Properties launcherSettings() {
        Properties settings = new Properties();
        Path file = gameDir().resolve("launcher.properties");
        if (Files.isRegularFile(file)) {
            // ISO-8859-1 is the encoding Properties files use; non-Latin text is expected as
            // backslash-u escapes, and a malformed escape raises the IllegalArgumentException
            // caught below.
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.ISO_8859_1)) {
                settings.load(reader);
            } catch (IOException | IllegalArgumentException broken) {
                GalaxyMod.LOGGER.warn("[аккаунты] не прочитались настройки лаунчера: {}", broken.toString());
            }
        }
        return settings;
    }

    private static List<String> ownLines() {
        Path file = gameDir().resolve("config").resolve(FILE);
        try {
            // A missing file reads as an empty list, so the file is optional; an unreadable one gives null.
            return Files.isRegularFile(file) ? Files.readAllLines(file, StandardCharsets.UTF_8) : List.of();
        } catch (IOException broken) {
            GalaxyMod.LOGGER.warn("[аккаунты] не прочитался список: {}", broken.toString());
            // null, not an empty list, lets add() and remove() tell an unreadable file from an
            // empty one and skip writing.
            return null;
        }
    }

    private static void writeOwn(List<String> lines) {
        Path file = gameDir().resolve("config").resolve(FILE);
        try {
            Files.createDirectories(file.getParent());
            // The temporary file sits beside the target so the move stays in one directory.
            Path temp = file.resolveSibling(FILE + ".tmp");
            Files.write(temp, lines, StandardCharsets.UTF_8);
            // Readers see either the old file or the complete new one; if the move fails the error
            // is logged and the old file stays.
            Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException broken) {
            GalaxyMod.LOGGER.warn("[аккаунты] не записался список: {}", broken.toString());
        }
    }
}
