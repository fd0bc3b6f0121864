// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/option/KeyBinding */
public class class_304 implements java.lang.Comparable<class_304> {
    public int compareTo(class_304 other) { return 0; }
    public class_3675.class_306 field_1655;
    public static void method_1426() {}
    public java.lang.String method_1431() { return null; }
    public boolean method_1434() { return false; }
    public boolean method_1436() { return false; }
    public class_304() {}
    public class_304(java.lang.String translationKey, int code, java.lang.String category) {}
    public class_304(java.lang.String translationKey, class_3675.class_307 type, int code, java.lang.String category) {}
}
