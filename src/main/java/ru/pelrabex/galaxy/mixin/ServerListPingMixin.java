/*
 * Rebuilds the player section of the server-list status reply. Players hidden by Vanish are
 * subtracted from the count and their names filtered from the sample. When FakeOnline.extra gives
 * a positive amount for the configured fakeOnline setting, the count is raised within a cap and
 * the sample comes from FakeOnline.sample.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2926;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.guard.Vanish;
import ru.pelrabex.galaxy.net.FakeOnline;

/** Ответ на пинг: скрытые игроки убираются из онлайна и списка, сверху
 *  добавляется накрутка {@link FakeOnline}. */
@Mixin(MinecraftServer.class)
public class ServerListPingMixin {

    @ModifyReturnValue(method = "createMetadataPlayers()Lnet/minecraft/server/ServerMetadata$Players;",
            at = @At("RETURN"))
    private class_2926.class_2927 galaxy$padOnline(class_2926.class_2927 vanilla) {
        int hidden = 0;
        for (class_3222 player : ((MinecraftServer) (Object) this).method_3760().method_14571()) {
            if (Vanish.hidden(player)) hidden++;
        }

        List<GameProfile> real = new ArrayList<>();
        for (GameProfile profile : vanilla.comp_1281()) {
            if (!Vanish.hidesName(profile.getName())) real.add(profile);
        }
        // The count is clamped at zero in case more hidden players are counted than vanilla
        // reported.
        int online = Math.max(0, vanilla.comp_1280() - hidden);
        int extra = FakeOnline.extra(GalaxyConfig.get().fakeOnline);
        // With no padding, only the filtered count and sample differ from vanilla; the max player
        // count is kept.
        if (extra <= 0) return new class_2926.class_2927(vanilla.comp_1279(), online, real);

        // накрутка не выше 85% от maxPlayers,
        // но никогда не меньше реального онлайна
        int ceiling = Math.max(1, vanilla.comp_1279() * 85 / 100);
        // Example: max 20, online 5, extra 30 gives ceiling 17 and padded min(35, 17) = 17. With
        // online 18 instead, max(18, 17) keeps padded at 18. A max of 0 still gives a ceiling of
        // 1.
        int padded = Math.min(online + extra, Math.max(online, ceiling));
        return new class_2926.class_2927(vanilla.comp_1279(), padded, FakeOnline.sample(real, extra));
    }
}
