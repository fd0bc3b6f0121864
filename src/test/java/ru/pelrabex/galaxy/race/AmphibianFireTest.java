package ru.pelrabex.galaxy.race;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** Fire on the damage path (onFire, is_fire): a vampire in the sun burns at 1 a second; turned amphibian while burning, 2 a second (AmphibianFireMixin), while full food heals it by its saturation. The hits at spawn are refused and only show the health. What is lost in each 40 ticks is compared, since the mod's once-a-second counter runs on across the tests in one run. */
class AmphibianFireTest {

    @Test
    void amphibianTakesDoubleFireDamage() {
        // Each hit only prints the health. The 40 ticks between hits are the span the losses are
        // measured over.
        String out = HostSession.run("amy: hi", "op: /galaxy race vampire amy", "tick 100", "op hit amy", "tick 40", "op hit amy",
                "op: /galaxy race amphibian amy", "tick 40", "op hit amy");
        List<Float> health = new ArrayList<>();
        Matcher hit = Pattern.compile("\\[Server] op hit amy: health ([0-9.]+) -> ").matcher(out);
        while (hit.find()) health.add(Float.parseFloat(hit.group(1)));
        // One health reading per "op hit": a vampire reading, one 40 ticks later, and one 40 ticks
        // after the race change.
        assertEquals(3, health.size(), out);
        // 40 ticks is 2 seconds: at 1 a second the vampire loses 2.0.
        assertEquals(2.0F, health.get(0) - health.get(1), 0.001F, out);
        // At 2 a second the amphibian would lose 4 over 2 seconds. 0.8333 is what is left after
        // the saturation healing.
        assertEquals(0.8333F, health.get(1) - health.get(2), 0.001F, out);
    }
}
