// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/network/AbstractClientPlayerEntity */
public abstract class class_742 extends class_1657 {
    public class_8685 method_52814() { return class_1068.method_52854(method_7334()); }
    public float method_3118() { return 1.0F; }
    protected class_742() {}
    public class_742(class_638 world, com.mojang.authlib.GameProfile profile) { super(world, class_2338.field_10980, 0, profile); }
}
