/*
 * Cycles a six-value pattern property when a player uses the block while holding the pattern
 * matrix item. The client reports success without touching the state. The server advances the
 * pattern, plays a sound and shows the new pattern's translated name as an overlay message.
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
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_9062;

import ru.pelrabex.galaxy.item.GalaxyItems;

/** Emerald block that cycles its pattern when used with a pattern matrix. */
public class PatternedEmeraldBlock extends class_2248 {
    public static final int PATTERNS = 6;
    public static final class_2758 PATTERN = class_2758.method_11867("pattern", 0, PATTERNS - 1);

    public PatternedEmeraldBlock(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.method_9564().method_11657(PATTERN, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(PATTERN);
    }

    @Override
    protected class_9062 method_55765(
        class_1799 stack,
        class_2680 state,
        class_1937 world,
        class_2338 pos,
        class_1657 player,
        class_1268 hand,
        class_3965 hit
    ) {
        if (!stack.method_31574(GalaxyItems.PATTERN_MATRIX)) {
            // Any other held item passes on to the block's default interaction instead of handling
            // the use here.
            return class_9062.field_47731;
        }
        if (world.method_8608()) {
            return class_9062.field_47728;
        }
        // Wraps around, so pattern 5 becomes (5 + 1) % 6 = 0. The held stack is left as it is.
        int next = (state.method_11654(PATTERN) + 1) % PATTERNS;
        world.method_8652(pos, state.method_11657(PATTERN, next), 3);
        world.method_8396(null, pos, class_3417.field_14658, class_3419.field_15245, 0.7f, 1.3f);
        // The key ends in the new index, for example galaxy.pattern.0 right after wrapping.
        player.method_7353(class_2561.method_43471("galaxy.pattern." + next), true);
        return class_9062.field_47728;
    }
}
