// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/VertexFormat */
public class class_293 {
    public class_293() {}

    /** client/render/VertexFormat$DrawMode */
    public static enum class_5596 {
        field_27377, field_27378, field_29344, field_29345, field_27379, field_27380, field_27381, field_27382;
    }
}
