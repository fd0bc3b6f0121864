package ru.pelrabex.galaxy.skill;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.minecraft.class_1542;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.net.PerkChoicePayload;

/**
 * The reaper perk (chosen by the perk payload at level 20): a ripe crop (CropBlock.isMature: wheat of age 7) broken by
 * him drops another set one time in five (PerkMechanics.reaps), so more wheat than the same crops give a player without
 * the perk; a green one never does.
 */
class ReaperPerkTest {

    /** Wheat of that age in a row at z 6900 broken by the player, a reaper or not; the wheat and the seeds they dropped. */
    private static int[] dropped(String nick, boolean reaper, int x, int age, int count) {
        // Each call takes its own nick and x, so the rows at x 6800, 6900 and 7000 lie 100 blocks
        // apart and their drops never meet. The give and the teleport run before the act step, so
        // the player is online and two blocks from the row when the payload and the crops arrive.
        List<Object> steps = new ArrayList<>(List.of(nick + ": hi", "op: /galaxy give build 100000 " + nick, "op: /tp " + nick + " " + x + " 64 6898",
                HostSteps.act(s -> {
                    // The payload goes through the server's receiver as if sent by the player;
                    // without it he stays a plain player.
                    if (reaper) PayloadChannel.receivePlay(HostSteps.player(s, nick), new PerkChoicePayload("reaper"));
                    for (int i = 0; i < count; i++)
                        s.method_30002().method_8652(new class_2338(x + i, 64, 6900), class_2246.field_10293.method_9564().method_11657(class_2302.field_10835, age), 3);
                })));
        // One break line per crop, in the row's order, after all of them are set.
        for (int i = 0; i < count; i++) steps.add(nick + " break " + (x + i) + " 64 6900");
        HostSteps.run(steps.toArray());
        int[] items = new int[2];
        // The box reaches two blocks past each end of the row to catch scattered items: 6798 to
        // 6862 for the row from 6800, clear of the next at 6898.
        for (class_1542 item : HostSession.last.method_30002().method_8390(class_1542.class, new class_238(x - 2, 60, 6895, x + count + 2, 70, 6905), e -> true))
            items[item.method_6983().method_31574(class_1802.field_8861) ? 0 : 1] += item.method_6983().method_7947();
        return items;
    }

    @Test
    void ripeWheatPaysMoreThanWithoutThePerk() {
        // Same 60 ripe crops for both, under different nicks and rows, so only the perk differs.
        int plain = dropped("rpn", false, 6800, 7, 60)[0], reaped = dropped("rpa", true, 6900, 7, 60)[0];
        // sixty ripe ones: that none of them pays is less likely than one in 600,000
        assertTrue(reaped > plain, "wheat with the perk " + reaped + ", without " + plain);
    }

    @Test
    void greenWheatNeverPays() {
        // a green crop's one seed each, no wheat
        assertArrayEquals(new int[] {0, 30}, dropped("rpb", true, 7000, 0, 30));
    }
}
