// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/ShapeContext */
public interface class_3726 {
    /**
     * Null here, unlike Minecraft, which returns a shared empty context.
     */
    static class_3726 method_16194() { return null; }
}
