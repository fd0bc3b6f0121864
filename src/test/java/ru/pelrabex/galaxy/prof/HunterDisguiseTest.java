package ru.pelrabex.galaxy.prof;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.impl.networking.PayloadChannel;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.net.SitPayload;

/**
 * A hunter in his full set (level 21) who sits (the sit payload, Seat) with a block in hand disguises as it
 * (HunterDisguise.wanted); a block with an infested kind (stone: InfestedBlock.isInfestable) is refused as unstable.
 */
class HunterDisguiseTest {

    /**
     * Each armour piece is worn right after it is given, building the full set. The block is given
     * last.
     */
    private static String sitWith(String nick, int x, String block) {
        return HostSteps.run(nick + ": hi", "op: /tp " + nick + " " + x + " 64 6800", "op: /galaxy give build 200000 " + nick,
                "op: /galaxy profession hunter " + nick, "op: /give " + nick + " galaxy-mod:hunter_helmet", nick + " wear",
                "op: /give " + nick + " galaxy-mod:hunter_chestplate", nick + " wear", "op: /give " + nick + " galaxy-mod:hunter_leggings", nick + " wear",
                "op: /give " + nick + " galaxy-mod:hunter_boots", nick + " wear", "op: /give " + nick + " " + block, "tick 20",
                HostSteps.act(s -> PayloadChannel.receivePlay(HostSteps.player(s, nick), new SitPayload())));
    }

    @Test
    void hunterDisguisesAsLimestone() {
        String out = sitWith("hda", 6800, "galaxy-mod:limestone");
        // Limestone has no infested kind, so the disguise is accepted.
        assertTrue(out.contains("[hda] Disguise on: Block limestone"), out);
    }

    @Test
    void stoneIsRefusedAsUnstable() {
        String out = sitWith("hdb", 6810, "minecraft:stone");
        assertTrue(out.contains("[hdb] Disguise unstable"), out);
        // An unstable block must not put any disguise on.
        assertFalse(out.contains("Disguise on"), out);
    }
}
