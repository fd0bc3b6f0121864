package ru.pelrabex.galaxy.prof;

import java.util.Set;

import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2680;

/**
 * Blocks that drop themselves whole, and swapping a block's usual drop for the block itself.
 */
public final class BuilderDrops {
    private BuilderDrops() {}

    /** The blocks that drop themselves instead of their usual drop. */
    private static final Set<class_2248> WHOLE = Set.of(
            class_2246.field_10295, class_2246.field_10225, class_2246.field_10384,
            class_2246.field_10219, class_2246.field_10402, class_2246.field_10520,
            class_2246.field_10194, class_2246.field_10171, class_2246.field_10174,
            class_2246.field_10504);

    public static boolean dropsItself(class_2680 state) {
        return WHOLE.contains(state.method_26204());
    }

    /**
     * Removes the item entities that appeared around the position within the last tick and
     * drops the block itself instead.
     */
    public static void replaceDrop(class_1937 world, class_2338 pos, class_2248 item) {
        // A box of the block grown by one block each way, so drops that scattered a little are
        // caught too.
        class_238 fields = new class_238(pos).method_1014(1.0D);
        for (class_1542 fresh : world.method_8390(
                class_1542.class, fields, e -> e.field_6012 <= 1)) {
            fresh.method_31472();
        }
        class_2248.method_9577(world, pos, new class_1799(item));
    }
}
