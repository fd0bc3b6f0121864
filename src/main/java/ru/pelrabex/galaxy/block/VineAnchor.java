package ru.pelrabex.galaxy.block;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3481;
import net.minecraft.class_4538;

/**
 * What a hanging vine column may be tied to: a few blocks never hold it,
 * two block tags always do, and anything else needs a sturdy bottom face.
 */
public final class VineAnchor {
    private VineAnchor() {
    }

    /** Whether the block at {@code abovePos} can hold the column hanging down from it. */
    public static boolean canHangUnder(class_4538 world, class_2338 abovePos) {
        class_2680 above = world.method_8320(abovePos);
        // Exclusions are checked first, so they win even over the tags accepted below.
        if (above.method_26164(class_3481.field_15490) || above.method_27852(class_2246.field_10285)
                || above.method_26164(class_3481.field_21490) || above.method_27852(class_2246.field_10524)
                || above.method_27852(class_2246.field_10034) || above.method_27852(class_2246.field_10380)
                || above.method_27852(class_2246.field_10443) || above.method_27852(class_2246.field_16328)
                || above.method_27852(GalaxyBlocks.COCONUT_BLOCK)) {
            return false;
        }
        // The two tags hold a vine even without a sturdy bottom face. Any other block needs its
        // bottom face to be sturdy.
        return above.method_26164(class_3481.field_15503)
                || above.method_26164(class_3481.field_15475)
                || above.method_26206(world, abovePos, class_2350.field_11033);
    }
}
