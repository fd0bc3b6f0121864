// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ArmorMaterial */
public record class_1741(java.util.Map<class_1738.class_8051, java.lang.Integer> comp_2298, int comp_2299, class_6880<class_3414> comp_2300,
        java.util.function.Supplier<class_1856> comp_2301, java.util.List<class_1741.class_9196> comp_2302, float comp_2303, float comp_2304) {

    /** item/ArmorMaterial$Layer */
    public static class class_9196 {
        /**
         * Always false in this stub; Minecraft's layer returns its dyeable flag.
         */
        public boolean method_56692() { return false; }
        public class_2960 method_56693(boolean secondLayer) { return null; }
        public class_9196() {}
        public class_9196(class_2960 id) {}
        public class_9196(class_2960 id, java.lang.String suffix, boolean dyeable) {}
    }
}
