// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/GameMenuScreen */
public class class_433 extends class_437 {
    public boolean method_53558() { return false; }
    public class_433() {}
}
