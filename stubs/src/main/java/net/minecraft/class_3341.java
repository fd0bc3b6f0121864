// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/math/BlockBox */
public class class_3341 {
    private int field_14380, field_14379, field_14378, field_14377, field_14376, field_14381;
    /** getBlockCountY: the blocks from minY to maxY, both counted. */
    public int method_14660() { return field_14376 - field_14379 + 1; }
    /** getBlockCountZ */
    public int method_14663() { return field_14381 - field_14378 + 1; }
    /** create: the box between two corners, in either order. */
    public static class_3341 method_34390(class_2382 first, class_2382 second) {
        return new class_3341(Math.min(first.method_10263(), second.method_10263()), Math.min(first.method_10264(), second.method_10264()), Math.min(first.method_10260(), second.method_10260()),
                Math.max(first.method_10263(), second.method_10263()), Math.max(first.method_10264(), second.method_10264()), Math.max(first.method_10260(), second.method_10260()));
    }
    /** getBlockCountX */
    public int method_35414() { return field_14377 - field_14380 + 1; }
    public int method_35415() { return field_14380; }
    public int method_35416() { return field_14379; }
    public int method_35417() { return field_14378; }
    public int method_35418() { return field_14377; }
    public int method_35419() { return field_14376; }
    public int method_35420() { return field_14381; }
    public class_3341() {}
    public class_3341(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        field_14380 = minX; field_14379 = minY; field_14378 = minZ; field_14377 = maxX; field_14376 = maxY; field_14381 = maxZ;
    }
}
