// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/Identifier */
public class class_2960 implements java.lang.Comparable<class_2960> {
    public static class_9139<io.netty.buffer.ByteBuf, class_2960> field_48267 = null;
    public static class_2960 method_12829(java.lang.String id) { return null; }
    public java.lang.String method_12832() { return null; }
    public java.lang.String method_12836() { return null; }
    public static class_2960 method_60654(java.lang.String id) { return null; }
    public static class_2960 method_60655(java.lang.String namespace, java.lang.String path) { return null; }
    public static class_2960 method_60656(java.lang.String path) { return null; }
    public int compareTo(class_2960 other) { return 0; }
    public class_2960() {}
}
