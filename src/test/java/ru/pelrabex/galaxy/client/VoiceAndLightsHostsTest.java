package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The hosts Plasmo Voice, LambDynamicLights and Continuity (loaded stand-in mods) call the mod's parts. */
class VoiceAndLightsHostsTest {
    /**
     * The voice client's UDP goes to the tunnel's loopback bridge when tunnelling is on, and through the game connection to
     * the voice server on the game server's port, which sends Alice's voice on to bob's client; else straight to the voice server.
     */
    @Test
    void voiceTunnelTakesTheUdpClient() throws java.io.IOException {
        String tunnelled, direct;
        int port;
        // Binding port 0 yields a free port. The socket is closed so that the session can pass the
        // port on as host.port.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // System properties are process-wide. They are cleared in finally so the direct run and
        // later tests don't see them.
        System.setProperty("galaxy.voiceTunnel", "always");
        System.setProperty("host.port", String.valueOf(port));
        try {
            tunnelled = ClientSession.run("as bob tick 5", "voice over the hill", "tick 5");
        } finally {
            System.clearProperty("galaxy.voiceTunnel");
            System.clearProperty("host.port");
        }
        direct = ClientSession.run("tick 1");
        // When tunnelled, the UDP client connects to a loopback bridge, not to the port given as
        // host.port.
        assertNotEquals(port, port(tunnelled, "UDP client connects to 127.0.0.1:"), tunnelled);
        assertTrue(tunnelled.contains("[plasmovoice] bob hears Alice: over the hill\n"), tunnelled);
        // When direct, the UDP client connects to the voice server's own port.
        assertEquals(port(direct, "voice server at 127.0.0.1:"), port(direct, "UDP client connects to 127.0.0.1:"), direct);
    }

    /** A blacksmith gives light through the mod's lambdynlights handler; a laborer gives none. */
    @Test
    void blacksmithGlows() {
        String out = ClientSession.run("click Welcome skip", "tick 2", "server op: /galaxy profession blacksmith Alice", "tick 2");
        int made = out.indexOf("[op] Cmd set profession: Alice, blacksmith");
        assertTrue(made > 0, out);
        // No light may be reported before the profession is set, since a laborer gives none.
        assertFalse(out.substring(0, made).contains("[lambdynlights] Alice"), out);
        assertTrue(out.indexOf("[lambdynlights] Alice gives light 4") > made, out);
    }

    /** Continuity's two built-in packs are enabled once (written to options.txt); one the player turns off stays off. */
    @Test
    void continuityPacksEnabledOnce() throws Exception {
        // A first session runs so that the packs' one-time enabling has happened.
        ClientSession.run("tick 1");
        var client = net.minecraft.class_310.method_1551();
        assertTrue(client.field_1690.field_1887.containsAll(java.util.List.of("continuity:default", "continuity:glass_pane_culling_fix")), client.field_1690.field_1887.toString());
        // This file marks that the packs were already enabled, so a later session does not enable
        // them again.
        assertTrue(java.nio.file.Files.exists(java.nio.file.Path.of("config", "galaxy-continuity.txt")));
        // One pack is turned off as the player would and the options are saved. The next session
        // must not turn it back on.
        ru.pelrabex.galaxy.client.pack.PackLibrary.disableResources(java.util.List.of("continuity:default"));
        client.field_1690.method_1640();
        ClientSession.run("tick 5");
        assertFalse(client.field_1690.field_1887.contains("continuity:default"), client.field_1690.field_1887.toString());
        String options = java.nio.file.Files.readString(java.nio.file.Path.of("options.txt"));
        // The quotes keep the ids from matching inside longer entries.
        assertTrue(options.contains("\"continuity:glass_pane_culling_fix\"") && !options.contains("\"continuity:default\""), options);
    }

    private static int port(String out, String before) {
        // The text before the number is quoted so its dots and colon match literally.
        Matcher m = Pattern.compile("\\[plasmovoice\\] " + Pattern.quote(before) + "(\\d+)").matcher(out);
        assertTrue(m.find(), out);
        return Integer.parseInt(m.group(1));
    }
}
