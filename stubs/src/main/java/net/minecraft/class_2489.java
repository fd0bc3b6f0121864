// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/NbtDouble */
public class class_2489 extends class_2514 {
    private class_2489(double value) { super((byte) 6, value); }
    /** getSizeInBytes: 16 (a double). */
    public int method_47988() { return 16; }
    public static class_2489 method_23241(double value) { return new class_2489(value); }
}
