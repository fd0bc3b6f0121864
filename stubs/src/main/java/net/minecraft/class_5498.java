// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/option/Perspective */
public class class_5498 {
    public boolean method_31034() { return false; }
    public class_5498() {}
}
