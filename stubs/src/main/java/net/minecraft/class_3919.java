// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/ArrayPropertyDelegate: the properties as an array (a client handler's copy of the server's values). */
public class class_3919 implements class_3913 {
    private final int[] data;
    public int method_17390(int index) { return data[index]; }
    public void method_17391(int index, int value) { data[index] = value; }
    public int method_17389() { return data.length; }
    public class_3919() { this(0); }
    public class_3919(int size) { data = new int[size]; }
}
