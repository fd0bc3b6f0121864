// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/NbtLong */
public class class_2503 extends class_2514 {
    private class_2503(long value) { super((byte) 4, value); }
    /** getSizeInBytes: 16 (a long). */
    public int method_47988() { return 16; }
    public static class_2503 method_23251(long value) { return new class_2503(value); }
}
