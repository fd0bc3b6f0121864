// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/LocalDifficulty */
public class class_1266 {
    public class_1266() {}
    // The stand-in's local difficulty stays 0 (no regional difficulty is kept).
    private float field_5799;
    /** getClampedLocalDifficulty: 0 below 2, 1 above 4, linear between. */
    public float method_5458() { return field_5799 < 2.0F ? 0.0F : field_5799 > 4.0F ? 1.0F : (field_5799 - 2.0F) / 2.0F; }
}
