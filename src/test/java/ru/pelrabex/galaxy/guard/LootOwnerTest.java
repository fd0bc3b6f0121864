package ru.pelrabex.galaxy.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.HostSteps;

/**
 * Who threw the loot: a raider's flight drop (FleeGuard) and his death drop (DeathDropGateMixin) are his, so picking them up
 * himself in the raided home is no looting (ZoneLootPickupMixin tags only another's loot); the death roll keeps his offhand.
 */
class LootOwnerTest {

    @Test
    void raiderTakesHisOwnLootUntagged() {
        // Saved so that the finally block restores the shared config even when run throws; the
        // value is global and other tests read it.
        int chance = GalaxyConfig.get().deathBaseDropChance;
        String out;
        try {
            // zr leaves during the raid and joins again, which makes his flight drop. The drop
            // chance is set to 100 only around his /killme, so the death roll is certain, and it
            // is set back right after.
            out = HostSteps.run("zo: hi", "op: /galaxy give build 100000 zo", "op: /tp zo 2995 64 -3005", "zo: /zone home", "zr: hi",
                    "op: /galaxy give build 100000 zr", "op: /tp zr 3050 64 -3005", "op: /give zr galaxy-mod:plutonium_bomb",
                    "op: /give zr minecraft:field_8884", "op: /give zr galaxy-mod:silicon 5", "zr use 3056 63 -3005", "zr hold 1",
                    "zr use 3056 64 -3005", "op: /tp zr op", "tick 140", "op: /tp zr 2995 64 -3005", "op: /tp zo op",
                    "leave zr", "zr: hi", "op: /tp zr op", "tick 60", "op: /tp zr 2995 64 -3005", HostSteps.walkToItems("zr"),
                    "op: /tp zr 2995 64 -3005", "zr hold offhand",
                    HostSteps.act(s -> GalaxyConfig.get().deathBaseDropChance = 100), "zr: /killme", "zr respawn",
                    HostSteps.act(s -> GalaxyConfig.get().deathBaseDropChance = chance),
                    "op: /tp zr 2995 64 -3005", "tick 60", HostSteps.walkToItems("zr"), "zr screen");
        } finally {
            GalaxyConfig.get().deathBaseDropChance = chance;
        }
        assertTrue(out.contains("[zr] Flee fled raid: zr"), out);
        // the silicon in his offhand is kept out of the roll
        assertTrue(out.contains("[zr] Death dropped: item.minecraft.field_8884\n"), out);
        // After the second walk both stacks are back with him, in slots 36 and 37.
        assertTrue(out.contains("[Server] zr in class_1723, slots [36: 5 galaxy-mod:silicon, 37: 1 minecraft:field_8884]"), out);
        // The raid on zo's home opens exactly once over the whole run.
        assertEquals(1, out.split("\\[zr\\] Raid open: 3", -1).length - 1, out);
    }
}
