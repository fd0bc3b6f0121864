package ru.pelrabex.galaxy.mixin;

import com.mojang.authlib.GameProfile;

import java.net.SocketAddress;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_3324;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.pelrabex.galaxy.auth.Identity;
import ru.pelrabex.galaxy.moder.ModerCommands;
import ru.pelrabex.galaxy.moder.Punishment;
import ru.pelrabex.galaxy.moder.Punishments;

/**
 * Enforces active bans at login.
 *
 * checkCanJoin runs BEFORE a player entity ever exists, so this is
 * the earliest place to turn somebody away: they never load a chunk,
 * never show a nametag, never trigger join rewards. Players who are
 * let in are recorded against their address.
 */
@Mixin(class_3324.class)
public abstract class JoinBanMixin {

    @Inject(method = "checkCanJoin(Ljava/net/SocketAddress;" +
                     "Lcom/mojang/authlib/GameProfile;)Lnet/minecraft/text/Text;",
            at = @At("HEAD"), cancellable = true)
    private void galaxy$checkPunishments(SocketAddress address, GameProfile player,
                                         CallbackInfoReturnable<class_2561> cir) {
        // Resolve the nick to the identity it is bound to; unknown names
        // fall back to the UUID they actually connected with.
        String name = player.getName();
        // A nick bound to an identity is judged by that UUID, so reconnecting under another UUID
        // with the same name does not escape a ban.
        UUID authed = Identity.known(name);
        UUID id = authed != null ? authed : player.getId();
        String ip = ModerCommands.address(address);
        // IP ban as fallback when the account itself is not banned.
        Punishment ban = Punishments.banOf(id);
        // The IP ban is consulted only when the account itself has no ban.
        if (ban == null) ban = Punishments.banOfIp(ip);
        if (ban != null) {
            // A non-null Text refuses the login. Hidden bans show a maintenance screen instead of
            // the ban reason.
            cir.setReturnValue(ban.hidden()
                    ? class_2561.method_43471("galaxy.moder.screen.maintenance")
                    : class_2561.method_43469("galaxy.moder.screen.banned",
                            ban.left(System.currentTimeMillis()), ban.reason()));
            return;
        }
        // Only players who are let in get their address recorded.
        Punishments.sawFrom(id, ip);
    }
}
