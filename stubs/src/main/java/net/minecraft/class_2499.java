// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/NbtList */
public class class_2499 extends class_2483<class_2520> {
    public class_2520 method_10534(int index) { return null; }
    public class_2487 method_10602(int index) { return null; }
    public java.lang.String method_10608(int index) { return null; }
    public double method_10611(int index) { return 0; }
    public class_2520 get(int index) { return null; }
    public int size() { return 0; }
    public class_2499() {}
    public class_2499(java.util.List<class_2520> list, byte type) {}
}
