/*
 * A vampire drinks a blood drop that gives 2 blood. method_7836 starts use only for a vampire
 * whose blood is below 20, and the drink lasts DRINK_TICKS. method_7861 then adds the blood on the
 * server, syncs it, plays a sound and uses up the drop.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.race.Race;

/**
 * A drop of blood: a vampire drinks it to restore blood. Other races cannot use it.
 */
public class BloodDropItem extends class_1792 {

    // Blood units restored per drop.
    private static final int RESTORE_AMOUNT = 2;

    /**
     * Returned by method_7881 as the use duration.
     */
    public static final int DRINK_TICKS = 15;

    public BloodDropItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        GalaxyPlayerState state = PlayerStateAccess.of(user);
        if (state.race() != Race.VAMPIRE) {
            // The message is sent only from the server, while both sides return the fail result.
            if (!world.method_8608()) {
                user.method_7353(class_2561.method_43471("galaxy.race_item.wrong_race"), true);
            }
            return class_1271.method_22431(stack);
        }
        // Checked when drinking starts, not when it ends; a vampire at 19 still starts and is
        // passed 21 at the end.
        if (state.vampireBlood() >= 20) {
            return class_1271.method_22431(stack); // blood is full
        }
        // Nothing is restored here; the effect waits until method_7861.
        user.method_6019(hand);
        return class_1271.method_22428(stack);
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 user) {
        return DRINK_TICKS;
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8946;
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        if (user instanceof class_3222 player) {
            GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
            // Race is checked again at the end, so a player who is no longer a vampire gets no
            // blood but still hears the sound and loses the drop.
            if (state.race() == Race.VAMPIRE) {
                state.setVampireBlood(state.vampireBlood() + RESTORE_AMOUNT);
                GalaxyNetworking.sendSync(player);
            }
            world.method_8396(null, player.method_24515(), class_3417.field_20613, class_3419.field_15248, 0.5f, 1.1f);
        }
        // A non-player user always consumes the drop; a player consumes it unless field_7477 is
        // set in their abilities.
        if (!(user instanceof class_1657 player) || !player.method_31549().field_7477) {
            stack.method_7934(1);
        }
        return stack;
    }
}
