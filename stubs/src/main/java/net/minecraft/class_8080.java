// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/LimbAnimator */
public class class_8080 {
    /**
     * Always 0 here; the game interpolates by tickDelta.
     */
    public float method_48570(float tickDelta) { return 0; }
    public class_8080() {}
}
