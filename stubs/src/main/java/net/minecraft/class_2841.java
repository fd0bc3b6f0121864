// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/chunk/PalettedContainer */
public class class_2841<T> implements class_7522<T> {
    public class_2841<T> method_39957() { return null; }
    public class_2841() {}
}
