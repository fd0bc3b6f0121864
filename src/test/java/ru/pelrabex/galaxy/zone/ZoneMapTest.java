/*
 * Runs a session in which hana claims a home away from spawn and bob, with no grant or /newland,
 * asks for one too, then reads the squaremap markers file for the overworld. The file must hold
 * the galaxy_homes layer and a tooltip for hana's home but none for bob.
 */
package ru.pelrabex.galaxy.zone;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** The squaremap host: the mod's layers list a home made with /zone; a refused home is not drawn. */
class ZoneMapTest {

    @Test
    void homeIsOnTheMapRefusedHomeIsNot() throws Exception {
        // The 600 ticks run before the stop; the markers file is then read from a path relative to
        // the working directory.
        HostSession.run("hana: hi", "op: /galaxy give build 100000 hana", "hana: /newland", "op: /tp hana 5500 64 -5600", "hana: /zone home",
                "bob: /zone home", "tick 600");
        String markers = Files.readString(Path.of("config/squaremap/web/tiles/minecraft_overworld/markers.json"));
        assertTrue(markers.contains("\"id\": \"galaxy_homes\""), markers);
        assertTrue(markers.contains("\"tooltip\": \"Приват hana\""), markers);
        assertFalse(markers.contains("Приват bob"), markers);
    }
}
