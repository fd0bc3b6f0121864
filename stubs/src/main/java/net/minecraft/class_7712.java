// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** resource/DataConfiguration */
public class class_7712 {
    /**
     * Null in this stub; the game's constant holds a configuration.
     */
    public static class_7712 field_40260 = null;
    public class_7712() {}
}
