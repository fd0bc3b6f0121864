/*
 * Holds up to nine sample stacks and, on the server every 10 ticks, checks whether the block in
 * front matches any sample that is a block item. It writes POWERED and wakes the neighbours only
 * when the result changes. The samples are shown in a one-row generic container screen and persist
 * through the NBT overrides.
 */
package ru.pelrabex.galaxy.block.mech;

import net.minecraft.class_1262;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

public class DetectorBlockEntity extends class_2621 {
    public static final int SLOTS = 9;
    private static final int CHECK_TICKS = 10;

    public static class_2591<DetectorBlockEntity> TYPE;

    private class_2371<class_1799> samples = class_2371.method_10213(SLOTS, class_1799.field_8037);
    private int timer;

    public DetectorBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    public static void register() {
        TYPE = class_2378.method_10230(class_7923.field_41181, class_2960.method_60655("galaxy-mod", "detector"), class_2591.class_2592.method_20528(
            DetectorBlockEntity::new, new class_2248[] {GalaxyBlocks.DETECTOR}).method_11034(null));
    }

    /**
     * Pre-increment plus the reset below gives one check every 10 ticks, half a second. The client
     * side returns at once.
     */
    public static void tick(class_1937 world, class_2338 pos, class_2680 state, DetectorBlockEntity detector) {
        if (world.method_8608() || ++detector.timer < CHECK_TICKS) {
            return;
        }
        detector.timer = 0;
        boolean found = detector.sees(world, pos, state);
        // Comparing before writing means a steady scene causes no block updates. wakeNeighbours
        // follows the state write so neighbours read the new POWERED value.
        if (state.method_11654(DetectorBlock.POWERED) != found) {
            world.method_8652(pos, state.method_11657(DetectorBlock.POWERED, found), 3);
            DetectorBlock.wakeNeighbours(world, pos);
        }
    }

    private boolean sees(class_1937 world, class_2338 pos, class_2680 state) {
        class_2350 facing = state.method_11654(DetectorBlock.FACING);
        class_2680 ahead = world.method_8320(pos.method_10093(facing));
        // Air never matches, whatever the slots hold.
        if (ahead.method_26215()) {
            return false;
        }
        for (class_1799 sample : samples) {
            // Empty slots and items that are not blocks are skipped, and the first match returns.
            // A stone sample matches stone ahead but not cobblestone, because only the block is
            // compared, not its state.
            if (sample.method_7909() instanceof class_1747 item && ahead.method_27852(item.method_7711())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int method_5439() {
        return SLOTS;
    }

    @Override
    protected class_2371<class_1799> method_11282() {
        return samples;
    }

    @Override
    protected void method_11281(class_2371<class_1799> stacks) {
        samples = stacks;
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.galaxy-mod.detector");
    }

    @Override
    protected class_1703 method_5465(int syncId, class_1661 playerInventory) {
        // One row of nine slots, matching SLOTS.
        return new class_1707(class_3917.field_18664, syncId, playerInventory, this, 1);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        // The list is emptied first, so slots missing from the tag load as empty. A tag naming a
        // loot table skips the stacks.
        samples = class_2371.method_10213(SLOTS, class_1799.field_8037);
        if (!method_54871(nbt)) {
            class_1262.method_5429(nbt, samples, registries);
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        if (!method_54872(nbt)) {
            class_1262.method_5426(nbt, samples, registries);
        }
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // The player must be within 8 blocks of the centre (squared 64), and the entity must still
        // be the one at its position.
        return field_11863 != null && field_11863.method_8321(field_11867) == this
            && player.method_5707(field_11867.method_46558()) <= 64.0;
    }
}
