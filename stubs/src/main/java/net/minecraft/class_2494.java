// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/NbtFloat */
public class class_2494 extends class_2514 {
    private class_2494(float value) { super((byte) 5, value); }
    /** getSizeInBytes: 12 (a float). */
    public int method_47988() { return 12; }
    public static class_2494 method_23244(float value) { return new class_2494(value); }
}
