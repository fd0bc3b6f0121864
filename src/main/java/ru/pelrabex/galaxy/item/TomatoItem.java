/*
 * Food item that keeps the base eating result and, on the server, also heals the eater by HEAL and
 * may give a player tomato seeds.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

/**
 * Помидор — съедобный. Съел — восстанавливается одно сердце здоровья,
 * а игрок получает от 0 до 2 семян.
 */
public class TomatoItem extends class_1792 {

    private static final float HEAL = 2.0F; // одно сердце
    private static final int MIN_SEEDS = 0;
    private static final int MAX_SEEDS = 2;

    public TomatoItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        class_1799 result = super.method_7861(stack, world, user);
        if (world.method_8608()) return result;

        user.method_6025(HEAL);

        // nextInt(3) gives 0, 1 or 2, so seeds spans MIN_SEEDS..MAX_SEEDS inclusive. A roll of
        // zero gives nothing, and non-player eaters are healed but get no seeds.
        int seeds = MIN_SEEDS + world.method_8409().method_43048(MAX_SEEDS + 1 - MIN_SEEDS);
        if (seeds > 0 && user instanceof class_1657 player) {
            player.method_31548().method_7398(new class_1799(GalaxyItems.TOMATO_SEEDS, seeds));
        }

        return result;
    }
}
