package ru.pelrabex.galaxy.race;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1304;

import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.data.PlayerStateAccess;

/** The rules on being in water (the races quarter's lagoon): the diving mask's and the mermaid necklace's air, the vampire's sun; the amphibian's rain. */
class WaterRulesTest {

    @Test
    void divingMaskGivesAirUnderWaterAndWearsOnlyThere() {
        // Index 0 holds the mask's wear after 100 ticks in the air, index 1 after 100 ticks under
        // water.
        int[] damage = new int[2];
        String out = HostSteps.run("dia: hi", "op: /galaxy races", "op: /give dia galaxy-mod:diving_mask", "dia wear", "tick 100",
                HostSteps.act(s -> damage[0] = HostSteps.player(s, "dia").method_6118(class_1304.field_6169).method_7919()),
                "op: /tp dia -68.5 62 -43.5", "tick 100", "dia status",
                HostSteps.act(s -> damage[1] = HostSteps.player(s, "dia").method_6118(class_1304.field_6169).method_7919()));
        // in the air the mask does nothing; under water it fills the air each second (100 ticks would take 100 of it)
        assertEquals(0, damage[0], out);
        // Status prints air only when it is short of full. Either no air part or 280 to 299
        // passes, while an unaided 100 ticks would leave 200.
        assertTrue(out.matches("(?s).*wears \\[1 galaxy-mod:diving_mask\\], in minecraft:overworld at -69 62 -44, xp 0 0.0(, air 2[89]\\d)?\n.*"), out);
        // 100 ticks are 5 seconds, and at least 4 of them wore the mask.
        assertTrue(damage[1] >= 4, out);
    }

    @Test
    void mermaidNecklaceKeepsAirUnderWater() {
        // the necklace (level 17) put on in a closet: its slot 61 (the hotbar's first) into the necklace slot 31
        String out = HostSteps.run("mer: hi", "nix: hi", "op: /galaxy give build 100000 mer", "op: /tp mer 5600 64 5600",
                "op: /give mer galaxy-mod:mermaid_comb", "op: /give mer galaxy-mod:closet", "mer hold 1", "mer use ~2 ~-1 ~0", "mer use ~2 ~ ~0",
                "mer click 61", "mer click 31", "mer close", "op: /galaxy races",
                "op: /tp mer -68.5 62 -43.5", "op: /tp nix -68.5 62 -43.5", "tick 100", "mer status", "nix status");
        // The comb is the necklace: slot 31 now holds it.
        assertTrue(out.contains("[Server] mer in ClosetScreenHandler clicked slot 31: slot 1 galaxy-mod:mermaid_comb"), out);
        assertTrue(out.contains("[Server] mer: health 20.0"), out);
        // No air part for mer means her air stayed full.
        assertFalse(out.matches("(?s).*\\[Server\\] mer: [^\\n]*, air .*"), out);
        // without it: 100 ticks take 100 of the 300
        assertTrue(out.matches("(?s).*\\[Server\\] nix: [^\\n]*, air 200.*"), out);
    }

    @Test
    void vampireInWaterDoesNotBurnInTheSun() {
        // Index 0 is the reading in the water, index 1 the reading 3 blocks off it in the open,
        // each after 40 ticks.
        boolean[] burning = new boolean[2];
        String out = HostSteps.run("vam: hi", "op: /galaxy races", "op: /galaxy race vampire vam", "op: /tp vam -68.5 62 -43.5", "tick 40",
                HostSteps.act(s -> burning[0] = HostSteps.player(s, "vam").method_5809()),
                "op: /tp vam -68.5 64 -40.5", "tick 40", HostSteps.act(s -> burning[1] = HostSteps.player(s, "vam").method_5809()));
        assertFalse(burning[0], out);
        assertTrue(burning[1], out);
    }

    @Test
    void rainMoistensAnAmphibianTheClearSkyDoesNot() {
        int[] moisture = new int[3];
        // Moisture starts at 10, so both a loss and a gain can be seen.
        String out = HostSteps.run("amy: hi", "op: /galaxy race amphibian amy", "op: /tp amy 4000 64 4000",
                HostSteps.act(s -> PlayerStateAccess.of(HostSteps.player(s, "amy")).setAmphibianMoisture(10)), "tick 600",
                HostSteps.act(s -> moisture[0] = PlayerStateAccess.of(HostSteps.player(s, "amy")).amphibianMoisture()),
                "op: /weather rain", "tick 600", HostSteps.act(s -> moisture[1] = PlayerStateAccess.of(HostSteps.player(s, "amy")).amphibianMoisture()),
                "op: /weather clear", "tick 600", HostSteps.act(s -> moisture[2] = PlayerStateAccess.of(HostSteps.player(s, "amy")).amphibianMoisture()));
        // dry: 1 off each 900 ticks; in the rain 1 more each 300
        assertTrue(moisture[0] <= 10, out);
        // 600 rain ticks at 1 each 300 give exactly 2 more.
        assertEquals(moisture[0] + 2, moisture[1], out);
        assertTrue(moisture[2] <= moisture[1], out);
    }
}
