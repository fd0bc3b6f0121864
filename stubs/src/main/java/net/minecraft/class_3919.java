// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/ArrayPropertyDelegate: the values in an array (the client's copy of a handler's properties). */
public class class_3919 implements class_3913 {
    private final int[] field_17375;
    public class_3919() { this(0); }
    public class_3919(int size) { field_17375 = new int[size]; }
    public int method_17390(int index) { return field_17375[index]; }
    public void method_17391(int index, int value) { field_17375[index] = value; }
    public int method_17389() { return field_17375.length; }
}
