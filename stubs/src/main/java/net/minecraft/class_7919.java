// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/tooltip/Tooltip */
public class class_7919 implements class_6383 {
    /**
     * Null in this stub; the game builds a tooltip of it.
     */
    public static class_7919 method_47407(class_2561 content) { return null; }
    public class_7919() {}
}
