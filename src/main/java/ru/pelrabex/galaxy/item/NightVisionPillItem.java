/*
 * Item whose use gives a class_3222 user a ten-minute night vision effect, plays the pill sound
 * and takes one pill. A player whose race is T800 is refused with a message and keeps the pill. On
 * the client the use only reports success; the effect, sound and stack change happen on the server
 * pass. The tooltip shows the duration in whole minutes.
 */
package ru.pelrabex.galaxy.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.race.Race;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/**
 * Таблетка ночного зрения. Даёт ночное зрение на 10 минут.
 */
public class NightVisionPillItem extends class_1792 {
    /**
     * 10 minutes × 60 seconds × 20 ticks = 12000 ticks; the tooltip divides by 1200 to show 10.
     */
    public static final int DURATION_TICKS = 10 * 20 * 60;

    public NightVisionPillItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43469("galaxy.pill.minutes", DURATION_TICKS / (20 * 60))
                .method_27692(class_124.field_1063));
        super.method_7851(stack, context, tooltip, type);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.method_8608()) {
            return class_1271.method_29237(stack, true);
        }
        if (user instanceof class_3222 player) {
            // The race check runs before the effect is applied, so a T800 player gets a fail
            // result and the stack is left whole.
            if (((GalaxyPlayerDataHolder) player).galaxy$getState().race() == Race.T800) {
                player.method_7353(class_2561.method_43471("galaxy.t800.no_preparation"), true);
                return class_1271.method_22431(stack);
            }
            player.method_6092(new class_1293(
                    class_1294.field_5925, DURATION_TICKS, 0, false, false, true));
            player.method_51469().method_8396(null, player.method_24515(), GalaxySounds.PILL_TAKE,
                    class_3419.field_15248, 0.8F, 1.0F);
            stack.method_7934(1);
            return class_1271.method_29237(stack, false);
        }
        // A user that is not a class_3222 gets a fail result with the stack untouched.
        return class_1271.method_22431(stack);
    }
}
