// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/math/ColorHelper */
public class class_5253 {
    public class_5253() {}

    /** util/math/ColorHelper$Argb */
    public static class class_5254 {
        /**
         * Always 0 here, while Minecraft packs the four channels into one ARGB int.
         */
        public static int method_27764(int alpha, int red, int green, int blue) { return 0; }
        public class_5254() {}
    }
}
