// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/util/VideoMode */
public class class_319 {
    public int method_1668() { return 0; }
    public int method_1669() { return 0; }
    public class_319() {}
}
