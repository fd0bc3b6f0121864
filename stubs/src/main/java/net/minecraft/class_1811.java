// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/RangedWeaponItem */
public abstract class class_1811 extends class_1792 {
    public java.util.function.Predicate<class_1799> method_19268() { return null; }
    protected void method_7763(class_1309 shooter, class_1676 projectile, int index, float speed, float divergence, float yaw, class_1309 target) {}
    protected class_1811() {}
    protected class_1811(class_1792.class_1793 settings) { super(settings); }
    /** BOW_PROJECTILES: a stack in the arrows tag. */
    public static final java.util.function.Predicate<class_1799> field_18281 = stack -> stack.method_31573(class_3489.field_18317);
}
