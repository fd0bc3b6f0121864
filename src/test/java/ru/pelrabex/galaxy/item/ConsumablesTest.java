package ru.pelrabex.galaxy.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_3222;

import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.brew.PillEffects;

/**
 * Items used from the hand (interactItem → Item.use): a pill acts at once; vodka is drunk over its use time
 * (ItemUsage.consumeHeldItem, the use ticks, finishUsing) and leaves a bottle; food is eaten the same way when the
 * player may eat.
 */
class ConsumablesTest {

    @Test
    void nightVisionPillGivesItsEffect() {
        // Two are given so that one still shows in the hand after the pill is taken.
        String out = HostSession.run("pia status", "op: /give pia galaxy-mod:night_vision_pill 2", "pia use", "pia status");
        assertTrue(out.contains("[Server] pia used 2 galaxy-mod:night_vision_pill, holds 1 galaxy-mod:night_vision_pill"), out);
        assertTrue(out.contains("effects [minecraft:field_5925 12000]"), out);
    }

    @Test
    void pillWithoutEffectsIsNotTaken() {
        String out = HostSession.run("pia status", "op: /give pia galaxy-mod:pill", "pia use", "pia status");
        assertTrue(out.contains("[Server] pia used 1 galaxy-mod:pill, holds 1 galaxy-mod:pill"), out);
        assertTrue(out.contains("effects []"), out);
    }

    @Test
    void vodkaIsDrunkOverItsUseTime() {
        // At 31 ticks both vodkas are still there; the tick after reaches the 32-tick use time.
        // hold 1 shows where the bottle went.
        String out = HostSession.run("pia status", "op: /give pia galaxy-mod:vodka 2", "pia use", "tick 31", "pia status", "tick 1", "pia status", "pia hold 1");
        assertTrue(out.contains("[Server] pia is using 2 galaxy-mod:vodka (32 ticks)"), out);
        assertTrue(out.contains("effects [], holds 2 galaxy-mod:vodka"), out);
        assertTrue(out.contains("effects [minecraft:field_5910 600, minecraft:field_5916 300], holds 1 galaxy-mod:vodka"), out);
        // the empty bottle went into the next slot
        assertTrue(out.contains("[Server] pia holds 1 minecraft:field_8469 (slot 1)"), out);
    }

    @Test
    void switchingSlotsStopsTheDrink() {
        // The switch at tick 10 ends the drink, and 40 ticks later no effect has been applied.
        String out = HostSession.run("pia status", "op: /give pia galaxy-mod:vodka", "pia use", "tick 10", "pia hold 1", "tick 40", "pia hold 0", "pia status");
        assertTrue(out.contains("[Server] pia is using 1 galaxy-mod:vodka (32 ticks)"), out);
        assertTrue(out.contains("effects [], holds 1 galaxy-mod:vodka"), out);
        assertFalse(out.contains("field_5910"), out);
    }

    @Test
    void candyIsEatenWhenFull() {
        // always edible: eaten over its 16 ticks (Item.use, PlayerEntity.eatFood), its speed effect applies
        String out = HostSession.run("pia status", "op: /give pia galaxy-mod:pumpkin_candy 2", "pia use", "tick 16", "pia status");
        assertTrue(out.contains("[Server] pia is using 2 galaxy-mod:pumpkin_candy (16 ticks)"), out);
        assertTrue(out.matches("(?s).*effects \\[minecraft:field_5904 \\d+\\], holds 1 galaxy-mod:pumpkin_candy.*"), out);
    }

    @Test
    void meatIsNotEatenWhenFull() {
        // Food is at 20, so the meat isn't eaten even after 40 ticks.
        String out = HostSession.run("pia status", "op: /give pia galaxy-mod:cooked_bear", "pia use", "tick 40", "pia status");
        assertTrue(out.contains("[Server] pia used 1 galaxy-mod:cooked_bear, holds 1 galaxy-mod:cooked_bear"), out);
        assertTrue(out.contains("food 20, effects [], holds 1 galaxy-mod:cooked_bear"), out);
    }

