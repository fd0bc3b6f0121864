/*
 * Item whose use sends the galaxy.patch.use_anvil message from the server and otherwise leaves the
 * held stack unchanged.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

/**
 * Заплатка. Применяется на наковальне; при использовании в руке лишь
 * подсказывает об этом.
 */
public class PatchItem extends class_1792 {
    /** Сколько прочности чинит одна заплатка. */
    private static final int REPAIR_AMOUNT = 80;

    public PatchItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 patch = user.method_5998(hand);
        if (!world.method_8608()) {
            user.method_7353(class_2561.method_43471("galaxy.patch.use_anvil"), true);
        }
        // The flag is true only on the client, so only the client pass reports it; the same patch
        // stack is returned on both sides.
        return class_1271.method_29237(patch, world.method_8608());
    }
}
