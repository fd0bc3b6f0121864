/*
 * On a server-side right-click, cuts the user's stored karma by a fixed share of its current
 * value, syncs the new state to the client, tells the player the result, plays a sound and uses up
 * one vial. On the client the use only reports success, and no karma is changed there.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.GalaxyNetworking;

/** Vial that lowers the user's karma by a share of its current value; used up on drinking. */
public class KarmaVialItem extends class_1792 {

    /** Share of the current karma removed (0.05 = 5%). */
    private final double share;

    public KarmaVialItem(double share, class_1792.class_1793 settings) {
        super(settings);
        this.share = share;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // All state changes below run only on the server; the client returns success with the
        // stack untouched.
        if (world.method_8608()) return class_1271.method_29237(stack, true);

        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) user).galaxy$getState();
        // With karma at zero or below there is nothing to remove, so the use fails and the vial is
        // kept.
        if (state.karma() <= 0) {
            user.method_7353(class_2561.method_43471("galaxy.karma.nothing_to_shed"), true);
            return class_1271.method_22431(stack);
        }

        // Remove at least one point, so a small karma still drops.
        int removed = Math.max(1, (int) Math.ceil(state.karma() * share));
        // Example: karma 45 with share 0.05 gives ceil(2.25) = 3 removed, leaving 42; the clamp
        // keeps karma from going negative.
        state.setKarma(Math.max(0, state.karma() - removed));
        if (user instanceof class_3222 sp) {
            // Sent after the change so the client sees the new karma; the message then picks the
            // cleared text when karma reached zero.
            GalaxyNetworking.sendSync(sp);
            sp.method_7353(class_2561.method_43469(state.karma() == 0
                    ? "galaxy.karma.cleared" : "galaxy.karma.lowered", removed, state.karma()), false);
        }
        world.method_8396(null, user.method_24515(), class_3417.field_20613, class_3419.field_15248, 0.6f, 0.8f);
        stack.method_7934(1);
        return class_1271.method_29237(stack, false);
    }
}
