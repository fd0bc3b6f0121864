// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/NbtByte */
public class class_2481 extends class_2514 {
    private class_2481(byte value) { super((byte) 1, value); }
    /** getSizeInBytes: 9 (a byte). */
    public int method_47988() { return 9; }
    /**
     * Always a new instance here; Minecraft hands out one cached instance per byte value.
     */
    public static class_2481 method_23233(byte value) { return new class_2481(value); }
}
