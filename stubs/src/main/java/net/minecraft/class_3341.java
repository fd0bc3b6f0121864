// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/math/BlockBox */
public class class_3341 {
    public int method_14660() { return 0; }
    public int method_14663() { return 0; }
    public static class_3341 method_34390(class_2382 first, class_2382 second) { return null; }
    public int method_35414() { return 0; }
    public int method_35415() { return 0; }
    public int method_35416() { return 0; }
    public int method_35417() { return 0; }
    public int method_35418() { return 0; }
    public int method_35419() { return 0; }
    public int method_35420() { return 0; }
    public class_3341() {}
}
