package ru.pelrabex.galaxy.client.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Вход в игре через сайт: по нику и паролю или по device-коду.
 * POST {site}/api/launcher/login {nick, password, hardware} или {device, hardware}.
 * Ответ: {ok:true, nick, token, device} или {ok:false, error}.
 *
 * Токен живёт только в памяти, до перезапуска; его отдаёт серверу ClientAuth.
 * Ник и device-код последнего входа лежат в config/galaxy-mod-login.txt
 * ("ник<TAB>device-код"), чтобы в следующий раз войти без пароля.
 * Ответ (ok, why) приходит в игровом потоке; why - ключ перевода galaxy.login.error.*.
 */
@Environment(EnvType.CLIENT)
public final class SiteLogin {

    private static final String PATH = "/api/launcher/login";
    private static final String FILE = "galaxy-mod-login.txt";
    /**
     * One client for all logins: 5 seconds to connect, 10 seconds for the whole request below.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(5))
            .build();

    /**
     * Written by answer() on an HTTP thread and read on the game thread.
     */
    private static volatile String token = "";
    private static volatile String siteNick = "";

    private SiteLogin() {}

    public static boolean hasToken() {
        return !token.isEmpty();
    }

    /** Токен входа; пустой, если не входили. */
    public static String token() {
        return token;
    }

    /** Ник, под которым сайт впустил; пустой, если не входили. */
    public static String siteNick() {
        return siteNick;
    }

    /** Вход подтверждён, и именно на этот ник. */
    public static boolean matches(String nick) {
        // Needs both a token and an exact, case-sensitive nick match.
        return hasToken() && siteNick.equals(nick);
    }

    /** Ник последнего удачного входа; пустой, если его нет. */
    public static String savedNick() {
        // Each call reads the file again.
        return saved()[0];
    }

    public static boolean hasSaved() {
        // Only the device code counts; a saved nick alone is not a saved login.
        return !saved()[1].isEmpty();
    }

    public static void login(String nick, String password, BiConsumer<Boolean, String> done) {
        JsonObject body = new JsonObject();
        body.addProperty("nick", nick);
        body.addProperty("password", password);
        send(body, done);
    }

    public static void loginDevice(String device, BiConsumer<Boolean, String> done) {
        JsonObject body = new JsonObject();
        body.addProperty("device", device);
        send(body, done);
    }

    /** Вход по сохранённому device-коду. */
    public static void loginSaved(BiConsumer<Boolean, String> done) {
        String device = saved()[1];
        if (device.isEmpty()) {
            done.accept(false, "galaxy.login.error.no_saved");
            return;
        }
        loginDevice(device, done);
    }

    private static void send(JsonObject body, BiConsumer<Boolean, String> done) {
        // If the fingerprint isn't ready yet, it is computed here on the calling thread.
        body.addProperty("hardware", Hardware.id());
        HttpRequest request = HttpRequest.newBuilder(URI.create(SiteRoute.site() + PATH))
                .timeout(Duration.ofSeconds(10))
                .header("Content-Type", "application/json")
                .header("User-Agent", "galaxy-mod")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString(), StandardCharsets.UTF_8))
                .build();
        // exceptionally follows thenApply, so it also catches a failure inside answer(). Either
        // way the result is the offline key.
        HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
                .thenApply(response -> answer(response.body()))
                .exceptionally(broken -> {
                    GalaxyMod.LOGGER.warn("[вход] сайт не ответил: {}", broken.toString());
                    return "galaxy.login.error.offline";
                })
                // The screens and the session are touched only on the game thread.
                .thenAccept(why -> class_310.method_1551().execute(() -> done.accept(why.isEmpty(), why)));
    }

    /** Разбирает ответ сайта; пустая строка - вход удался. */
    private static String answer(String body) {
        JsonObject json;
        try {
            JsonElement parsed = JsonParser.parseString(body);
            // A body that isn't a JSON object is treated like no answer at all.
            if (!parsed.isJsonObject()) return "galaxy.login.error.offline";
            json = parsed.getAsJsonObject();
        } catch (RuntimeException broken) {
            return "galaxy.login.error.offline";
        }
        // ok without a token or nick counts as a refusal. The server error becomes the key suffix
        // in lower case, e.g. "BANNED" gives galaxy.login.error.banned.
        if (!flag(json, "ok") || text(json, "token").isEmpty() || text(json, "nick").isEmpty()) {
            String error = text(json, "error").toLowerCase(Locale.ROOT);
            return "galaxy.login.error." + (error.isEmpty() ? "refused" : error);
        }
        String nick = text(json, "nick");
        String device = text(json, "device");
        // siteNick is written before token. A reader that sees the new token in matches()
        // therefore also sees its nick.
        siteNick = nick;
        token = text(json, "token");
        // Without a device code the login holds for this run only, and the saved file is left as
        // it was.
        if (!device.isEmpty()) {
            save(nick, device);
            // Вошедший аккаунт появляется в списке твинков.
            Twinks.add(nick, device);
        }
        GalaxyMod.LOGGER.info("[вход] сайт впустил {}", nick);
        return "";
    }

    private static String text(JsonObject json, String key) {
        // A missing or non-primitive value gives "", and the value is trimmed.
        return json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsString().trim() : "";
    }

    private static boolean flag(JsonObject json, String key) {
        return json.has(key) && json.get(key).isJsonPrimitive() && json.get(key).getAsBoolean();
    }

    private static Path file() {
        return class_310.method_1551().field_1697.toPath().resolve("config").resolve(FILE);
    }

    /** {ник, device-код}; пустые строки, если сохранённого входа нет. */
    private static String[] saved() {
        try {
            Path file = file();
            if (Files.isRegularFile(file)) {
                List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
                // Only the first line is read. The tab must follow at least one character, so an
                // empty nick means nothing is saved. "Steve\tabc" gives {"Steve", "abc"}.
                int tab = lines.isEmpty() ? -1 : lines.get(0).indexOf('\t');
                if (tab > 0) {
                    return new String[] {lines.get(0).substring(0, tab).trim(), lines.get(0).substring(tab + 1).trim()};
                }
            }
        } catch (IOException broken) {
            GalaxyMod.LOGGER.warn("[вход] не прочитался сохранённый вход: {}", broken.toString());
        }
        return new String[] {"", ""};
    }

    private static void save(String nick, String device) {
        Path file = file();
        try {
            Files.createDirectories(file.getParent());
            // Overwrites the whole file: only the last login is kept.
            Files.writeString(file, nick + "\t" + device + "\n", StandardCharsets.UTF_8);
        } catch (IOException broken) {
            GalaxyMod.LOGGER.warn("[вход] не записался сохранённый вход: {}", broken.toString());
        }
    }
}
