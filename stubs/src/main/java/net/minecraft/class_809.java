// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/model/json/ModelTransformation */
public class class_809 {
    /**
     * Null in this stub; the game returns that mode's transformation.
     */
    public class_804 method_3503(class_811 renderMode) { return null; }
    public class_809() {}
}
