// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/PlayerScreenHandler */
public class class_1723 extends class_1729 {
    public static class_2960 field_21668 = null;
    public static class_2960 field_21669 = null;
    public static class_2960 field_21670 = null;
    public static class_2960 field_21671 = null;
    public static class_2960 field_21672 = null;
    public class_8566 method_29281() { return null; }
    public class_1723() {}
}
