package ru.pelrabex.galaxy.block.terraformer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import ru.pelrabex.galaxy.HostSession;

/** The synthesizer's terraformer: its countdown ends with its chunk (x 7008 to 7023, z the same) as the world made it. */
public class TerraformerTest {

    /** The terraformer's blocks around the synthesizer at 7016 66 7016, set by the operator. */
    public static List<String> build() {
        // The frame: a redstone block under the synthesizer, the counter and force field generator
        // stacked above it, and four arms of two superconductors each, with a plutonium block
        // under each arm's outer end.
        List<String> lines = new ArrayList<>(List.of("op: /setblock 7016 65 7016 minecraft:redstone_block",
                "op: /setblock 7016 66 7016 galaxy-mod:synthesizer", "op: /setblock 7016 67 7016 galaxy-mod:counter",
                "op: /setblock 7016 68 7016 galaxy-mod:force_field_generator"));
        // Each pair is one arm's direction. For {1, 0}, superconductors go at 7017 and 7018 on
        // height 66, and plutonium goes at 7018 65 7016.
        for (int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            lines.add("op: /setblock " + (7016 + d[0]) + " 66 " + (7016 + d[1]) + " galaxy-mod:superconductor");
            lines.add("op: /setblock " + (7016 + 2 * d[0]) + " 66 " + (7016 + 2 * d[1]) + " galaxy-mod:superconductor");
            lines.add("op: /setblock " + (7016 + 2 * d[0]) + " 65 " + (7016 + 2 * d[1]) + " galaxy-mod:plutonium_block");
        }
        return lines;
    }

    /** Runs a city of tera's around the chunk, the terraformer in it, then the given lines. */
    public static String inCity(String... more) {
        // Tera stands on the synthesizer when zoning the city, so the zone takes in the frame. The
        // op is moved to 7000 64 7000, outside the chunk's 7008 to 7023.
        List<String> lines = new ArrayList<>(List.of("tera: hi", "op: /galaxy group vip tera", "op: /galaxy gold 500 tera",
                "op: /tp tera 7016 64 7016", "tera: /zone city 60 Terra", "op: /tp op 7000 64 7000"));
        lines.addAll(build());
        lines.addAll(List.of(more));
        return HostSession.run(lines.toArray(String[]::new));
    }

    private static class_3218 overworld() {
        return HostSession.last.method_30002();
    }

    /** Blocks built there are gone, a hole is stone again, the terraformer itself is gone; the living there die, those outside do not. */
    @Test
    void countdownRegeneratesTheChunk() {
        // The obsidian and the air at height 50 are changes inside the chunk, and the zombie also
        // stands inside it. The 2100 ticks let the countdown run out.
        String out = inCity("op: /setblock 7010 64 7010 minecraft:obsidian", "op: /setblock 7011 50 7011 minecraft:air",
                "op: /summon minecraft:zombie 7020 64 7020", "tick 2100", "op hit entity.minecraft.zombie", "op status");
        assertTrue(out.contains("[tera] Terraformer started: 100"), out);
        assertTrue(out.contains("[tera] death.attack.terraform"), out);
        assertTrue(out.contains("Nothing to hit: entity.minecraft.zombie"), out);
        // Full health, because the op at 7000 is outside the chunk.
        assertTrue(out.contains("[Server] op: health 20.0"), out);
        assertTrue(overworld().method_22347(new class_2338(7010, 64, 7010)));
        assertTrue(overworld().method_8320(new class_2338(7011, 50, 7011)).method_27852(class_2246.field_10340));
        assertTrue(overworld().method_22347(new class_2338(7016, 66, 7016)));
        assertTrue(overworld().method_8320(new class_2338(7016, 63, 7016)).method_27852(class_2246.field_10219));
    }

    /** Outside a city the terraformer never starts: the chunk keeps what was built. */
    @Test
    void outsideACityNothingHappens() {
        // No one zones a city here, so the same frame stands outside any city.
        List<String> lines = new ArrayList<>(List.of("op: /tp op 7000 64 7000"));
        lines.addAll(build());
        lines.addAll(List.of("op: /setblock 7010 64 7010 minecraft:obsidian", "tick 2100"));
        String out = HostSession.run(lines.toArray(String[]::new));
        assertFalse(out.contains("Terraformer started"), out);
        assertTrue(overworld().method_8320(new class_2338(7010, 64, 7010)).method_27852(class_2246.field_10540));
        assertTrue(overworld().method_8320(new class_2338(7016, 66, 7016)).method_27852(ru.pelrabex.galaxy.block.GalaxyBlocks.SYNTHESIZER));
    }
}
