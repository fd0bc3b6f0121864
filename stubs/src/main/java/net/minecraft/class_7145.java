// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/WorldPreset */
public class class_7145 {
    /**
     * Null here; Minecraft builds the preset's dimension options holder.
     */
    public class_7723 method_45546() { return null; }
    public class_7145() {}
}
