/*
 * Consumable item that, when finished on the server, applies PillEffect.ATTACK for two minutes if
 * that effect's entry exists. Afterwards it returns a new field_8428 stack, unless the user is a
 * player with the field_7477 ability, who keeps super's result. The tooltip shows the attack
 * duration in minutes.
 */
package ru.pelrabex.galaxy.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

import ru.pelrabex.galaxy.brew.PillEffect;

/**
 * Огрское рагу. Даёт эффект атаки и оставляет миску.
 */
public class OgreStewItem extends class_1792 {
    public static final int DURATION = 2 * 20 * 60; // две минуты

    public OgreStewItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        // When entry() is null the stew still finishes and still gives the bowl, but grants no
        // effect.
        if (!world.method_8608() && PillEffect.ATTACK.entry() != null) {
            user.method_6092(new class_1293(
                    PillEffect.ATTACK.entry(), DURATION, 0, false, true, true));
        }
        // super runs for every user; its result is kept only for a player with field_7477 set, and
        // everyone else receives a new field_8428 stack.
        class_1799 left = super.method_7861(stack, world, user);
        return user instanceof class_1657 player && player.method_31549().field_7477
                ? left : new class_1799(class_1802.field_8428);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // 2400 ticks / 1200 = 2, shown as minutes.
        tooltip.add(class_2561.method_43469("galaxy.stew.attack", DURATION / (20 * 60))
                .method_27692(class_124.field_1061));
        super.method_7851(stack, context, tooltip, type);
    }
}
