package ru.pelrabex.galaxy.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1297;
import net.minecraft.class_1428;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;

/** The thrown egg's and the drunk potion's mixin rules (NecklaceDruidEggMixin, PotionMoistureMixin), from the start's lines. */
class EggPotionRulesTest {

    /**
     * Each egg thrown hatches Minecraft's chicks (none, one or four); with the druid necklace worn (put on in a closet)
     * a tenth of the eggs hatch three more (NecklaceDruidEggMixin): some egg gives three or seven.
     */
    @Test
    void druidEggsHatchThreeChicksMore() {
        // dru and plain stand 100 blocks apart on x, so each new entity can be counted for the
        // thrower it lands near. The closet clicks move the necklace from dru's hand into the
        // closet before any throw.
        List<Object> steps = new ArrayList<>(List.of("dru: hi", "plain: hi", "op: /tp dru 3000 64 3000", "op: /tp plain 3100 64 3000",
                "op: /galaxy give build 100000 dru", "op: /give dru galaxy-mod:necklace_druid", "op: /give dru galaxy-mod:closet", "dru hold 1",
                "dru use ~2 ~-1 ~0", "dru use ~2 ~ ~0", "dru click 61", "dru click 31", "dru close", "dru hold 0", "plain hold 0"));
        List<Integer> druid = new ArrayList<>(), plain = new ArrayList<>();
        // last holds the counts from the previous act. Each entry of druid and plain is then the
        // number of new entities after one throw per player.
        int[] last = new int[2];
        for (int i = 0; i < 80; i++) {
            // Sixteen more items every sixteen rounds: 80 rounds take exactly five refills, so no
            // use finds an empty hand.
            if (i % 16 == 0) steps.addAll(List.of("op: /give dru minecraft:field_8803 16", "op: /give plain minecraft:field_8803 16"));
            // The 20 ticks let the thrown entities land and spawn before the count.
            steps.addAll(List.of("dru use", "plain use", "tick 20"));
            steps.add(HostSteps.act(s -> {
                int[] now = new int[2];
                // The split at x 3050 lies midway between dru's 3000 and plain's 3100.
                for (class_1297 e : HostSteps.player(s, "op").method_51469().method_27909()) if (e instanceof class_1428) now[e.method_23317() < 3050 ? 0 : 1]++;
                druid.add(now[0] - last[0]);
                plain.add(now[1] - last[1]);
                System.arraycopy(now, 0, last, 0, 2);
            }));
        }
        String out = HostSteps.run(steps.toArray());
        assertTrue(out.contains("[Server] dru in ClosetScreenHandler clicked slot 31: slot 1 galaxy-mod:necklace_druid"), out);
        assertTrue(out.contains("[Server] dru used 1 minecraft:field_8803, holds 0 minecraft:air"), out);
        // Only 3 or 7 prove the extra three: 0 + 3 and 4 + 3. 1 + 3 = 4 cannot be told from a
        // plain throw's 4.
        assertTrue(plain.stream().allMatch(n -> n == 0 || n == 1 || n == 4), plain.toString());
        assertTrue(druid.stream().anyMatch(n -> n == 3 || n == 7), druid.toString());
    }

    /** A dried amphibian drinks a (water) potion in 32 ticks: five drops of moisture more (PotionMoistureMixin, up to 20), a glass bottle left. */
    @Test
    void drunkPotionMoistensAnAmphibian() {
        // moisture[0] is read after 1800 ticks without water, moisture[1] after the drink and a
        // status.
        int[] moisture = new int[2];
        String out = HostSteps.run("amy: hi", "op: /tp amy 3000 64 3000", "op: /galaxy race amphibian amy", "tick 1800",
                HostSteps.act(s -> moisture[0] = ((GalaxyPlayerDataHolder) HostSteps.player(s, "amy")).galaxy$getState().amphibianMoisture()),
                "op: /give amy minecraft:field_8574", "amy use", "tick 32", "amy status",
                HostSteps.act(s -> moisture[1] = ((GalaxyPlayerDataHolder) HostSteps.player(s, "amy")).galaxy$getState().amphibianMoisture()));
        assertTrue(out.contains("[Server] amy is using 1 minecraft:field_8574 (32 ticks)"), out);
        assertTrue(out.contains("holds 1 minecraft:field_8469"), out);
        // 18 + 5 would be 23. The 20 after the drink shows the cap.
        assertEquals(18, moisture[0], out);
        assertEquals(20, moisture[1], out);
    }
}
