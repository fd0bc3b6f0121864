package ru.pelrabex.galaxy.block;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/**
 * A burning arrow (the fire arrow, from the hunter bow) that hits charged TNT lights it (ChargedTntBlock.onProjectileHit: the
 * arrow burns and its archer may modify the place): the block is gone, primed; an arrow that does not burn leaves it.
 */
class ChargedTntTest {
    private static String shoot(String arrow) {
        // Each world gets its own data file for this tag, listing only the arrow under test.
        Path world = HostSession.worldWithData("minecraft/tags/item/field_18317.json", "{\"values\": [\"galaxy-mod:" + arrow + "\"]}");
        return HostSession.run(world, "tia: hi", "op: /galaxy profession hunter tia", "op: /tp tia 3300.5 64 3300.5",
                "op: /setblock 3300 65 3310 galaxy-mod:charged_tnt", "op: /give tia galaxy-mod:hunter_bow", "op: /give tia galaxy-mod:" + arrow,
                "tia use", "tick 20", "tia release", "tick 5", "tia use 3300 65 3310");
    }

    @Test
    void burningArrowLightsIt() {
        String out = shoot("arrow_fire");
        // Air where the TNT stood means it was primed and left its block.
        assertTrue(out.contains("[Server] tia used 1 galaxy-mod:hunter_bow on minecraft:air at 3300 65 3310"), out);
    }

    @Test
    void arrowThatDoesNotBurnLeavesIt() {
        String out = shoot("arrow_stun");
        assertTrue(out.contains("[Server] tia used 1 galaxy-mod:hunter_bow on galaxy-mod:charged_tnt at 3300 65 3310"), out);
    }
}
