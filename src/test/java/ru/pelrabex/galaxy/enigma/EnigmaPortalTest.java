package ru.pelrabex.galaxy.enigma;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/**
 * Walking into the Enigma portal (the server line "nick move x y z": over the pool, then down into it, where the block's
 * onEntityCollision queues the travel for the tick's end): refused below the skill levels; the operator goes to the
 * planet's station and back to the yard (once the portal cooldown of 60 ticks is over). A step into the yard's floor is refused.
 * A locked player is told once per stay in the portal: the cooldown the refusal sets keeps it from acting again.
 */
class EnigmaPortalTest {
    @Test
    void portalTakesToEnigmaAndBack() {
        // pia is below the skill levels and is refused. The op first steps into the yard's floor,
        // and that step is refused.
        String out = HostSession.run("op: hi", "pia: hi", "tick 170",
                "op: /tp pia -16.5 64 -50", "pia move -16.5 64 -54.5", "pia move -16.5 63 -54.5", "tick 1",
                "op: /tp -16.5 64 -50", "op move -16.5 63 -50", "op move -16.5 64 -54.5", "op move -16.5 63 -54.5", "tick 1",
                "op move 0.5 101 0.5", "tick 60", "op move 0.5 100 0.5", "tick 1", "op move -16.5 64 -50");
        assertTrue(out.contains("[pia] Enigma locked: 20, 1, 1"), out);
        assertTrue(out.contains("[Server] op is at -16.5 64.0 -49.5 in minecraft:overworld\n[Server] op is at -16.5 64.0 -54.5"), out);
        // The move at y 100 comes only after 60 ticks, once the portal cooldown is over.
        assertTrue(out.contains("[op] Enigma arrived\n[Server] op is at 0.5 101.0 0.5 in galaxy-mod:enigma"), out);
        assertTrue(out.contains("[op] Enigma home\n[Server] op is at -16.5 64.0 -50.0 in minecraft:overworld"), out);
    }

    @Test
    void lockedPlayerIsToldOncePerStay() {
        String out = HostSession.run("pib: hi", "tick 170", "op: /tp pib -16.5 64 -50", "pib move -16.5 64 -54.5", "pib move -16.5 63 -54.5", "tick 1",
                "pib move -16.3 63 -54.5", "tick 1", "pib move -16.5 63 -54.3", "tick 1", "pib move -16.5 64 -54.5", "tick 60",
                "pib move -16.5 63 -54.5", "tick 1");
        // Three pieces mean exactly two messages. Moves inside the portal repeat nothing, while
        // stepping out and waiting 60 ticks starts a new stay.
        assertTrue(out.split("\\[pib\\] Enigma locked", -1).length == 3, out);
    }
}
