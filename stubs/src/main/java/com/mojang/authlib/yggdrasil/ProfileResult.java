// Stand-in for authlib (compile and in-process host only).
package com.mojang.authlib.yggdrasil;

import java.util.Set;

import com.mojang.authlib.GameProfile;

public record ProfileResult(GameProfile profile, Set<ProfileActionType> actions) {
    public ProfileResult(GameProfile profile) {
        this(profile, Set.of());
    }
}
