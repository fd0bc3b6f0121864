// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/world/ClientChunkManager */
public class class_631 extends class_2802 {
    public void close() {}
    public class_631() {}
}
