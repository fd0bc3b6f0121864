package ru.pelrabex.galaxy.entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import ru.pelrabex.galaxy.HostSession;

/**
 * Natural spawns under the mod's spawn restrictions (GalaxyEntities): animals by day on grass (AnimalEntity's rule), water
 * creatures in their pools' water; the piranha's own rule wants water two blocks deep.
 */
class MobSpawnRulesTest {

    /**
     * Plains in the forest tag hold the elfik: by day elfiks come on the grass near a player. Creatures spawn every 400th tick
     * in few chunks (at a random height there) and goblins hunt elfiks, so each 400 ticks are looked at, up to 3200.
     */
    @Test
    void elfiksComeByDayOnGrassInTaggedPlains() {
        Iterator<String> lines = List.of("/time set noon", "elf: hi", "/tp elf -1700 64 -3200").iterator();
        int[] seen = new int[3]; // rounds of 400 ticks, elfiks, elfiks off the grass
        HostSession.run(HostSession.worldWithData("minecraft/tags/worldgen/biome/field_36517.json", "{\"values\": [\"minecraft:plains\"]}"), new BufferedReader(new StringReader("")) {
            @Override
            public String readLine() {
                if (lines.hasNext()) return lines.next();
                class_3218 world = HostSession.last.method_30002();
                for (class_1297 e : seen[0] > 0 ? world.method_27909() : List.<class_1297>of()) {
                    if (e.method_5864() != GalaxyEntities.ELFIK) continue;
                    seen[1]++;
                    if (!world.method_8320(e.method_24515().method_10074()).method_27852(class_2246.field_10219)) seen[2]++;
                }
                return seen[1] == 0 && seen[0]++ < 8 ? "tick 400" : null;
            }
        });
        assertTrue(seen[1] > 0 && seen[2] == 0, "elfiks " + seen[1] + ", off the grass " + seen[2] + ", after " + seen[0] * 400 + " ticks");
    }

    /** Piranhas come in a pool three blocks deep in plains, none in a pool one block deep beside it (their rule: water above too). */
    @Test
    void piranhasComeInDeepWaterNotInAPuddle() {
        int[] counts = pools(HostSession.worldWithData("minecraft/tags/worldgen/biome/field_36517.json", "{\"values\": []}"), () -> GalaxyEntities.PIRANHA);
        assertTrue(counts[0] > 0 && counts[1] == 0, "piranhas in the deep pool " + counts[0] + ", in the shallow one " + counts[1]);
    }

    /** Plains in the ocean tag hold the jellyfish (WaterCreatureEntity's rule: near the sea level, water below and above). */
    @Test
    void jellyfishComeInWaterOfOceanTaggedPlains() {
        int[] counts = pools(HostSession.worldWithData("minecraft/tags/worldgen/biome/field_36509.json", "{\"values\": [\"minecraft:plains\"]}"), () -> GalaxyEntities.JELLYFISH);
        assertTrue(counts[0] > 0, "no jellyfish");
    }

    /** A pool 3 deep (y 61 to 63) and one 1 deep (y 63), 16 by 16 each, 30 blocks from a player; 400 ticks; how many of the type (the mod's, as registered at the start) in each. */
    private static int[] pools(Path world, Supplier<class_1299<?>> type) {
        StringBuilder lines = new StringBuilder("wat: hi\n/tp wat -1700 64 -3400\n");
        for (int x = -1670; x < -1654; x++) {
            for (int z = -3415; z < -3399; z++) {
                for (int y = 61; y <= 63; y++) lines.append("/setblock ").append(x).append(' ').append(y).append(' ').append(z).append(" minecraft:field_10382\n");
                lines.append("/setblock ").append(x - 76).append(" 63 ").append(z).append(" minecraft:field_10382\n");
            }
        }
        lines.append("/time set noon\ntick 400\n");
        HostSession.run(world, new BufferedReader(new StringReader(lines.toString())));
        int[] counts = new int[2];
        for (class_1297 e : HostSession.last.method_30002().method_27909()) {
            if (e.method_5864() == type.get()) counts[e.method_23317() > -1700 ? 0 : 1]++;
        }
        return counts;
    }
}
