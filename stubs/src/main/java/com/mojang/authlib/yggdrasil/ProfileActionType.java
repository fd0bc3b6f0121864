// Stand-in for authlib (compile and in-process host only).
package com.mojang.authlib.yggdrasil;

public enum ProfileActionType {
    FORCED_NAME_CHANGE,
    USING_BANNED_SKIN
}
