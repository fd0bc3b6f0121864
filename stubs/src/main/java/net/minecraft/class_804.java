// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/model/json/Transformation */
public class class_804 {
    /**
     * Does nothing here; the game applies translation, rotation and scale.
     */
    public void method_23075(boolean leftHanded, class_4587 matrices) {}
    public class_804() {}
}
