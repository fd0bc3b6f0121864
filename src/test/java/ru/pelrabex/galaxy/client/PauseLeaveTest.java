package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Leaving from the game menu (PauseScreen: World.disconnect closes the connection, then MinecraftClient.disconnect):
 * the server's Alice leaves at once, so tess's party tab (the client's player list) no longer lists her, and Alice's
 * client shows the title screen.
 */
class PauseLeaveTest {
    /** The frame printed from that index: up to the next frame's header. */
    private static String frame(String out, int at) {
        int next = out.indexOf("\n===", at + 1);
        // The frame keeps its last newline, so checks ending in "\n" also match its last line.
        return out.substring(at, next < 0 ? out.length() : next + 1);
    }

    @Test
    void leaveTakesThePlayerOffTheServer() {
        // tess opens the party tab while Alice is online and closes it. Alice leaves from the game
        // menu, and tess opens the tab again.
        String out = ClientSession.run("click Welcome skip", "as tess key open_menu", "as tess click Tab party", "as tess press ESCAPE",
                "press ESCAPE", "click menu.disconnect", "as tess key open_menu", "as tess click Tab party");
        int menu = out.indexOf("=== screen PauseScreen");
        // The last tess frame before the pause menu still lists Alice.
        assertTrue(frame(out, out.lastIndexOf("=== tess: screen GalaxyScreen", menu)).contains("  Alice\n"), out);
        assertTrue(out.indexOf("=== screen StartScreen", menu) > 0, out);
        // The last tess frame of all, after the leave, finds nobody online.
        assertTrue(frame(out, out.lastIndexOf("=== tess: screen GalaxyScreen")).contains("Party nobody online"), out);
    }
}
