// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/world/ServerWorld */
public class class_3218 extends class_1937 implements class_5281 {
    private class_5574 field_26934;
    public void close() {}
    public class_3215 method_14178() { return null; }
    public class_6757<class_2248> method_14196() { return null; }
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) { return 0; }
    public class_26 method_17983() { return null; }
    public it.unimi.dsi.fastutil.longs.LongSet method_17984() { return null; }
    public boolean method_17988(int x, int z, boolean forced) { return false; }
    public <T extends class_1297> java.util.List<? extends T> method_18198(class_5575<class_1297, T> filter, java.util.function.Predicate<? super T> predicate) { return null; }
    public java.util.List<class_3222> method_18456() { return null; }
    public java.util.List<class_3222> method_18766(java.util.function.Predicate<? super class_3222> predicate) { return null; }
    public class_5138 method_27056() { return null; }
    public java.lang.Iterable<class_1297> method_27909() { return null; }
    public void method_29199(long timeOfDay) {}
    public boolean method_37118(class_2338 pos) { return false; }
    public void method_8554(class_2338 pos, float angle) {}
    public class_3218() {}
}
