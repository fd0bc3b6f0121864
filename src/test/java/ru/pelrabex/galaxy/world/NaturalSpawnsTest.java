package ru.pelrabex.galaxy.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_2338;

import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.zone.ZoneProtection;

/**
 * The mod's natural spawns (GalaxySpawns): its biome modifications give the biomes their pools, which /galaxy spawns
 * lists, and the server world spawns from them near players under each mob's rule.
 */
class NaturalSpawnsTest {

    /** Plains hold the varan and the piranha beside what the biome's data lists; a mob RemovedContent bans is dropped. */
    @Test
    void plainsPoolHoldsTheVaranAndThePiranhaNotABannedMob() {
        // The pack's plains list two monster entries; only creeper reaches the listing. 100 and 25
        // make 125, hence 80% and 20%. The piranha is alone in its pool, hence 100%.
        String out = HostSession.run(HostSession.worldWithData("minecraft/worldgen/biome/plains.json", "{\"has_precipitation\": true,"
                + " \"temperature\": 0.8, \"downfall\": 0.4, \"effects\": {}, \"spawners\": {\"monster\": [{\"type\": \"minecraft:field_6054\","
                + " \"weight\": 95, \"minCount\": 4, \"maxCount\": 4}, {\"type\": \"minecraft:creeper\", \"weight\": 100, \"minCount\": 4,"
                + " \"maxCount\": 4}]}, \"spawn_costs\": {}, \"carvers\": {}, \"features\": []}"), "op: hi", "op: /galaxy spawns 3000 -3000");
        assertTrue(out.contains("[op] биом на 3000, -3000: minecraft:plains\n[op] monster: creeper 100 (80%), varan 25 (20%)\n"
                + "[op] water_creature: piranha 20 (100%)\n"), out);
    }

    /** By day no varan comes (its dark rule), at midnight they come by themselves within 128 blocks of a player in the wild. */
    @Test
    void varansComeNearAPlayerInTheWildAtNightNotByDay() {
        // An array so the lambda can count into it.
        int[] near = new int[1];
        // The noon hit finds no varan. The one after midnight finds one at health 80.0.
        String out = HostSteps.run("ned: hi", "op: /tp ned 3000 64 3000", "op: /time set noon", "tick 100", "ned hit Entity varan",
                "op: /time set midnight", "tick 100", HostSteps.act(s -> {
                    var ned = HostSteps.player(s, "ned");
                    for (var e : s.method_30002().method_27909()) {
                        // The distance is compared squared: 128 blocks gives 16384.
                        if (e.method_5864() == GalaxyEntities.VARAN && e.method_5858(ned) <= 128 * 128) near[0]++;
                    }
                }), "ned hit Entity varan");
        assertTrue(out.contains("[Server] Nothing to hit: Entity varan\n"), out);
        assertTrue(out.contains("[Server] ned hit Entity varan: health 80.0 -> "), out);
        assertTrue(near[0] > 0, "varans near ned: " + near[0]);
    }

    /** A data pack puts plains in the forest tag: ogres join the pool and come at night near a player, none in his home zone. */
    @Test
    void ogresComeInTaggedPlainsAtNightNoneInsideAZone() {
        // Where each ogre came into the world: once spawned, an ogre may walk after the player into his zone.
        var spawned = new ArrayList<class_2338>();
        // Registered before the session runs, so every ogre the world loads is recorded where it
        // appeared.
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (entity.method_5864() == GalaxyEntities.OGRE) spawned.add(entity.method_24515());
        });
        String out = HostSession.run(HostSession.worldWithData("minecraft/tags/worldgen/biome/field_36517.json", "{\"values\": [\"minecraft:plains\"]}"),
                "ned: hi", "op: /galaxy give build 100000 ned", "op: /tp ned 2995 64 2995", "ned: /zone home", "op: /galaxy spawns 2995 2995",
                "op: /time set midnight", "tick 200");
        assertTrue(out.contains("ogre 45"), out);
        var world = HostSession.last.method_30002();
        // the mates a natural ogre brings stand up to 3 blocks from it, their spot not checked (OgreEntity.spawnGroup)
        for (var pos : spawned) {
            boolean nearOutside = false;
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) nearOutside |= ZoneProtection.zoneAt(world, pos.method_10069(dx, 0, dz)) == null;
            }
            assertTrue(nearOutside, "an ogre came in the zone at " + pos);
        }
        // Checked after the loop so a run with no ogres cannot pass.
        assertTrue(!spawned.isEmpty(), out);
    }
}
