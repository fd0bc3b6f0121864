package ru.pelrabex.galaxy.prof;

import java.util.function.Supplier;

import net.minecraft.class_1269;

/**
 * «Тихая» установка блока: пока идёт {@link #run}, установка не даёт опыта Build, прогресса
 * квестов и добавок перчатки (их миксины смотрят {@link #active()}). Только серверный поток.
 */
public final class QuietPlacement {

    /** Глубина вложенных тихих установок. */
    private static int depth;

    private QuietPlacement() {}

    public static boolean active() {
        return depth > 0;
    }

    public static class_1269 run(Supplier<class_1269> place) {
        // A counter rather than a flag, so a nested run does not end the outer one early. finally
        // restores it even if place throws.
        depth++;
        try {
            return place.get();
        } finally {
            depth--;
        }
    }
}
