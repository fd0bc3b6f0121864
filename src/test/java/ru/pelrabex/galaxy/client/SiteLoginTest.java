package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import site.standin.SiteStandIn;

import ru.pelrabex.galaxy.GalaxyConfig;

/**
 * The client's site address points at the site stand-in (-Dporakopatb.site, see ClientSession):
 * without a token the server's AuthGate refuses the join; the login screen's wrong password is
 * refused by the site, the right one gives the token the AuthGate then accepts; the start
 * screen's account cards and skins come from the site.
 */
class SiteLoginTest {
    private static final Path CONFIG = Path.of("config", "galaxy-mod.json");

    @Test
    void loginScreenTokenLetsIn() throws Exception {
        // Alice's first login registers "pw", so later "wrong" is refused and "pw" accepted.
        SiteStandIn site = ClientSession.site();
        // Alice has an account on the site (its first login registers the password)
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(site.base() + "/api/launcher/login"))
                .POST(HttpRequest.BodyPublishers.ofString("{\"nick\":\"Alice\",\"password\":\"pw\"}")).build(),
                HttpResponse.BodyHandlers.discarding());
        // Without a saved login the client starts with no token, and the first join is refused.
        Files.deleteIfExists(Path.of("config", "galaxy-mod-login.txt"));
        if (!Files.exists(CONFIG)) { GalaxyConfig.get(); GalaxyConfig.save(); } // run alone, no earlier test wrote it
        // The original text is written back in finally, so later tests see the config as it was.
        String original = Files.readString(CONFIG);
        JsonObject config = JsonParser.parseString(original).getAsJsonObject();
        config.addProperty("authEnabled", true);
        // "secretOk":true at the end checks that the server sent this secret to the verify
        // address.
        config.addProperty("authSecret", ClientSession.SITE_SECRET);
        config.addProperty("authVerifyUrl", site.base() + "/api/auth/verify");
        // the personal accounts list, unreadable as UTF-8 (a nick saved in another encoding): the login must not wipe it
        Path accounts = Path.of("config", "galaxy-mod-accounts.txt");
        // ISO-8859-1 writes é as the single byte 0xE9, which is not valid UTF-8 on its own.
        byte[] list = "Bob\tdev-bob\nJos\u00e9\tdev-jose\n".getBytes(StandardCharsets.ISO_8859_1);
        byte[] listBefore = Files.exists(accounts) ? Files.readAllBytes(accounts) : null;
        String out;
        byte[] listAfter;
        try {
            Files.write(accounts, list);
            Files.writeString(CONFIG, config.toString());
            // Without a reload the running config would keep the values from before the file was
            // written.
            GalaxyConfig.reload();
            // Five BACKSPACEs erase "wrong" before "pw" is typed.
            out = ClientSession.run("click Title play", "type wrong", "press ENTER", "tick 20", "screen",
                    "press BACKSPACE", "press BACKSPACE", "press BACKSPACE", "press BACKSPACE", "press BACKSPACE",
                    "type pw", "press ENTER", "tick 20");
            listAfter = Files.readAllBytes(accounts);
        } finally {
            if (listBefore == null) Files.deleteIfExists(accounts);
            else Files.write(accounts, listBefore);
            Files.writeString(CONFIG, original);
            // Reloaded again so later tests run on the original config.
            GalaxyConfig.reload();
        }
        int joined = out.indexOf("[client] connecting to");
        // The join refused for lack of a token must come before the login screen opens.
        assertTrue(out.indexOf("[Alice] Disconnected: Вход не подтверждён") < out.indexOf("=== screen LoginScreen"), out);
        // The wrong password is refused before the connection made with the token. The > 0 test
        // also checks the refusal appears.
        assertTrue(out.indexOf("Error refused") > 0 && out.indexOf("Error refused") < joined, out);
        assertTrue(out.indexOf("[Alice] First hello", joined) > joined, out);
        // The login must leave the list's bytes exactly as written.
        assertArrayEquals(list, listAfter);
        String received = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(site.base() + "/_received")).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        assertTrue(received.contains("\"path\":\"/api/launcher/cards\""), received);
        assertTrue(received.contains("\"path\":\"/api/skin/alice.png\""), received);
        assertTrue(received.contains("\"path\":\"/api/auth/verify\",\"secretOk\":true"), received);
    }
}
