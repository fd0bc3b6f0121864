// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/util/DefaultSkinHelper */
public class class_1068 {
    public static class_8685 method_4648(java.util.UUID uuid) { return null; }
    public static class_8685 method_52854(com.mojang.authlib.GameProfile profile) { return null; }
    public class_1068() {}
}
