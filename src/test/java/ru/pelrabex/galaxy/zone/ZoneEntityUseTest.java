package ru.pelrabex.galaxy.zone;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/**
 * Entities used in the spawn zone (ZoneProtection's UseEntityCallback, from the server line "nick interact target"):
 * a decoration of the union quarter (an item frame) is refused, while a capital bot there stays open.
 */
class ZoneEntityUseTest {
    @Test
    void decorationRefusedCapitalBotOpen() {
        // tick 200 passes the capital build at tick 140, so the frame and the Portal bot exist.
        String out = HostSession.run("zed: hi", "tick 200", "op: /tp zed -74 64 36", "zed interact entity.minecraft.field_6043", "op: /tp zed -6 65 -7", "zed interact Portal");
        assertTrue(out.contains("[zed] Zone protected: Default name spawn"), out);
        assertTrue(out.contains("[Server] zed used entity.minecraft.field_6043: refused"), out);
        assertTrue(out.contains("[zed] Portal: Speech 0\n[Server] zed used Portal: accepted"), out);
    }
}
