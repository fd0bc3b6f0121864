// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/texture/Sprite */
public class class_1058 {
    public float method_4570(float frame) { return 0; }
    /**
     * Zero here; Minecraft gives atlas coordinates.
     */
    public float method_4575() { return 0; }
    public float method_4577() { return 0; }
    public float method_4580(float frame) { return 0; }
    public class_7764 method_45851() { return null; }
    public float method_4593() { return 0; }
    public float method_4594() { return 0; }
    public class_1058() {}
}
