package ru.pelrabex.galaxy.quest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.impl.networking.PayloadChannel;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.MailActionPayload;

/**
 * The first steps' build step (20 blocks placed) mails an iron pickaxe (FirstSteps); not before the twentieth. Taken from
 * the mail, it mines stone at its speed and harvests it: cobblestone.
 */
class FirstStepsPickaxeTest {

    /** The player's blocks placed so far, on the build step. */
    private static Object placed(int blocks) {
        // Puts the player on the build step with the given count, as if he had placed that many.
        return HostSteps.act(s -> {
            GalaxyPlayerState state = ((GalaxyPlayerDataHolder) HostSteps.player(s, "fsp")).galaxy$getState();
            state.setFirstSteps(2);
            state.setStat(GalaxyPlayerState.Stat.PLACED, blocks);
        });
    }

    @Test
    void buildStepsPickaxeMinesStone() {
        // 19 then 20, each followed by 20 ticks, so the step is checked below and at the
        // threshold.
        String out = HostSteps.run("fsp: hi", placed(19), "tick 20", placed(20), "tick 20",
                HostSteps.act(s -> PayloadChannel.receivePlay(HostSteps.player(s, "fsp"), new MailActionPayload("take", "0"))),
                "op: /tp fsp 6400 64 6400", "fsp hold 0", "fsp break 6401 63 6400", "fsp break 6401 62 6400", HostSteps.walkToItems("fsp"), "fsp hold 1");
        // A split into 2 parts means exactly one reward mail, sent only at 20.
        assertEquals(2, out.split("Mail reward sent").length, out);
        assertTrue(out.contains("[Server] fsp holds 1 minecraft:iron_pickaxe (slot 0)"), out);
        // 8 ticks with the pickaxe, against 150 by hand in the other tests.
        assertTrue(out.contains("[Server] fsp broke minecraft:stone at 6401 62 6400 (8 ticks)"), out);
        assertTrue(out.contains("[Server] fsp holds 1 minecraft:cobblestone (slot 1)"), out);
    }
}
