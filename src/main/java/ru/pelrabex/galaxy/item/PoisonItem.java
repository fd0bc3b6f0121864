package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.effect.GalaxyEffects;
import ru.pelrabex.galaxy.pvp.PvpRules;

/**
 * «Яд». ПКМ по цели → {@code galaxy:poison} на случайное время (8–10 сек).
 * Против иммунной цели предмет не тратится: игрок лишь получает сообщение.
 */
public class PoisonItem extends class_1792 {

    /** Минимальная длительность отравления. */
    private static final int MIN_TICKS = 160; // 8 сек.
    /** Разброс сверху: итог 160..200 тиков. */
    private static final int EXTRA_TICKS = 40; // 2 сек.

    public PoisonItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 target, class_1268 hand) {
        // Only the server side and the main hand act, so a two-handed click does not poison twice
        // and the client never applies the effect.
        if (user.method_37908().method_8608() || hand != class_1268.field_5808) return class_1269.field_5811;
        // Пвп-правила могут запрещать применение к этой цели.
        if (PvpRules.forbidsUseOn(user, target)) return class_1269.field_5814;

        // An immune target costs no durability and gets no effect, but the click still counts as a
        // success.
        if (GalaxyEffects.immune(target)) {
            user.method_7353(class_2561.method_43469("galaxy.poison.immune", target.method_5477()), true);
            return class_1269.field_5812;
        }
        // The bound is exclusive, so adding 1 gives 0..40 extra ticks and a total of 160..200
        // inclusive.
        int ticks = MIN_TICKS + user.method_59922().method_43048(EXTRA_TICKS + 1);
        // amplifier 0 — обычная сила яда.
        target.method_6092(new class_1293(GalaxyEffects.POISON, ticks, 0));

        user.method_37908().method_8396(null, target.method_24515(), class_3417.field_14657,
                class_3419.field_15248, 0.6f, 0.8f);
        // Durability is spent only after the effect and sound, so a use that ends early above
        // costs nothing.
        stack.method_7970(1, user, class_1304.field_6173);
        return class_1269.field_5812;
    }
}
