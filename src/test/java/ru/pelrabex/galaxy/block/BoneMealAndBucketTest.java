package ru.pelrabex.galaxy.block;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import ru.pelrabex.galaxy.HostSession;

/**
 * Bone meal used on a block (BoneMealItem.useOnBlock: the Fertilizable block's isFertilizable, canGrow, grow) grows a tomato
 * bush by a segment and a hung tropical vine by its growth length; an empty bucket at an oil source takes it up (FluidBlock's
 * tryDrainFluid, the oil's bucket item).
 */
class BoneMealAndBucketTest {

    /**
     * The overworld of the last run, read after HostSession.run has returned.
     */
    private static class_3218 overworld() {
        return HostSession.last.method_30002();
    }

    @Test
    void boneMealGrowsATomatoBushBySegment() {
        String out = HostSession.run("op: /tp op 3300 64 3400", "op: /setblock 3302 64 3400 galaxy-mod:tomato_bush", "op: /give op minecraft:field_8324 2",
                "op use 3302 64 3400", "op status");
        assertTrue(out.contains("on galaxy-mod:tomato_bush at 3302 64 3400: CONSUME"), out);
        assertTrue(out.contains("holds 1 minecraft:field_8324"), out);
        // One segment more puts bush at 65, right above the bush at 64.
        assertTrue(overworld().method_8320(new class_2338(3302, 65, 3400)).method_27852(GalaxyBlocks.TOMATO_BUSH));
    }

    /** Used on the vine's body, the tip at its end grows 10 to 15 blocks down (TropicalVineBlock's growth length). */
    @Test
    void boneMealGrowsAHungTropicalVine() {
        String out = HostSession.run("op: /tp op 3310 64 3400", "op: /setblock 3312 90 3400 minecraft:stone", "op: /setblock 3312 89 3400 galaxy-mod:tropical_vine_plant",
                "op: /setblock 3312 88 3400 galaxy-mod:tropical_vine", "op: /give op minecraft:field_8324", "op use 3312 89 3400");
        assertTrue(out.contains("on galaxy-mod:tropical_vine_plant at 3312 89 3400: CONSUME"), out);
        // The tip starts at 88. Growing 10 blocks puts it at 78 at the highest, so 79 is body.
        // Growing 15 puts it at 73 at the lowest, so 72 stays empty.
        assertTrue(overworld().method_8320(new class_2338(3312, 79, 3400)).method_27852(GalaxyBlocks.TROPICAL_VINE_PLANT));
        assertTrue(overworld().method_22347(new class_2338(3312, 72, 3400)));
    }

    @Test
    void anEmptyBucketTakesUpAnOilSource() {
        String out = HostSession.run("op: /tp op 3317 64 3403", "op: /setblock 3320 64 3403 galaxy-mod:oil", "op: /give op minecraft:field_8550",
                "op look 3320 64 3403", "op use");
        assertTrue(out.contains("[Server] op used 1 minecraft:field_8550, holds 1 galaxy-mod:oil_bucket"), out);
        // The oil's cell is empty once the bucket has taken the source.
        assertTrue(overworld().method_22347(new class_2338(3320, 64, 3403)));
    }
}
