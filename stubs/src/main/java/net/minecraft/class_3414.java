// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** sound/SoundEvent */
public class class_3414 {
    public static class_3414 method_47908(class_2960 id) { return null; }
    public class_3414() {}
}
