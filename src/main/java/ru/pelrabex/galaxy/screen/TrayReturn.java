package ru.pelrabex.galaxy.screen;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

/**
 * Returns the contents of a tray to the player.
 */
public final class TrayReturn {
    /** Upper bound on the number of stacks handed out per slot. */
    private static final int MAX_PARTS = 4096;

    private TrayReturn() {}

    /** Empties {@code tray} into {@code player}'s inventory, dropping what does not fit. */
    public static void give(class_1657 player, class_1263 tray) {
        for (int slot = 0; slot < tray.method_5439(); slot++) {
            class_1799 stack = tray.method_5441(slot);
            int parts = 0;
            // The stack is split into parts no larger than the max stack size, so an overfilled
            // slot comes back as valid stacks. For example, 100 items with a max of 16 return as
            // 6×16 + 4, which is 7 parts.
            while (!stack.method_7960() && parts++ < MAX_PARTS) {
                class_1799 part = stack.method_7971(Math.min(stack.method_7947(), stack.method_7914()));
                // A part that only partly fits keeps its remainder, and the remainder is dropped.
                if (!player.method_31548().method_7394(part)) player.method_7328(part, false);
            }
            if (!stack.method_7960()) player.method_7328(stack, false); // whatever is left after MAX_PARTS parts
        }
    }
}
