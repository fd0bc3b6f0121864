package ru.pelrabex.galaxy.group;

import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

/**
 * Прибавки характеристик за группу: один модификатор здоровья с постоянным id,
 * так что повторный вызов заменяет его, а не добавляет второй.
 */
public final class GroupRules {

    /**
     * A fixed id lets a second add replace the earlier modifier and lets removal find it by the
     * same id.
     */
    private static final class_2960 MAX_HEALTH_ID = class_2960.method_60655("galaxy-mod", "group_max_health");

    private GroupRules() {}

    /**
     * Событий у правил группы нет: прибавки ставит {@link #applyAttributes}, который
     * GalaxyMod.applyAttributes зовёт при входе, возрождении и смене группы.
     */
    public static void register() {
    }

    /** Записывает прибавку группы; у NONE модификатор снимается. */
    public static void applyAttributes(class_3222 player, PlayerGroup group) {
        class_1324 health = player.method_5996(class_5134.field_23716);
        if (health == null) return;
        // null is treated as NONE, so the switch never throws on a missing group.
        double bonus = switch (group == null ? PlayerGroup.NONE : group) {
            case NONE -> 0.0;
            case VIP -> 2.0;
            case PREMIUM -> 4.0;
        };
        // With no bonus the modifier is removed rather than left at zero.
        if (bonus == 0.0) {
            health.method_6200(MAX_HEALTH_ID);
            return;
        }
        health.method_61163(new class_1322(MAX_HEALTH_ID, bonus, class_1322.class_1323.field_6328));
    }
}
