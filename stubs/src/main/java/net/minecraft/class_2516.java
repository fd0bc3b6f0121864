// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/NbtShort */
public class class_2516 extends class_2514 {
    private class_2516(short value) { super((byte) 2, value); }
    /** getSizeInBytes: 10 (a short). */
    public int method_47988() { return 10; }
    public static class_2516 method_23254(short value) { return new class_2516(value); }
}