    @Test
    void overdoseWeakensAndSlows() {
        // a gnome medic's eight racks side by side (z +0 to +7), one recipe each, brewing at once; the heart's rack last
        String[][] recipes = {{"ice_heart", "lead", "varan_hide"}, {"varan_hide", "creeper_hide", "ogre_bone"},
                {"living_slime", "crab_claw", "varan_hide"}, {"uranium", "rubber", "plastic"}, {"coconut", "minecraft:field_8323", "mermaid_scale"},
                {"gear", "plastic", "minecraft:field_8794"}, {"minecraft:field_8054", "lead", "creeper_hide"}, {"ogre_bone", "blood_drop", "niobium"}};
        List<Object> steps = new ArrayList<>(List.of("gno: hi", "op: /galaxy race gnome gno", "op: /galaxy profession medic gno",
                "op: /tp gno 5400 64 5400", "op: /give gno galaxy-mod:brewing_rack 8"));
        // Eight racks one block down at ~2 ~-1 ~z, so brew and takePill find each one at ~2 ~ ~z.
        for (int z = 0; z < 8; z++) steps.add("gno use ~2 ~-1 ~" + z);
        for (int z = 0; z < 8; z++) steps.addAll(brew(z, recipes[z]));
        // All eight brew together, so one wait of 1210 ticks covers them.
        steps.add("tick 1210");
        for (int z = 0; z < 8; z++) steps.addAll(takePill(z));
        // The zombie is summoned here so that the first blow lands before any poisoning.
        steps.addAll(List.of("op: /summon minecraft:zombie 5400 64 5402", "tick 11", "gno hit entity.minecraft.zombie", "gno status"));
        // eight pill effects at once (a gnome's limit): each heart pill more has a 1 in 2 chance of the poisoning
        float[] speed = new float[2];
        // Run inside the session so the loop stops as soon as the poisoning shows. With 9 more
        // pills at 1 in 2 each, all 9 miss only 1 time in 512.
        steps.add(HostSteps.act(s -> {
            class_3222 gno = HostSteps.player(s, "gno");
            speed[0] = gno.method_6029();
            for (int i = 0; i < 9 && gno.method_6112(PillEffects.DRUG_POISONING) == null; i++) {
                brew(7, recipes[7]).forEach(s::line);
                s.line("tick 1210");
                takePill(7).forEach(s::line);
            }
            speed[1] = gno.method_6029();
        }));
        steps.addAll(List.of("gno hit entity.minecraft.zombie", "gno status"));
        String out = HostSteps.run(steps.toArray());
        // The heart pill is listed last, as it was taken last.
        assertTrue(out.matches("(?s).*effects \\[(galaxy-mod:pill_\\w+ \\d+, ){7}galaxy-mod:pill_heart \\d+\\].*"), out);
        // the blow before the poisoning lands, after it the fist's 1 is gone
        assertTrue(out.matches("(?s).*\\[Server\\] gno hit entity.minecraft.zombie: health 20.0 -> (1\\d\\.\\d).*gno hit entity.minecraft.zombie: health \\1 -> \\1.*"), out);
        assertTrue(out.contains("[gno] Pill poisoned: 1"), out);
        assertTrue(out.contains("galaxy-mod:drug_poisoning"), out);
        // Poisoning takes off a fifth of the speed: 0.1 becomes 0.08.
        assertEquals(speed[0] * 0.8F, speed[1], 1.0E-4F, out);
    }

    /** The medic's brew on the rack at ~2 ~ ~z: the three ingredients from the hotbar into its slots 0-2, then its button. */
    private static List<String> brew(int z, String... ingredients) {
        List<String> lines = new ArrayList<>();
        // Bare names get the galaxy-mod: namespace; names with a colon are given as they are.
        for (String i : ingredients) lines.add("op: /give gno " + (i.contains(":") ? i : "galaxy-mod:" + i));
        // The shift-clicks rely on the three given items sitting at screen slots 31 to 33.
        lines.addAll(List.of("gno use ~2 ~ ~" + z, "gno click 31 shift", "gno click 32 shift", "gno click 33 shift", "gno button 0", "gno close"));
        return lines;
    }

    /** The pill from the rack at ~2 ~ ~z into the hand, taken. */
    private static List<String> takePill(int z) {
        // click 3 lifts the pill from the output and click 31 sets it in the first hotbar slot,
        // the one held when it is used.
        return List.of("gno use ~2 ~ ~" + z, "gno click 3", "gno click 31", "gno close", "gno use");
    }

    @Test
    void heartPillBrewedByAMedicAddsHealth() {
        // the rack's screen: inputs 0-2, the output 3, the hotbar from 31 (the ingredients in hotbar slots 1-3)
        String out = HostSession.run("med: hi", "op: /galaxy profession medic med", "op: /galaxy give build 100000 med", "med: /newland",
                "op: /give med galaxy-mod:brewing_rack", "op: /give med galaxy-mod:ogre_bone", "op: /give med galaxy-mod:blood_drop",
                "op: /give med galaxy-mod:niobium", "med use ~2 ~-1 ~0", "med use ~2 ~ ~0", "med click 32", "med click 0", "med click 33",
                "med click 1", "med click 34", "med click 2", "med button 0", "med close", "tick 1210", "med use ~2 ~ ~0", "med click 3",
                "med click 3", "med click 31", "med close", "med use", "tick 600", "med status");
        // taken, then put back: the output takes nothing in, the pill stays on the cursor
        String taken = "[Server] med in BrewingRackScreenHandler clicked slot 3: slot 0 minecraft:air, cursor 1 galaxy-mod:pill";
        // The taken line must appear twice, so the search starts again after the first match.
        assertTrue(out.indexOf(taken, out.indexOf(taken) + 1) > 0, out);
        // a medic's pill lasts twice as long; eating's regeneration fills the 10 more health
        assertTrue(out.contains("[Server] med: health 30.0, food 20, effects [galaxy-mod:pill_heart 23400]"), out);
    }

    @Test
    void goldenAppleIsEatenThenWaitsItsCooldown() {
        String out = HostSession.run("pia status", "op: /give pia minecraft:golden_apple 2", "pia use", "tick 32", "pia status", "pia use", "tick 32", "pia status");
        assertTrue(out.contains("[Server] pia is using 2 minecraft:golden_apple (32 ticks)"), out);
        assertTrue(out.contains("effects [minecraft:field_5924 100, minecraft:field_5898 2400], holds 1 minecraft:golden_apple"), out);
        // GoldenAppleGateMixin: 45 seconds before the next one (an orc has none)
        assertTrue(out.contains("[Server] pia used 1 minecraft:golden_apple, holds 1 minecraft:golden_apple"), out);
        // The second use is refused: both effects have only run down 32 ticks, 100 - 32 = 68 and
        // 2400 - 32 = 2368.
        assertTrue(out.contains("effects [minecraft:field_5924 68, minecraft:field_5898 2368], holds 1 minecraft:golden_apple"), out);
    }
}
