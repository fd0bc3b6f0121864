/*
 * Runs at the start of each server-wide broadcast and cancels join and leave announcements. A
 * player that Vanish hides by name is never announced. For anyone else, QuietRejoin.suppress
 * decides whether the message is dropped.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_3324;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.chat.QuietRejoin;
import ru.pelrabex.galaxy.guard.Vanish;

@Mixin(class_3324.class)
public abstract class QuietRejoinMixin {

    @Inject(method = "broadcast(Lnet/minecraft/text/Text;Z)V", at = @At("HEAD"),
            cancellable = true)
    private void galaxy$quietRejoin(class_2561 message, boolean overlay, CallbackInfo info) {
        // Overlay messages, and messages whose content is not keyed, go through unchanged.
        if (overlay || !(message.method_10851() instanceof class_2588 content)) return;

        String key = content.method_11022();
        // The plain and renamed join keys both count as a join, so suppress gets joined=true for
        // either one; any other key leaves the broadcast alone.
        boolean joined = key.equals("multiplayer.player.joined")
                || key.equals("multiplayer.player.joined.renamed");
        boolean left = key.equals("multiplayer.player.left");
        if (!joined && !left) return;

        Object[] args = content.method_11023();
        // The player name is read from the first argument; an empty argument list or a non-text
        // first argument ends the check.
        if (args.length == 0 || !(args[0] instanceof class_2561 name)) return;

        String who = name.getString();
        // Vanish.any() runs first, so hidesName is consulted only while someone is vanished.
        if (Vanish.any() && Vanish.hidesName(who)) {
            info.cancel();
            return;
        }

        if (QuietRejoin.suppress(who, joined)) info.cancel();
    }
}
