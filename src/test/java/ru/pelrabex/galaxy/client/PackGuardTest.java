package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.JsonParser;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import site.standin.SiteStandIn;

import net.minecraft.class_310;
import ru.pelrabex.galaxy.GalaxyConfig;

/**
 * Packs in the resourcepacks folder, enabled in options.txt (the server's allowed packs let them join): on our server
 * (the build check's ask marks it), PackGuard turns off within 100 ticks a folder pack and a zip the site's list does not
 * approve; the approved zip stays on.
 */
class PackGuardTest {
    private static final Path CONFIG = Path.of("config", "galaxy-mod.json");
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    @Test
    void unapprovedPacksTurnedOff() throws Exception {
        // The test drives the running client, so on any other side it is skipped.
        Assumptions.assumeTrue("client".equals(System.getProperty("fabric.side")), "client side only");
        SiteStandIn site = ClientSession.site();
        Path packs = Files.createDirectories(Path.of("resourcepacks"));
        Files.createDirectories(packs.resolve("guard-folder"));
        Files.writeString(packs.resolve("guard-folder/pack.mcmeta"), "{\"pack\": {\"pack_format\": 34, \"description\": \"folder\"}}");
        String approved = zip(packs.resolve("guard-ok.zip"), "ok");
        zip(packs.resolve("guard-other.zip"), "other");
        // Only guard-ok.zip is in the site's list, and its row carries the zip's SHA-1.
        post(site, "/_test/add", "{\"path\": \"/api/packs\", \"list\": \"packs\", \"row\": {\"kind\": \"resource\", \"file\": \"guard-ok.zip\", \"sha1\": \"" + approved + "\"}}");
        // enabled in options.txt, read as the client's start reads it
        Files.writeString(Path.of("options.txt"), "resourcePacks:[\"file/guard-folder\",\"file/guard-ok.zip\",\"file/guard-other.zip\",\"file/gone.zip\"]\n");
        // No lines are run: the call only makes the client that the calls below work on.
        ClientSession.run(); // the client made as the start makes it
        class_310 client = class_310.method_1551();
        client.field_1690.method_1636();
        client.method_1520().method_14445();
        client.field_1690.method_1627(client.method_1520());
        // Alice logs in at the site, and her token goes to the client through a system property.
        String token = JsonParser.parseString(post(site, "/api/launcher/login", "{\"nick\":\"Alice\",\"password\":\"pw\"}"))
                .getAsJsonObject().get("token").getAsString();
        // With no config file, a default one is written first so the original can be read and
        // restored.
        if (!Files.exists(CONFIG)) { GalaxyConfig.get(); GalaxyConfig.save(); }
        String original = Files.readString(CONFIG), out;
        System.setProperty("porakopatb.token", token);
        // the server's own list lets them join (the build check); the client's guard goes by the site's list alone
        Path allowed = Path.of("config", "galaxy-allowed-packs.txt");
        // The server allows the two packs the guard turns off, so the join check is not what
        // removes them.
        Files.writeString(allowed, "file/guard-folder\nfile/guard-other.zip\n");
        try {
            Files.writeString(CONFIG, ClientSession.checkedConfig(original));
            GalaxyConfig.reload();
            // 110 ticks leaves the guard its 100 ticks plus a margin.
            out = ClientSession.run("tick 110");
        } finally {
            System.clearProperty("porakopatb.token");
            Files.delete(allowed);
            Files.writeString(CONFIG, original);
            GalaxyConfig.reload();
            for (String file : List.of("guard-folder/pack.mcmeta", "guard-folder", "guard-ok.zip", "guard-other.zip")) Files.deleteIfExists(packs.resolve(file));
        }
        // The list is copied before the rescan below changes the options' list.
        List<String> enabled = List.copyOf(client.field_1690.field_1887);
        // the packs gone for the later tests: the manager's scan drops them, the options follow
        client.method_1520().method_14445();
        client.field_1690.method_49598(client.method_1520());
        client.field_1690.method_1640();
        // Only the two unapproved packs on disk are named: neither the approved zip nor gone.zip.
        assertTrue(out.contains("[Alice] Guard resource: file/guard-folder, file/guard-other.zip"), out);
        assertTrue(enabled.contains("file/guard-ok.zip") && !enabled.contains("file/guard-folder"), enabled.toString());
    }

    /** A zip pack holding only its pack.mcmeta; its SHA-1. */
    private static String zip(Path file, String description) throws Exception {
        try (var zip = new java.util.zip.ZipOutputStream(Files.newOutputStream(file))) {
            zip.putNextEntry(new java.util.zip.ZipEntry("pack.mcmeta"));
            zip.write(("{\"pack\": {\"pack_format\": 34, \"description\": \"" + description + "\"}}").getBytes());
        }
        // The hash is taken after the stream closes, since the zip is only complete once it is
        // closed.
        return ru.pelrabex.galaxy.client.pack.PackFiles.sha1(file);
    }

    private static String post(SiteStandIn site, String path, String body) throws Exception {
        return HTTP.send(HttpRequest.newBuilder(URI.create(site.base() + path)).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }
}
