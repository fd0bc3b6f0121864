// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/NbtInt */
public class class_2497 extends class_2514 {
    private class_2497(int value) { super((byte) 3, value); }
    /** getSizeInBytes: 12 (an int). */
    public int method_47988() { return 12; }
    /**
     * Always a new instance here; Minecraft reuses cached instances for values from -128 to 1024.
     */
    public static class_2497 method_23247(int value) { return new class_2497(value); }
}
