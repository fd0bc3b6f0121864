package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import site.standin.SiteStandIn;

import net.fabricmc.loader.api.FabricLoader;

import ru.pelrabex.galaxy.GalaxyConfig;

/**
 * The client tests run the mod from its jar (as the starts do), so the build check compares the
 * jar's hash: the client of this build joins and is marked as on our server (the curated packs are
 * asked again); once the jar on disk is another build, its client is refused by the server, which
 * keeps the hash of the build it started with.
 */
class BuildCheckTest {
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    private static final Path CONFIG = Path.of("config", "galaxy-mod.json");

    @Test
    void anotherBuildIsRefused() throws Exception {
        // The jar lookup below would fail on the server-side run, so the side is checked before
        // it.
        Assumptions.assumeTrue("client".equals(System.getProperty("fabric.side")), "client side only");
        // The mod's first origin path must be its jar file. That file is what gets altered below
        // and restored afterwards.
        Path jar = FabricLoader.getInstance().getModContainer("galaxy-mod").orElseThrow().getOrigin().getPaths().get(0);
        assertTrue(Files.isRegularFile(jar), "the mod runs from " + jar + ", not its jar");
        SiteStandIn site = ClientSession.site();
        String token = JsonParser.parseString(post(site, "/api/launcher/login", "{\"nick\":\"Alice\",\"password\":\"pw\"}"))
                .getAsJsonObject().get("token").getAsString();
        // Without a saved config there would be no text to restore, so one is written first.
        if (!Files.exists(CONFIG)) { GalaxyConfig.get(); GalaxyConfig.save(); } // run alone, no earlier test wrote it
        String original = Files.readString(CONFIG);
        // The untouched jar waits here so the finally block can move it back.
        Path saved = jar.resolveSibling(jar.getFileName() + ".built");
        String same, other;
        long started, joined;
        System.setProperty("porakopatb.token", token);
        try {
            Files.writeString(CONFIG, ClientSession.checkedConfig(original));
            GalaxyConfig.reload();
            // The started and joined times bound the first run, and the site's requests are
            // matched against that window.
            started = System.currentTimeMillis();
            same = ClientSession.run("tick 1");
            joined = System.currentTimeMillis();
            // another build: the jar's file now holds other bytes (the running classes stay as they were loaded)
            Files.move(jar, saved);
            Files.copy(saved, jar);
            // One appended byte changes the file's hash. The server keeps the hash it started
            // with, so this client no longer matches.
            Files.write(jar, new byte[] {0}, StandardOpenOption.APPEND);
            other = ClientSession.run("tick 1");
        } finally {
            // The jar is only restored if the move happened. The restore replaces the altered
            // copy.
            if (Files.exists(saved)) Files.move(saved, jar, StandardCopyOption.REPLACE_EXISTING);
            System.clearProperty("porakopatb.token");
            // The original config is reloaded too, so later tests do not run with the checks on.
            Files.writeString(CONFIG, original);
            GalaxyConfig.reload();
        }
        assertTrue(same.contains("[config] client -> server galaxy-mod:check_answer"), same);
        assertFalse(same.contains("Disconnected"), same);
        assertTrue(same.contains("[Alice] First hello"), same);
        assertTrue(other.contains("[Alice] Disconnected: Сборка не совпала с серверной."), other);
        assertTrue(other.contains("[config] not joined"), other);
        // the build check's ask marks the server as ours (PackGuard.markOurs): the curated packs are asked after the token's check
        long verified = -1;
        boolean asked = false;
        for (var row : JsonParser.parseString(HTTP.send(HttpRequest.newBuilder(URI.create(site.base() + "/_received")).build(),
                HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject().getAsJsonArray("received")) {
            JsonObject seen = row.getAsJsonObject();
            long at = seen.get("at").getAsLong();
            // This keeps only the first verify request made at or after the start of the first
            // run.
            if (seen.get("path").getAsString().equals("/api/auth/verify") && at >= started && verified < 0) verified = at;
            // The packs must be asked after that verify and before the first run returned.
            if (seen.get("path").getAsString().equals("/api/packs") && verified >= 0 && at >= verified && at <= joined) asked = true;
        }
        assertTrue(asked, same);
    }

    private static String post(SiteStandIn site, String path, String body) throws Exception {
        return HTTP.send(HttpRequest.newBuilder(URI.create(site.base() + path)).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }
}
