package ru.pelrabex.galaxy.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.brew.PillEffect;
import ru.pelrabex.galaxy.brew.PillEffects;

/**
 * Items used from the hand (interactItem → Item.use): a pill acts at once; vodka is drunk over its use time
 * (ItemUsage.consumeHeldItem, the use ticks, finishUsing) and leaves a bottle; food is eaten the same way when the
 * player may eat.
 */
class ConsumablesTest {

    @Test
    void nightVisionPillGivesItsEffect() {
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
        String out = HostSession.run("pia status", "op: /give pia galaxy-mod:vodka 2", "pia use", "tick 31", "pia status", "tick 1", "pia status", "pia hold 1");
        assertTrue(out.contains("[Server] pia is using 2 galaxy-mod:vodka (32 ticks)"), out);
        assertTrue(out.contains("effects [], holds 2 galaxy-mod:vodka"), out);
        assertTrue(out.contains("effects [minecraft:field_5910 600, minecraft:field_5916 300], holds 1 galaxy-mod:vodka"), out);
        // the empty bottle went into the next slot
        assertTrue(out.contains("[Server] pia holds 1 minecraft:field_8469 (slot 1)"), out);
    }

    @Test
    void switchingSlotsStopsTheDrink() {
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
        String out = HostSession.run("pia status", "op: /give pia galaxy-mod:cooked_bear", "pia use", "tick 40", "pia status");
        assertTrue(out.contains("[Server] pia used 1 galaxy-mod:cooked_bear, holds 1 galaxy-mod:cooked_bear"), out);
        assertTrue(out.contains("food 20, effects [], holds 1 galaxy-mod:cooked_bear"), out);
    }

    @Test
    void pillsEffectRunsOutAfterItsTime() {
        String out = HostSession.run("pia status", "op: /give pia galaxy-mod:night_vision_pill", "pia use", "tick 11999", "pia status", "tick 1", "pia status");
        assertTrue(out.contains("effects [minecraft:field_5925 1]"), out);
        assertTrue(out.contains("effects [], holds 0 minecraft:air"), out);
    }

    @Test
    void heartPillAddsHealthAnOverdoseWeakensAndSlows() {
        float[] speed = new float[2];
        String out = HostSteps.run("pia: hi", "op: /tp pia 4000 64 4000", "op: /summon minecraft:zombie 4002 64 4000",
                // a heart pill (a pill's effects are in its data, which /give leaves out): 10 more health, filled by eating's regeneration
                HostSteps.act(s -> HostSteps.player(s, "pia").method_6122(class_1268.field_5808, ru.pelrabex.galaxy.item.PillItem.of(List.of(PillEffect.HEART), 1))),
                "pia use", "tick 600", "pia status", "pia hit entity.minecraft.zombie", "tick 11",
                // twelve pill effects at once (a human's limit; none on the blow or the speed), then more pills until the overdose's poisoning comes
                HostSteps.act(s -> {
                    class_3222 pia = HostSteps.player(s, "pia");
                    speed[0] = pia.method_6029();
                    pia.method_6122(class_1268.field_5808, ru.pelrabex.galaxy.item.PillItem.of(List.of(PillEffect.HEART, PillEffect.REGENERATION,
                            PillEffect.DODGE, PillEffect.GUARD, PillEffect.LIGHTNESS, PillEffect.FALL_RESIST, PillEffect.DIGGING, PillEffect.SECOND_WIND,
                            PillEffect.WATER_BREATHING, PillEffect.FIRE_RESIST, PillEffect.BLAST_RESIST, PillEffect.ANTIDOTE), 64));
                    for (int i = 0; i < 40 && pia.method_6112(PillEffects.DRUG_POISONING) == null; i++) s.line("pia use");
                    speed[1] = pia.method_6029();
                }),
                "pia hit entity.minecraft.zombie");
        assertTrue(out.matches("(?s).*pia: health (2[1-9]|30)\\.\\d+, .*effects \\[galaxy-mod:pill_heart 1\\d{4}\\].*"), out);
        // the blow before the poisoning lands, after it the fist's 1 is gone
        assertTrue(out.contains("[Server] pia hit entity.minecraft.zombie: health 20.0 -> 19.0"), out);
        assertTrue(out.contains("[pia] Pill poisoned: 1"), out);
        assertTrue(out.contains("[Server] pia hit entity.minecraft.zombie: health 19.0 -> 19.0"), out);
        assertEquals(speed[0] * 0.8F, speed[1], 1.0E-4F, out);
    }

    @Test
    void heartPillBrewedByAMedicAddsHealth() {
        // the rack's screen: inputs 0-2, the output 3, the hotbar from 31 (the ingredients in hotbar slots 1-3)
        String out = HostSession.run("med: hi", "op: /galaxy profession medic med", "op: /galaxy give build 100000 med", "med: /newland",
                "op: /give med galaxy-mod:brewing_rack", "op: /give med galaxy-mod:ogre_bone", "op: /give med galaxy-mod:blood_drop",
                "op: /give med galaxy-mod:niobium", "med use ~2 ~-1 ~0", "med use ~2 ~ ~0", "med click 32", "med click 0", "med click 33",
                "med click 1", "med click 34", "med click 2", "med button 0", "med close", "tick 1210", "med use ~2 ~ ~0", "med click 3",
                "med click 31", "med close", "med use", "tick 600", "med status");
        assertTrue(out.contains("[Server] med in BrewingRackScreenHandler clicked slot 3: slot 0 minecraft:air, cursor 1 galaxy-mod:pill"), out);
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
        assertTrue(out.contains("effects [minecraft:field_5924 68, minecraft:field_5898 2368], holds 1 minecraft:golden_apple"), out);
    }
}
