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
 * poppy the player placed himself and broke again does not count; the miner's quest (from his union bot) counts the
 * world's stone, a stone placed and broken again not.
 */
class QuestBreakTest {

    @Test
    void naturalPoppiesCountAPlacedOneDoesNot() {
        // The player is moved near the union bots, and the hunter bot is looked for within 6
        // blocks.
        String out = HostSteps.run("ava: hi", "op: /galaxy unions here", "op: /tp ava -21 64 3", HostSteps.act(s -> {
            class_3222 ava = HostSteps.player(s, "ava");
            for (class_1297 e : ava.method_51469().method_8333(ava, ava.method_5829().method_1014(6), e -> e instanceof UnionBotEntity bot
                    && bot.botName().equals("Охотник"))) {
                // The "quest" answer is sent as if from the bot's page.
                UnionActions.handle(ava, new UnionActionPayload(e.method_5628(), "quest"));
            }
        }), "ava: /newland", HostSteps.act(s -> {
            class_3222 ava = HostSteps.player(s, "ava");
            // The poppy's default state, from the block registry.
            var poppy = class_7923.field_41175.method_10223(class_2960.method_60655("minecraft", "poppy")).method_9564();
            // Set by the world rather than by the player, so these count as grown where they
            // stand.
            ava.method_51469().method_8652(ava.method_24515().method_10069(2, 0, 0), poppy, 3);
            ava.method_51469().method_8652(ava.method_24515().method_10069(3, 0, 0), poppy, 3);
        }), "ava break ~2 ~ ~0", "ava break ~3 ~ ~0", "op: /give ava minecraft:poppy", "ava use ~0 ~-1 ~2", "ava break ~0 ~ ~2");
        assertTrue(out.contains("[ava] <Охотник> Begin hunter"), out);
        // 2 of 50 after the natural poppies, logged right before the placement.
        assertTrue(out.contains("Quest part: block.minecraft.poppy, 2, 50; Verb place: Quest part: block.minecraft.dandelion, 0, 25, Quest part: block.minecraft.poppy, 1, 25\n[Server] ava used 1 minecraft:poppy"), out);
        assertTrue(out.contains("[Server] ava broke minecraft:poppy at "), out);
        // A count of 3 would mean the placed poppy had counted.
        assertFalse(out.contains("block.minecraft.poppy, 3, 50"), out);
    }

    @Test
    void minersStoneCountsTheWorldsStoneAPlacedOneDoesNot() {
        // the miner's quest names minecraft:stone, the block the world's ground is made of
        String out = HostSteps.run("mia: hi", "op: /galaxy unions here", HostSteps.act(s -> {
            class_3222 mia = HostSteps.player(s, "mia");
            // The search is 200 wide, and the player is moved onto the miner bot before answering
            // it.
            for (class_1297 e : mia.method_51469().method_8333(mia, mia.method_5829().method_1014(200), e -> e instanceof UnionBotEntity bot
                    && bot.botName().equals("Шахтёр"))) {
                mia.method_14251(mia.method_51469(), e.method_23317(), e.method_23318(), e.method_23321(), 0, 0);
                UnionActions.handle(mia, new UnionActionPayload(e.method_5628(), "quest"));
            }
        }), "mia: /newland", "mia break ~1 ~-2 ~0", "mia break ~2 ~-2 ~0", "op: /give mia minecraft:stone", "mia use ~0 ~-1 ~2", "mia break ~0 ~ ~2");
        // The quest starts at 0 of 1000 stone.
        assertTrue(out.contains("[mia] <Шахтёр> Quest now: Miner 1, Verb break: Quest part: block.minecraft.stone, 0, 1000;"), out);
        // 2 after the two natural stones.
        assertTrue(out.contains("[mia] Quest tick: Miner 1, Verb break: Quest part: block.minecraft.stone, 2, 1000\n[Server] mia broke minecraft:stone at "), out);
        assertTrue(out.contains("[Server] mia used 1 minecraft:stone on "), out);
        // A count of 3 would mean the placed stone had counted.
        assertFalse(out.contains("block.minecraft.stone, 3, 1000"), out);
    }
}
