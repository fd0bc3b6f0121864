package ru.pelrabex.galaxy.world;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1890;
import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;

/** RemovedContent's sweep: enchantments are removed content, stripped from what players carry. */
class EnchantmentSweepTest {

    /** An enchanted pickaxe loses its enchantment within a second, and the player is told; a bare one is left alone, with no word. */
    @Test
    void sweepStripsAnEnchantmentAndLeavesABareStack() {
        // 40 ticks are two seconds, twice the sweep's window, and still no word for a bare
        // pickaxe.
        String bare = HostSession.run("swee: hi", "op: /give swee minecraft:diamond_pickaxe", "tick 40");
        assertFalse(bare.contains("[swee] Removed enchant"), bare);
        // The first check proves the enchantment was there, so the empty one after 20 ticks, one
        // second, shows the sweep took it.
        String out = HostSteps.run("swep: hi", "op: /give swep minecraft:diamond_pickaxe", "op: /enchant swep minecraft:silk_touch",
                HostSteps.act(s -> assertFalse(class_1890.method_57532(HostSteps.player(s, "swep").method_6047()).method_57543())),
                "tick 20", HostSteps.act(s -> assertTrue(class_1890.method_57532(HostSteps.player(s, "swep").method_6047()).method_57543())));
        assertTrue(out.contains("[swep] Removed enchant"), out);
    }
}
