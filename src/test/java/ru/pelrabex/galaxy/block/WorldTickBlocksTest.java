/*
 * Each test runs a server session through HostSteps.run: an act step edits the world directly, a
 * tick line lets the world's tick do its work, and the assertions read the overworld from
 * HostSession.last once the run is over. Positions the act step works out are passed to the
 * assertions through arrays captured by its lambda. The assertions on chat lines search the run's
 * returned text.
 */
package ru.pelrabex.galaxy.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.block.collider.ColliderGeneratorBlockEntity;

/** Blocks the world's tick drives: tomato growth (random ticks), the collider generator (sun), a chunk loader (tickets). */
class WorldTickBlocksTest {

    /** Sixteen bushes in the sun grow over 4000 ticks; one under a stone roof stays one block high. */
    @Test
    void tomatoesGrowInTheSunNotUnderARoof() {
        // Holds x, surface y and z for the bushes. It is an array because it is filled inside the
        // lambda, once the player's position is known.
        int[] base = new int[3];
        HostSteps.run("tomo: hi", "tomo: /newland", HostSteps.act(s -> {
            class_3222 p = HostSteps.player(s, "tomo");
            class_3218 world = p.method_51469();
            base[0] = p.method_31477() + 3;
            base[2] = p.method_31479() + 3;
            // Top y of the column from a heightmap, so the bushes are set on the ground at that
            // spot.
            base[1] = world.method_8624(net.minecraft.class_2902.class_2903.field_13197, base[0], base[2]);
            // Every second block along x, from base[0] to base[0] + 30, so no bush stands next to
            // another.
            for (int i = 0; i < 16; i++) world.method_8652(new class_2338(base[0] + 2 * i, base[1], base[2]), GalaxyBlocks.TOMATO_BUSH.method_9564(), 3);
            // The roofed bush is four blocks off the row along z. Stone goes directly on top of
            // it, in the block it would grow into.
            world.method_8652(new class_2338(base[0], base[1], base[2] + 4), GalaxyBlocks.TOMATO_BUSH.method_9564(), 3);
            world.method_8652(new class_2338(base[0], base[1] + 1, base[2] + 4), class_2246.field_10340.method_9564(), 3);
        }), "tick 4000");
        // This is read after the run, so the world may differ from the one inside the act step if
        // the player was elsewhere; the test expects the overworld.
        class_3218 world = HostSession.last.method_30002();
        int grown = 0;
        // A bush counts as grown when the block above its base is a bush too, which makes it two
        // high.
        for (int i = 0; i < 16; i++) if (world.method_8320(new class_2338(base[0] + 2 * i, base[1] + 1, base[2])).method_27852(GalaxyBlocks.TOMATO_BUSH)) grown++;
        assertTrue(grown > 0, "no bush grew");
        // The roofed bush must still be there and the stone above it unchanged, so it never grew.
        assertTrue(world.method_8320(new class_2338(base[0], base[1], base[2] + 4)).method_27852(GalaxyBlocks.TOMATO_BUSH));
        assertTrue(world.method_8320(new class_2338(base[0], base[1] + 1, base[2] + 4)).method_27852(class_2246.field_10340));
    }

    /** A generator under the open sky charges by day; one under a stone roof stays empty. */
    @Test
    void colliderGeneratorChargesByDayUnderTheSky() {
        class_2338 open = new class_2338(4040, 64, 40), roofed = new class_2338(4044, 64, 40); // out of the capital, whose chunks first loaded are cleaned of what hangs
        HostSteps.run("gena: hi", HostSteps.act(s -> {
            class_3218 world = s.method_30002();
            world.method_8652(open, GalaxyBlocks.COLLIDER_GENERATOR.method_9564(), 3);
            world.method_8652(roofed, GalaxyBlocks.COLLIDER_GENERATOR.method_9564(), 3);
            // The stone sits three above the roofed generator at y 67, which cuts off its sky.
            world.method_8652(roofed.method_10086(3), class_2246.field_10340.method_9564(), 3);
        }), "tick 100");
        class_3218 world = HostSession.last.method_30002();
        assertTrue(((ColliderGeneratorBlockEntity) world.method_8321(open)).charge() > 0);
        // The roofed generator must hold exactly zero, while the open one only needs some charge
        // after 100 ticks.
        assertEquals(0, ((ColliderGeneratorBlockEntity) world.method_8321(roofed)).charge());
    }

    /** A loader its owner places keeps its chunk loaded with nobody near; the owner's third is over the limit. */
    @Test
    void chunkLoaderKeepsItsChunkLoaded() {
        // The loaders stand 100 blocks apart in chunks 187, 193 and 200 along x, so each holds a
        // different chunk.
        class_2338[] at = {new class_2338(3000, 64, 3000), new class_2338(3100, 64, 3000), new class_2338(3200, 64, 3000)};
        String out = HostSteps.run("lola: hi", HostSteps.act(s -> {
            class_3222 p = HostSteps.player(s, "lola");
            for (class_2338 pos : at) {
                p.method_51469().method_8652(pos, GalaxyBlocks.CHUNK_LOADER.method_9564(), 3);
                // Setting the block alone does not run its placement hook, so it is called with
                // lola as placer. That call gives the owner the working and limit messages.
                GalaxyBlocks.CHUNK_LOADER.method_9567(p.method_51469(), pos, GalaxyBlocks.CHUNK_LOADER.method_9564(), p, new net.minecraft.class_1799(GalaxyBlocks.CHUNK_LOADER_ITEM));
            }
        }), "tick 20");
        assertTrue(out.contains("[lola] Chunk loader working"), out);
        assertTrue(out.contains("[lola] Chunk loader limit"), out);
        class_3218 world = HostSession.last.method_30002();
        assertTrue(world.method_14178().method_12123(new class_1923(at[0]).field_9181, new class_1923(at[0]).field_9180));
        // For the second loader the chunk at x + 1 is checked, which shows that a loader keeps
        // more than its own chunk loaded.
        assertTrue(world.method_14178().method_12123(new class_1923(at[1]).field_9181 + 1, new class_1923(at[1]).field_9180));
        // The third loader is over the owner's limit, so chunk 200 stays unloaded.
        assertFalse(world.method_14178().method_12123(new class_1923(at[2]).field_9181, new class_1923(at[2]).field_9180));
    }
}
