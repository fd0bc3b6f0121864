// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/type/LoreComponent */
public class class_9290 implements class_9299 {
    public static class_9290 field_49340 = null;
    public class_9290 method_57499(class_2561 line) { return null; }
    public class_9290() {}
    public class_9290(java.util.List lines) {}
}
