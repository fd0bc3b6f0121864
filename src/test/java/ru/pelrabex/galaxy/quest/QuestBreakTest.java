package ru.pelrabex.galaxy.quest;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.entity.UnionActions;
import ru.pelrabex.galaxy.entity.UnionBotEntity;
import ru.pelrabex.galaxy.net.UnionActionPayload;

/**
 * Quest progress from broken blocks (the `break` line: PlayerBlockBreakEvents.AFTER, then Quests.onBreak): the
 * hunter's quest, taken from his union bot (the page's "quest" answer), counts poppies that grew where they stand; a
 * poppy the player placed himself and broke again does not count.
 */
class QuestBreakTest {

    @Test
    void naturalPoppiesCountAPlacedOneDoesNot() {
        String out = HostSteps.run("ava: hi", "op: /galaxy unions here", "op: /tp ava -21 64 3", HostSteps.act(s -> {
            class_3222 ava = HostSteps.player(s, "ava");
            for (class_1297 e : ava.method_51469().method_8333(ava, ava.method_5829().method_1014(6), e -> e instanceof UnionBotEntity bot
                    && bot.botName().equals("Охотник"))) {
                UnionActions.handle(ava, new UnionActionPayload(e.method_5628(), "quest"));
            }
        }), "ava: /newland", HostSteps.act(s -> {
            class_3222 ava = HostSteps.player(s, "ava");
            var poppy = class_7923.field_41175.method_10223(class_2960.method_60655("minecraft", "poppy")).method_9564();
            ava.method_51469().method_8652(ava.method_24515().method_10069(2, 0, 0), poppy, 3);
            ava.method_51469().method_8652(ava.method_24515().method_10069(3, 0, 0), poppy, 3);
        }), "ava break ~2 ~ ~0", "ava break ~3 ~ ~0", "op: /give ava minecraft:poppy", "ava use ~0 ~-1 ~2", "ava break ~0 ~ ~2");
        assertTrue(out.contains("[ava] <Охотник> Begin hunter"), out);
        assertTrue(out.contains("Quest part: block.minecraft.poppy, 2, 50; Verb place: Quest part: block.minecraft.dandelion, 0, 25, Quest part: block.minecraft.poppy, 1, 25\n[Server] ava used 1 minecraft:poppy"), out);
        assertTrue(out.contains("[Server] ava broke minecraft:poppy at "), out);
        assertFalse(out.contains("block.minecraft.poppy, 3, 50"), out);
    }
}
