/*
 * Places one hanging vine column per attempt. findAnchor scans down from the attempt origin for an
 * air block that sits under a block accepted by VineAnchor.canHangUnder and has three more air
 * blocks below it. method_13151 then writes plant blocks downward from that anchor and caps the
 * column with a tip block of random age. The feature reports failure only when no anchor is found.
 */
package ru.pelrabex.galaxy.world;

import com.mojang.serialization.Codec;

import net.minecraft.class_2338;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_5281;
import net.minecraft.class_5821;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.TropicalVineBlock;
import ru.pelrabex.galaxy.block.VineAnchor;

/**
 * Тропическая лоза, свисающая вниз от подходящей опоры. Длина стебля — от 10 до 15 блоков,
 * на конце ставится растущий кончик со случайным возрастом.
 */
public class TropicalVineFeature extends class_3031<class_3111> {

    private static final int MIN_LENGTH = 10;
    private static final int MAX_LENGTH = 15;
    private static final int MIN_CLEARANCE = 3;
    private static final int SEARCH_DEPTH = 28;

    public TropicalVineFeature(Codec<class_3111> codec) {
        super(codec);
    }

    public boolean method_13151(class_5821<class_3111> context) {
        class_5281 world = context.method_33652();
        class_2338 anchor = findAnchor(world, context.method_33655());
        if (anchor == null) return false;

        // nextInt(6) yields 0..5, so the length is 10..15 inclusive; a roll of 3 gives 13 blocks.
        int length = MIN_LENGTH + context.method_33654().method_43048(MAX_LENGTH - MIN_LENGTH + 1);
        class_2338.class_2339 pos = anchor.method_25503();
        int placed = 0;
        // The column can end before the rolled length if it meets a non-air block, but the tip
        // test below makes that block the tip one step earlier.
        while (placed < length && world.method_22347(pos)) {
            // A stem block is placed only when the block below is air, so the next pass always
            // finds air and the column always ends in a tip. The tip's age is a random value from
            // 0 to 24.
            boolean tip = placed == length - 1 || !world.method_22347(pos.method_10074());
            world.method_8652(pos, tip
                            ? GalaxyBlocks.TROPICAL_VINE.method_9564()
                                    .method_11657(TropicalVineBlock.field_22509, context.method_33654().method_43048(25))
                            : GalaxyBlocks.TROPICAL_VINE_PLANT.method_9564(),
                    3);
            placed++;
            // Without the break, a tip placed because the block below is solid would be followed
            // by one more step down.
            if (tip) break;
            pos.method_10100(0, -1, 0);
        }
        // The anchor is air, so once an anchor exists at least one block is placed.
        return placed > 0;
    }

    /** Ищет вниз от точки попытки воздух под опорой, под которым есть запас пустоты. */
    private static class_2338 findAnchor(class_5281 world, class_2338 origin) {
        class_2338.class_2339 pos = origin.method_25503();
        // Checks at most 28 positions, starting with the origin itself.
        for (int i = 0; i < SEARCH_DEPTH; i++) {
            if (world.method_22347(pos) && VineAnchor.canHangUnder(world, pos.method_10084())
                    && hasClearance(world, pos)) {
                return pos.method_10062();
            }
            pos.method_10100(0, -1, 0);
            // Stops before the scan reaches the world's bottom limit.
            if (world.method_31607() >= pos.method_10264()) return null;
        }
        return null;
    }

    /**
     * Tests only the three blocks below origin, not origin itself: for an anchor at y=64, it tests
     * 63, 62 and 61.
     */
    private static boolean hasClearance(class_5281 world, class_2338 origin) {
        class_2338.class_2339 pos = origin.method_25503();
        for (int i = 0; i < MIN_CLEARANCE; i++) {
            pos.method_10100(0, -1, 0);
            if (!world.method_22347(pos)) return false;
        }
        return true;
    }
}
