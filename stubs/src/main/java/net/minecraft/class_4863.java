// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/AbstractPlantPartBlock */
public abstract class class_4863 extends class_2248 {
    protected class_4865 method_24945() { return null; }
    protected class_2248 method_24946() { return null; }
    protected class_4863() {}
}
