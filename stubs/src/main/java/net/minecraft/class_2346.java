// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/FallingBlock */
public abstract class class_2346 extends class_2248 implements class_5688 {
    /** canFallThrough: air, fire, a liquid or a replaceable block. */
    public static boolean method_10128(class_2680 state) { return state.method_26215() || state.method_26164(class_3481.field_21952) || state.method_51176() || state.method_45474(); }
    protected class_2346() {}
    /**
     * Settings are ignored here; Minecraft's constructor passes them on.
     */
    public class_2346(class_4970.class_2251 settings) {}
}
