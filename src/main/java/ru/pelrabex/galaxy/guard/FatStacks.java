package ru.pelrabex.galaxy.guard;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * При входе игрока обрезает в его инвентаре стаки, превышающие свой предел больше чем в
 * {@link #SAFE_MULTIPLE} раз, до предела, пишет об этом в лог и сообщает игроку.
 */
public final class FatStacks {

    private FatStacks() {}

    /** Во сколько раз стак может превысить свой предел, прежде чем его обрежем. */
    private static final int SAFE_MULTIPLE = 16;

    public static void register() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> check(handler.method_32311()));
    }

    private static void check(class_3222 player) {
        int trimmed = 0;
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            // A stack is cut only above 16 times its maximum, e.g. more than 1024 for a maximum of
            // 64; empty stacks are skipped.
            if (stack.method_7960() || stack.method_7947() <= stack.method_7914() * SAFE_MULTIPLE) {
                continue;
            }
            GalaxyMod.LOGGER.warn("[стопки] у {} в ячейке {} лежало {} шт. {} при пределе {} - обрезано",
                    player.method_5820(), slot, stack.method_7947(),
                    class_7923.field_41178.method_10221(stack.method_7909()), stack.method_7914());
            // The stack is trimmed in place down to its own maximum, not down to the 16-times
            // threshold.
            stack.method_7939(stack.method_7914());
            trimmed++;
        }
        if (trimmed > 0) {
            // One message reports how many slots were cut, and only when there was at least one.
            player.method_7353(class_2561.method_43469("galaxy.guard.fat_stack", trimmed)
                    .method_27692(class_124.field_1061), false);
        }
    }
}
