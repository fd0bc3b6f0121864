// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/option/GameOptionsScreen */
public class class_4667 extends class_437 {
    public class_4667() {}
}
