// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/BufferBuilder */
public class class_287 implements class_4588 {
    /**
     * Always null here, where the game's builder gives the built buffer of the vertices written.
     */
    public class_9801 method_60800() { return null; }
    public class_287() {}
}
