// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/model/Model */
public abstract class class_3879 {
    /**
     * Draws nothing here; abstract in Minecraft.
     */
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {}
    protected class_3879() {}
}
