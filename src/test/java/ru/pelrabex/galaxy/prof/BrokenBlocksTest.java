/*
 * Scripts players breaking blocks through the test host and checks the player state's stats and
 * destroy XP. Act steps read that state inside the running session into arrays or maps, and the
 * assertions check them after the run returns. The second test lets a miner and a labourer break
 * the same grid of offsets, then counts the dropped item entities near each of them.
 */
package ru.pelrabex.galaxy.prof;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1542;
import net.minecraft.class_238;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.skill.SkillType;

/**
 * Blocks broken from the server start's `break` line (tryBreakBlock, then PlayerBlockBreakEvents.AFTER): a first break
 * of natural stone gives destroy XP and counts in the player's stats, a block he placed himself does not; a miner's
 * natural stone gives his finds (MinerFinds), a labourer's gives none.
 */
class BrokenBlocksTest {

    /**
     * Casts the server player to the data holder to reach the galaxy state, so the nick must still
     * be online when this runs.
     */
    private static GalaxyPlayerState state(net.minecraft.class_3176 server, String nick) {
        return ((GalaxyPlayerDataHolder) HostSteps.player(server, nick)).galaxy$getState();
    }

    @Test
    void naturalStoneCountsAPlacedBlockDoesNot() {
        // The act steps fill these snapshots during the session, and the assertions compare them
        // once it has ended.
        long[] seen = new long[6];
        // The offset ~-2 targets natural ground under the player after /newland, so the three
        // breaks hit stone he never placed.
        String out = HostSteps.run("sten: /newland", "sten break ~1 ~-2 ~0", "sten break ~2 ~-2 ~0", "sten break ~3 ~-2 ~0",
                HostSteps.act(s -> {
                    seen[0] = state(s, "sten").stat(GalaxyPlayerState.Stat.BROKEN);
                    seen[1] = state(s, "sten").xp(SkillType.DESTROY);
                }),
                "op: /give sten galaxy-mod:niobium_ore", "sten use ~0 ~-1 ~2", "sten break ~0 ~ ~2",
                HostSteps.act(s -> {
                    seen[2] = state(s, "sten").stat(GalaxyPlayerState.Stat.BROKEN);
                    seen[3] = state(s, "sten").stat(GalaxyPlayerState.Stat.NIOBIUM_MINED);
                    seen[4] = state(s, "sten").xp(SkillType.DESTROY);
                }));
        // The regex allows negative x and z because /newland picks the location; the 150 ticks are
        // a bare-hand stone break.
        assertTrue(out.matches("(?s).*\\[Server\\] sten broke minecraft:stone at -?\\d+ 62 -?\\d+ \\(150 ticks\\).*"), out);
        assertTrue(out.matches("(?s).*\\[Server\\] sten broke galaxy-mod:niobium_ore at .*"), out);
        assertEquals(3, seen[0]);
        assertTrue(seen[1] > 0, out);
        // After the placed niobium ore is broken, BROKEN stays at 3 and destroy XP equals the
        // earlier snapshot, so the placed block added nothing.
        assertEquals(3, seen[2]);
        assertEquals(0, seen[3]);
        assertEquals(seen[1], seen[4]);
    }

    @Test
    void aMinersNaturalStoneGivesFindsALabourersNone() {
        List<Object> steps = new ArrayList<>(List.of("mira: /newland", "lara: /newland", "op: /galaxy profession miner mira"));
        // Offsets -9 to 9 on both axes give 19 × 19 = 361 breaks for each player, each relative to
        // his own position.
        for (int dx = -9; dx <= 9; dx++) {
            for (int dz = -9; dz <= 9; dz++) {
                steps.add("mira break ~" + dx + " ~-2 ~" + dz);
                steps.add("lara break ~" + dx + " ~-2 ~" + dz);
            }
        }
        Map<String, Integer> mira = new TreeMap<>(), lara = new TreeMap<>();
        // The count runs inside the session, while the dropped entities still exist in the world.
        steps.add(HostSteps.act(s -> {
            count(HostSteps.player(s, "mira"), mira);
            count(HostSteps.player(s, "lara"), lara);
        }));
        String out = HostSteps.run(steps.toArray());
        assertTrue(out.contains("[op] Cmd set profession: mira, miner"), out);
        assertTrue(!mira.isEmpty(), out); // 361 stones: some find falls (2.7 % a stone)
        // The map is the failure message, so any stray drop near the labourer is named.
        assertTrue(lara.isEmpty(), lara.toString());
    }

    /** The item entities dropped around the player's feet, by item id. */
    private static void count(class_3222 player, Map<String, Integer> into) {
        // The ±9 horizontal growth of the player's box matches the break offsets, so drops from
        // every broken cell fall inside it.
        class_238 around = player.method_5829().method_1009(9, 4, 9);
        for (class_1542 item : player.method_51469().method_8390(class_1542.class, around, e -> true)) {
            // merge with Integer::sum adds up several entities of one item; the key is the item's
            // registry id.
            into.merge(class_7923.field_41178.method_10221(item.method_6983().method_7909()).toString(), item.method_6983().method_7947(), Integer::sum);
        }
        System.out.println("[test] finds around " + player.method_5820() + ": " + into);
    }
}
