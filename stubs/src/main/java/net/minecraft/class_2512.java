// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/NbtHelper */
public class class_2512 {
    public static class_2680 method_10681(class_7871<class_2248> blockLookup, class_2487 nbt) { return null; }
    public static class_2487 method_10686(class_2680 state) { return null; }
    public static java.util.Optional<class_2338> method_10691(class_2487 nbt, java.lang.String key) { return null; }
    public static class_2520 method_10692(class_2338 pos) { return null; }
    public static class_2495 method_25929(java.util.UUID uuid) { return null; }
    public static java.util.UUID method_25930(class_2520 element) { return null; }
    public class_2512() {}
}
