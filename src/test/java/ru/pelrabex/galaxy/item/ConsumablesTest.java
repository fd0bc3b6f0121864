package ru.pelrabex.galaxy.item;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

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
}
