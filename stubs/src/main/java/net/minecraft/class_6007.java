// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/collection/Weight */
public class class_6007 {
    private int value;
    public int method_34976() { return value; }
    public static class_6007 method_34977(int weight) { class_6007 w = new class_6007(); w.value = weight; return w; }
    public class_6007() {}
}
