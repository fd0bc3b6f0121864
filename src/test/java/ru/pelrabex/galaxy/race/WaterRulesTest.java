package ru.pelrabex.galaxy.race;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1304;

import ru.pelrabex.galaxy.HostSteps;

/** The rules on being in water (the races quarter's lagoon): the diving mask's air, the vampire's sun. */
class WaterRulesTest {

    @Test
    void divingMaskGivesAirUnderWaterAndWearsOnlyThere() {
        int[] damage = new int[2];
        String out = HostSteps.run("dia: hi", "op: /galaxy races", "op: /give dia galaxy-mod:diving_mask", "dia wear", "tick 100",
                HostSteps.act(s -> damage[0] = HostSteps.player(s, "dia").method_6118(class_1304.field_6169).method_7919()),
                "op: /tp dia -68.5 62 -43.5", "tick 100", "dia status",
                HostSteps.act(s -> damage[1] = HostSteps.player(s, "dia").method_6118(class_1304.field_6169).method_7919()));
        // in the air the mask does nothing; under water its air is full each second (100 ticks would take 100 of it)
        assertEquals(0, damage[0], out);
        assertTrue(out.contains("wears [1 galaxy-mod:diving_mask], in minecraft:overworld at -69 62 -44, xp 0 0.0\n"), out);
        assertTrue(damage[1] >= 4, out);
    }

    @Test
    void vampireInWaterDoesNotBurnInTheSun() {
        boolean[] burning = new boolean[2];
        String out = HostSteps.run("vam: hi", "op: /galaxy races", "op: /galaxy race vampire vam", "op: /tp vam -68.5 62 -43.5", "tick 40",
                HostSteps.act(s -> burning[0] = HostSteps.player(s, "vam").method_5809()),
                "op: /tp vam -68.5 64 -40.5", "tick 40", HostSteps.act(s -> burning[1] = HostSteps.player(s, "vam").method_5809()));
        assertFalse(burning[0], out);
        assertTrue(burning[1], out);
    }
}
