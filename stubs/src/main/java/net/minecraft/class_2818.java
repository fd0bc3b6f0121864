// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/chunk/WorldChunk */
public class class_2818 extends class_2791 {
    public java.util.Map<class_2338, class_2586> method_12214() { return null; }
    public class_2818() {}
}
