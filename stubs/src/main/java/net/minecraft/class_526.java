// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/world/SelectWorldScreen */
public class class_526 extends class_437 {
    public class_526() {}
    /**
     * The parent is dropped here, while Minecraft's screen returns to it on close.
     */
    public class_526(class_437 parent) {}
}
