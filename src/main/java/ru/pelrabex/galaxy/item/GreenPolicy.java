package ru.pelrabex.galaxy.item;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;

/**
 * The green policy. The owner must have no karma for it to be consumed.
 */
public final class GreenPolicy {
    private GreenPolicy() {
    }

    /**
     * Consumes one green policy from the player's inventory and notifies the
     * player's killer, if any. Returns false if the player has none or the
     * player's karma is above zero. Server-side.
     */
    public static boolean consume(class_3222 player) {
        class_1661 inv = player.method_31548();
        int slot = -1;
        // Only the first green policy in slot order is used.
        for (int i = 0; i < inv.method_5439(); i++) {
            if (inv.method_5438(i).method_31574(GalaxyItems.GREEN_POLICY)) {
                slot = i;
                break;
            }
        }
        // Having no policy is checked before karma, so a player without one gets no karma message.
        if (slot < 0) return false;

        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // Any karma above zero refuses the policy and keeps it in the inventory.
        if (state.karma() > 0) {
            player.method_7353(class_2561.method_43471("galaxy.policy.red")
                    .method_27692(class_124.field_1061), false);
            return false;
        }

        inv.method_5438(slot).method_7934(1);
        player.method_7353(class_2561.method_43471("galaxy.policy.kept")
                .method_27692(class_124.field_1060), false);

        // tell the killing player that the policy was used
        class_1282 cause = player.method_6081();
        // Only a player killer who is not the owner is told; other causes and self-kills send
        // nothing.
        if (cause != null && cause.method_5529() instanceof class_3222 killer
                && killer != player) {
            killer.method_7353(class_2561.method_43469("galaxy.policy.killer", player.method_5476())
                    .method_27692(class_124.field_1080), false);
        }
        return true;
    }
}
