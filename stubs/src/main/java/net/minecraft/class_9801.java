// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/BuiltBuffer */
public class class_9801 {
    public class_9801() {}
}
