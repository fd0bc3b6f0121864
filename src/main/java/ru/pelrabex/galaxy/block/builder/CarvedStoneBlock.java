/*
 * Defines a block with one integer state property, "pattern", limited to 0 or 1, which defaults to
 * 0. Using it while holding GalaxyItems.PATTERN_MATRIX flips the value on the server, plays a
 * sound and sends the player a translated message for the new value. Any other held item is passed
 * through untouched.
 */
package ru.pelrabex.galaxy.block.builder;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_2769;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_9062;

import ru.pelrabex.galaxy.item.GalaxyItems;

/**
 * Carved stone with a two-valued pattern property.
 *
 * Right-click with a Pattern Matrix cycles the pattern 0 -> 1 -> 0.
 */
public class CarvedStoneBlock extends class_2248 {

    /**
     * Range 0 to 1 inclusive; NAMES must keep one entry per value because it is indexed by the
     * property value.
     */
    public static final class_2758 PATTERN =
            class_2758.method_11867("pattern", 0, 1);

    /** Translation keys shown for each pattern value. */
    private static final String[] NAMES = {
            "galaxy.pattern.0", "galaxy.pattern.4"
    };

    /**
     * Sets the default state's PATTERN to 0; this needs PATTERN to have been added in method_9515.
     */
    public CarvedStoneBlock(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(PATTERN, 0));
    }

    @Override
    protected void method_9515(
            class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(PATTERN);
    }

    /** Cycles the pattern when used with a pattern matrix; other items pass through. */
    @Override
    protected class_9062 method_55765(
            class_1799 stack, class_2680 state, class_1937 world,
            class_2338 pos, class_1657 player, class_1268 hand,
            class_3965 hit) {
        // Returning field_47731 here leaves the interaction to other handlers.
        if (!stack.method_31574(GalaxyItems.PATTERN_MATRIX)) {
            return class_9062.field_47731;
        }
        // On the client the method returns field_47728 without changing anything; only the server
        // side writes the new state.
        if (world.method_8608()) {
            return class_9062.field_47728;
        }
        // The value wraps with % 2: a pattern of 0 gives next = 1, and a pattern of 1 gives (1 +
        // 1) % 2 = 0.
        int next = (state.method_11654(PATTERN) + 1) % 2;
        world.method_8652(pos,
                state.method_11657(PATTERN, next), 3);
        world.method_8396(null, pos, class_3417.field_14658,
                class_3419.field_15245, 0.7F, 1.3F);
        // next is always 0 or 1, so NAMES[next] stays in bounds.
        player.method_7353(
                class_2561.method_43471(NAMES[next]), true);
        return class_9062.field_47728;
    }
}
