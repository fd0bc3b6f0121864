/*
 * Builds a home zone in memory and calls Zone.can and isMember directly, with no host running. A
 * builder granted BREAK alone is refused PLACE, and a stranger is refused and is not a member; the
 * owner may MANAGE, and a mayor set with setMayor may use EXPLOSIVES and counts as a member.
 */
package ru.pelrabex.galaxy.zone;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** Zone.can and isMember: who may build in a zone (owner, mayor, builders by their rights). */
class ZoneRightsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets fresh ids and its own
     * zone, and the builder put in one test is not seen by the other.
     */
    private final UUID owner = UUID.randomUUID(), builder = UUID.randomUUID(), mayor = UUID.randomUUID(),
            stranger = UUID.randomUUID();
    private final Zone zone = new Zone(1, ZoneType.HOME, owner, "own", "minecraft:overworld",
            new ZoneBox(0, 0, 0, 16, 16, 16));

    @Test
    void builderMayOnlyWhatHeWasGiven() {
        zone.builders().put(builder, new Zone.Builder("b", EnumSet.of(ZonePermission.BREAK)));
        assertTrue(zone.can(builder, ZonePermission.BREAK));
        assertFalse(zone.can(builder, ZonePermission.PLACE));
        assertFalse(zone.can(stranger, ZonePermission.BREAK));
        assertFalse(zone.isMember(stranger));
    }

    @Test
    void ownerAndMayorMayEverything() {
        zone.setMayor(mayor, "m");
        assertTrue(zone.can(owner, ZonePermission.MANAGE));
        assertTrue(zone.can(mayor, ZonePermission.EXPLOSIVES));
        assertTrue(zone.isMember(mayor));
    }
}
