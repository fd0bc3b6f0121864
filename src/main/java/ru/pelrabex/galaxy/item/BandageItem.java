/*
 * Heals a hurt, non-T-800 user by 3 health points on the server, plays a sound and consumes one
 * bandage. It passes without effect at full health or for a T-800.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.race.Race;

/** A bandage: heals the holder a little. A T-800 cannot use it. */
public class BandageItem extends class_1792 {

    public BandageItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The full-health check comes first, so nothing happens then on either side.
        if (user.method_6032() >= user.method_6063()) {
            return class_1271.method_22430(stack); // nothing to patch
        }
        // A T-800 is refused and the bandage is kept.
        if (((GalaxyPlayerDataHolder) user).galaxy$getState().race() == Race.T800) {
            return class_1271.method_22430(stack);
        }
        // Healing, the sound and using up the item happen only on the server; the client just
        // returns the result.
        if (!world.method_8608()) {
            user.method_6025(3.0f);
            world.method_8396(null, user.method_24515(), class_3417.field_14709, class_3419.field_15248, 0.4f, 1.6f);
            stack.method_7934(1);
        }
        // The second argument is true on the client and false on the server.
        return class_1271.method_29237(stack, world.method_8608());
    }
}
