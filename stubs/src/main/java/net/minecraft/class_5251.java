// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/TextColor */
public class class_5251 {
    public int method_27716() { return 0; }
    public static class_5251 method_27717(int rgb) { return null; }
    public class_5251() {}
}
