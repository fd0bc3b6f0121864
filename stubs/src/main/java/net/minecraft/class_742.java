// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/network/AbstractClientPlayerEntity */
public abstract class class_742 extends class_1657 {
    public class_8685 method_52814() { return class_1068.method_52854(method_7334()); }
    /** getFovMultiplier: flying and the movement speed (against the walk speed 0.1) widen the view. */
    public float method_3118() {
        float f = 1.0F;
        if (method_31549().field_7479) f *= 1.1F;
        // Minecraft uses the abilities' walk speed, not 0.1.
        f *= ((float) method_45325(class_5134.field_23719) / 0.1F + 1.0F) / 2.0F;
        if (Float.isNaN(f) || Float.isInfinite(f)) f = 1.0F;
        return f;
    }
    protected class_742() {}
    public class_742(class_638 world, com.mojang.authlib.GameProfile profile) { super(world, class_2338.field_10980, 0, profile); }
}
