package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.GalaxyConfig;

/**
 * A refused join (authEnabled, no token) leaves the start screen up: Options opens the mod's settings screen, whose GUI
 * scale slider's value is written to options.txt when it closes (and read back by new options); Quit stops the client.
 */
class StartScreenButtonsTest {
    private static final Path CONFIG = Path.of("config", "galaxy-mod.json");

    @Test
    void optionsKeepTheGuiScale() {
        // the slider's left end is auto (0), its middle 1; the screen is 200 wide at 380, its first row at 86
        String out = refused("click Title options", "mouse 381 96", "press ESCAPE", "click Title options", "click options.guiScale", "press ESCAPE");
        // x 381 is one pixel inside the slider's left end and y 96 is 10 below the first row,
        // which sets auto. The second opening clicks the slider's middle, which sets 1.
        int auto = out.indexOf("[options.guiScale: options.guiScale.auto]", out.indexOf("=== screen SettingsScreen"));
        assertTrue(auto > 0 && out.indexOf("[options.guiScale: 1]", auto) > 0, out);
        // A new class_315 on "." must read back 1, so the value reached options.txt when the
        // screen closed.
        assertEquals(1, new net.minecraft.class_315(null, new java.io.File(".")).method_42474().method_41753());
    }

    @Test
    void quitStopsTheClient() {
        // The first ping shows the server answers. After the stop, no further Status line may
        // appear.
        String out = refused("server ping", "click Title quit", "server ping");
        int stop = out.indexOf("[client] Stopping!");
        assertTrue(out.indexOf("[Server] Status:") > 0 && stop > 0 && out.indexOf("[Server] Status:", stop) < 0, out);
    }

    /** The lines after a join the server refuses (authEnabled without a token), on the start screen. */
    private static String refused(String... lines) {
        try {
            // Creates the config when this test runs without an earlier one that wrote it.
            if (!Files.exists(CONFIG)) { GalaxyConfig.get(); GalaxyConfig.save(); }
            String original = Files.readString(CONFIG);
            JsonObject config = JsonParser.parseString(original).getAsJsonObject();
            config.addProperty("authEnabled", true);
            try {
                Files.writeString(CONFIG, config.toString());
                GalaxyConfig.reload();
                return ClientSession.run(lines);
            } finally {
                // The original text goes back and is reloaded even when the run fails.
                Files.writeString(CONFIG, original);
                GalaxyConfig.reload();
            }
        } catch (java.io.IOException e) {
            // IOException is wrapped so the test methods need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
