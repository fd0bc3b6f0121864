package ru.pelrabex.galaxy.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1799;
import net.minecraft.class_5218;
import net.minecraft.class_9285;
import net.minecraft.class_9334;
import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;

/**
 * A blacksmith sharpens a steel sword twice at the mod's anvil (sledgehammer, sword, steel ingots; the result taken, put
 * back, taken again): the second step replaces the first's damage bonus, so the sword carries one sharpening modifier, of
 * level 2; a step the ingots left do not pay for gives no result. The bonus is saved with the sword: after a restart, before the
 * mod's refresh of carried stacks (each 20 ticks), the sword still carries it.
 */
class SharpeningTest {

    /**
     * The output of the latest sharpenTwice run, for tests that check the log as well as the
     * sword.
     */
    private static String last;

    /**
     * One session in which nick sharpens twice with the given number of ingots. Returns the sword
     * found in the inventory afterwards, or null. x keeps the sessions apart: 7200, 7300, 7400.
     */
    private static class_1799 sharpenTwice(String nick, int x, int ingots) {
        class_1799[] sword = new class_1799[1];
        // The anvil goes at x + 2 on the block below. The clicks fill inputs 0 to 2, take the
        // result from 4, put it back into 1, take it again and return it to the inventory.
        String out = HostSteps.run(nick + ": hi", "op: /tp " + nick + " " + x + " 64 7200", "op: /galaxy give build 100000 " + nick,
                "op: /galaxy profession blacksmith " + nick, "op: /give " + nick + " galaxy-mod:anvil", "op: /give " + nick + " galaxy-mod:sledgehammer",
                "op: /give " + nick + " galaxy-mod:steel_sword", "op: /give " + nick + " galaxy-mod:steel_ingot " + ingots, nick + " use " + (x + 2) + " 63 7200",
                nick + " use " + (x + 2) + " 64 7200", nick + " click 33", nick + " click 0", nick + " click 34", nick + " click 1", nick + " click 35",
                nick + " click 2", nick + " click 4", nick + " click 1", nick + " click 4", nick + " click 34", nick + " close",
                HostSteps.act(s -> {
                    var inventory = HostSteps.player(s, nick).method_31548();
                    // The last matching slot wins. With one sword given, that is the sharpened
                    // one.
                    for (int slot = 0; slot < inventory.method_5439(); slot++)
                        if (inventory.method_5438(slot).method_31574(GalaxyItems.STEEL_SWORD)) sword[0] = inventory.method_5438(slot);
                }));
        last = out;
        return sword[0];
    }

    @Test
    void twiceSharpenedSwordCarriesOneBonus() {
        // Three ingots pay for both steps: one for the first, two for the second.
        class_1799 sword = sharpenTwice("sda", 7200, 3);
        assertEquals(2, Sharpening.level(sword));
        int own = 0;
        for (var entry : sword.method_57825(class_9334.field_49636, class_9285.field_49326).comp_2393())
            if (Sharpening.isOwn(entry.comp_2396())) {
                own++;
                // 0.16 is the level-2 bonus. A second own entry would mean the first step's
                // modifier was kept.
                assertEquals(0.16, entry.comp_2396().comp_2449(), 1.0E-9);
            }
        assertEquals(1, own);
    }

    @Test
    void aStepTheIngotsDoNotPayForGivesNothing() {
        // one ingot left for the second step, which costs two: the sword stays at level 1
        assertEquals(1, Sharpening.level(sharpenTwice("sdb", 7300, 2)));
        // After the second take, slot 4 and the cursor hold air: no result was made.
        assertTrue(last.contains("[Server] sdb in GalaxyAnvilScreenHandler clicked slot 4: slot 0 minecraft:air, cursor 0 minecraft:air"), last);
    }

    @Test
    void theBonusIsKeptOverARestart() {
        sharpenTwice("sdr", 7400, 3);
        // -1 stays if no sword is found, so the assert fails instead of passing on a default.
        double[] bonus = {-1};
        // HostSession.last is the world of sharpenTwice's run. The bonus is read in the same act
        // that joins sdr, before the 20-tick refresh could rebuild it.
        HostSteps.run(HostSession.last.method_27050(class_5218.field_24188), "sdr: hi", HostSteps.act(s -> {
            var inventory = HostSteps.player(s, "sdr").method_31548();
            for (int slot = 0; slot < inventory.method_5439(); slot++)
                if (inventory.method_5438(slot).method_31574(GalaxyItems.STEEL_SWORD)) bonus[0] = Sharpening.damageBonus(inventory.method_5438(slot));
        }));
        assertEquals(0.16, bonus[0], 1.0E-9);
    }
}
