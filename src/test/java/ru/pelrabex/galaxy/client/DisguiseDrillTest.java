package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/**
 * A hunter disguised as limestone (the sit key, his full set, level 21) while he is online: a miner's drill breaks the block
 * beside him and its extra break takes his disguise block (DisguiseNoDropMixin cancels its drops and experience); the
 * disguise ends on the next tick.
 */
class DisguiseDrillTest {
    @Test
    void drilledDisguiseDropsNothing() {
        // This world's data adds limestone to the block tag field_33715 before the run starts.
        Path world = HostSession.worldWithData("minecraft/tags/block/field_33715.json", "{\"values\": [\"galaxy-mod:limestone\"]}");
        // At 3000 64 3000 the run is away from the spawn. Bob's limestone goes beside Alice, and
        // that is the block he breaks at 3001 64 3000.
        String out = ClientSession.run(world, "click Welcome skip", "server op: /tp Alice 3000 64 3000", "server op: /galaxy give build 200000 Alice",
                "server op: /galaxy profession hunter Alice",
                "server op: /give Alice galaxy-mod:hunter_helmet", "server Alice wear", "server op: /give Alice galaxy-mod:hunter_chestplate", "server Alice wear",
                "server op: /give Alice galaxy-mod:hunter_leggings", "server Alice wear", "server op: /give Alice galaxy-mod:hunter_boots", "server Alice wear",
                "server op: /give Alice galaxy-mod:limestone", "tick 20", "key sit",
                "server bob: hi", "server op: /galaxy profession miner bob", "server op: /give bob galaxy-mod:limestone", "server bob use 3001 63 3000",
                "server op: /give bob galaxy-mod:drill_model_1", "server bob hold 0", "server bob break 3001 64 3000",
                "server bob use 3000 64 3000", "server tick 1");
        int on = out.indexOf("[Alice] Disguise on: Block limestone");
        int broke = out.indexOf("[Server] bob broke galaxy-mod:limestone at 3001 64 3000");
        assertTrue(on > 0 && broke > on, out);
        // Once the drill's break has run, the disguise block at 3000 64 3000 is already air, so
        // bob's use there passes.
        assertTrue(out.indexOf("[Server] bob used 1 galaxy-mod:drill_model_1 on minecraft:air at 3000 64 3000: PASS") > broke, out);
        // The disguise ends only after the break, on the following server tick.
        assertTrue(out.indexOf("[Alice] Disguise off") > broke, out);
    }
}
