// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** resource/featuretoggle/FeatureSet */
public class class_7699 {
    /**
     * Null in this stub; the game's method returns a feature set.
     */
    public static class_7699 method_45397() { return null; }
    public class_7699() {}
}
