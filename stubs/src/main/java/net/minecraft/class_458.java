// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/option/ControlsOptionsScreen */
public class class_458 extends class_4667 {
    public class_458() {}
    /**
     * Ignores parent and options, which the game's screen keeps.
     */
    public class_458(class_437 parent, class_315 options) {}
}
