// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/VertexConsumer */
public interface class_4588 {
    /**
     * Every method here ignores its arguments and records nothing, and the chained ones just
     * return this. In Minecraft the core setters are abstract, and the defaults pass the data on
     * to them.
     */
    default class_4588 method_1336(int red, int green, int blue, int alpha) { return this; }
    default class_4588 method_22912(float x, float y, float z) { return this; }
    default class_4588 method_22913(float u, float v) { return this; }
    default class_4588 method_22914(float x, float y, float z) { return this; }
    default class_4588 method_22915(float red, float green, float blue, float alpha) { return this; }
    default class_4588 method_22918(org.joml.Matrix4f matrix, float x, float y, float z) { return this; }
    default void method_22919(class_4587.class_4665 matrixEntry, class_777 quad, float red, float green, float blue, float arg5, int arg6, int arg7) {}
    default class_4588 method_22921(int u, int v) { return this; }
    default class_4588 method_22922(int uv) { return this; }
    default void method_23919(float x, float y, float z, int color, float u, float v, int overlay, int light, float normalX, float normalY, float normalZ) {}
    default class_4588 method_39415(int argb) { return this; }
    default class_4588 method_56824(class_4587.class_4665 matrix, float x, float y, float z) { return this; }
    default class_4588 method_60796(int u, int v) { return this; }
    default class_4588 method_60803(int uv) { return this; }
    default class_4588 method_60831(class_4587.class_4665 matrix, float x, float y, float z) { return this; }
}
