package ru.pelrabex.galaxy.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1267;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import ru.pelrabex.galaxy.HostSession;

/**
 * Natural spawns under the mod's spawn restrictions (GalaxyEntities): animals by day on grass (AnimalEntity's rule), not on
 * stone; water creatures in their pools' water; the piranha's own rule wants water two blocks deep.
 */
class MobSpawnRulesTest {

    /**
     * Plains in the forest tag hold the elfik, with the animals' rule the mod registers for it (a block of
     * #animals_spawnable_on below): by day elfiks come on the grass near a player; on stone the test lays over the grass
     * around him, none in as many ticks. Both runs draw the same spawn tries from the seeded random, so the stone run meets
     * the one that brought an elfik on the grass.
     */
    @Test
    void elfiksComeByDayOnGrassNotOnStone() {
        // The stone run gets as many rounds as the grass run needed, so both draw the same spawn
        // tries.
        int[] grass = elfiks(false, 8), stone = elfiks(true, grass[0]);
        assertTrue(grass[1] > 0, "no elfik on the grass after " + grass[0] * 400 + " ticks");
        assertEquals(0, stone[1], "elfiks on the stone");
    }

    /**
     * The rounds of 400 ticks run and the elfiks near a player in tagged plains by day (on stone laid at y 63 within 144
     * blocks of him, or the grass). Creatures spawn every 400th tick in few chunks, so each round is looked at, till one
     * comes. The world is peaceful: monsters' spawning hangs on where they wander (by their own unseeded random).
     */
    private static int[] elfiks(boolean stone, int rounds) {
        // These lines are fed first; after them readLine drives the rounds.
        Iterator<String> lines = List.of("/time set noon", "elf: hi", "/tp elf -1700 64 -3200").iterator();
        int[] seen = new int[2]; // rounds, elfiks
        // The session reads this reader: the fixed lines, then one "tick 400" per round, and null
        // ends it.
        HostSession.run(HostSession.worldWithData("minecraft/tags/worldgen/biome/field_36517.json", "{\"values\": [\"minecraft:plains\"]}"), new BufferedReader(new StringReader("")) {
            @Override
            public String readLine() {
                if (lines.hasNext()) return lines.next();
                class_3218 world = HostSession.last.method_30002();
                // Runs at every read after the fixed lines, so every round starts with the world
                // peaceful.
                HostSession.last.method_3776(class_1267.field_5801, true);
                // The stone is laid once, before the first round, over 289 by 289 blocks at y 63
                // centred on elf.
                for (int x = -144; seen[0] == 0 && stone && x <= 144; x++)
                    for (int z = -144; z <= 144; z++) world.method_8652(new class_2338(-1700 + x, 63, -3200 + z), class_2246.field_10340.method_9564(), 18);
                // Counts elfiks anywhere in the world, not only near elf.
                for (class_1297 e : world.method_27909()) if (e.method_5864() == GalaxyEntities.ELFIK) seen[1]++;
                // Ends on the first elfik, or once `rounds` rounds have run.
                if (seen[1] > 0 || seen[0] == rounds) return null;
                seen[0]++;
                return "tick 400";
            }
        });
        return seen;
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
        // The deep pool covers x -1670 to -1655, 30 to 45 blocks east of wat; the shallow one is
        // 76 blocks west of it (x -1746 to -1731).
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
            // The side of wat's x tells the pools apart: east is the deep one, west the shallow
            // one.
            if (e.method_5864() == type.get()) counts[e.method_23317() > -1700 ? 0 : 1]++;
        }
        return counts;
    }
}
