// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/world/ClientWorld */
public class class_638 extends class_1937 {
    public void close() {}
    public java.lang.Iterable<class_1297> method_18112() { return null; }
    public java.util.List<class_742> method_18456() { return null; }
    public float method_23787(float tickDelta) { return 0; }
    public class_638.class_5271 method_28104() { return null; }
    public class_631 method_2935() { return null; }
    private void method_29090() {}
    public class_638() {}

    /** client/world/ClientWorld$Properties */
    public static class class_5271 implements class_5269 {
        public long method_217() { return 0; }
        public class_5271() {}
    }
}
