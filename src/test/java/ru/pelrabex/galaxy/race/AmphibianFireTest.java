package ru.pelrabex.galaxy.race;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** Fire on the damage path (onFire, is_fire): a vampire in the sun burns at 1 a second; turned amphibian while burning, 2 a second (AmphibianFireMixin), while full food heals it by its saturation. The hits at spawn are refused and only show the health. */
class AmphibianFireTest {

    @Test
    void amphibianTakesDoubleFireDamage() {
        String out = HostSession.run("amy: hi", "op: /galaxy race vampire amy", "tick 100", "op hit amy", "tick 40", "op hit amy",
                "op: /galaxy race amphibian amy", "tick 40", "op hit amy");
        assertTrue(out.contains("[Server] op hit amy: health 16.0 -> 16.0"), out);
        assertTrue(out.contains("[Server] op hit amy: health 14.0 -> 14.0"), out);
        assertTrue(out.contains("[Server] op hit amy: health 13.166666 -> 13.166666"), out);
    }
}
