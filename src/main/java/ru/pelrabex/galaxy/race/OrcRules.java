package ru.pelrabex.galaxy.race;

import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.class_4174;

import ru.pelrabex.galaxy.data.GalaxyPlayerState;

/**
 * Правила голода орка: при пустой полосе сытости орк получает урон
 * раз в {@link #STARVE_TICKS} тиков.
 */
public final class OrcRules {

    private static final int STARVE_TICKS = 100;

    /** Выставлен, пока орку наносится урон от голода. */
    public static boolean starving = false;

    private OrcRules() {}

    /**
     * Уменьшает питательность и насыщение еды в 1.5 раза (питательность не
     * меньше 1).
     */
    public static class_4174 halve(class_4174 food) {
        // Integer division truncates; for example, nutrition 4 becomes 4*2/3 = 2, and nutrition 1
        // gives 0, which is raised back to 1.
        return new class_4174(
                Math.max(1, food.comp_2491() * 2 / 3),
                food.comp_2492() / 1.5f,
                food.comp_2493(), food.comp_2494(), food.comp_2794(),
                food.comp_2495()
        );
    }

    public static void tick(class_3222 player, GalaxyPlayerState state, int tickCounter) {
        if (player.method_7344().method_7586() <= 0) {
            // Damage only lands on ticks divisible by 100; a player for whom method_7337 returns
            // true takes none.
            if (tickCounter % STARVE_TICKS != 0 || player.method_7337()) return;
            starving = true;
            try {
                player.method_5643(player.method_48923().method_48825(), 1.0F);
            } finally {
                starving = false;
            }
        }
    }

    public static void starve(class_1657 player) {
        player.method_7344().method_7580(0);
        player.method_7344().method_7581(0.0F);
    }
}
