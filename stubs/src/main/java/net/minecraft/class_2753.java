// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** state/property/DirectionProperty */
public class class_2753 extends class_2754<class_2350> {
    public static class_2753 method_35305(java.lang.String name) { return null; }
    protected class_2753() {}
}
