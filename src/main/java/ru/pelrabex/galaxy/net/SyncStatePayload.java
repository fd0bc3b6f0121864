/*
 * Sends the client a full snapshot of the player's state as one tag. of builds that tag from
 * GalaxyPlayerState.toTag, strips a server-only entry and appends three values from the server's
 * GalaxyConfig. The client thus receives server settings next to its own profile.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;

/**
 * S→C: полный снимок состояния игрока.
 */
public record SyncStatePayload(class_2487 state) implements class_8710 {

    public static final class_8710.class_9154<SyncStatePayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "sync_state"));

    public static final class_9139<class_9129, SyncStatePayload> CODEC =
        class_9139.method_56434(class_9135.field_48556, SyncStatePayload::state, SyncStatePayload::new);

    /** Собрать тег профиля без серверных полей. */
    public static SyncStatePayload of(GalaxyPlayerState playerState) {
        class_2487 tag = playerState.toTag();
        // casePendingSeed is removed before anything is added, so the pending case seed is not
        // part of what the client receives. Any other server-only key would need its own removal
        // here.
        tag.method_10551("casePendingSeed");

        // Значения конфига сервера — рядом со снимком профиля.
        tag.method_10569("cfgProfessionResetGold", GalaxyConfig.get().professionResetGold);
        tag.method_10569("cfgReferralGold", GalaxyConfig.get().referralGold);
        tag.method_10569("cfgReferralUsdt", GalaxyConfig.get().referralUsdt);
        return new SyncStatePayload(tag);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
