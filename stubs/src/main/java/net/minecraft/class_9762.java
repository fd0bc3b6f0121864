// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/collection/BoundedRegionArray */
public class class_9762<T> {
    public static <T> class_9762<T> method_60483(int centerX, int centerZ, int radius, class_9762.class_9763<T> getter) { return null; }

    /** util/collection/BoundedRegionArray$Getter */
    public static interface class_9763<T> {
        T get(int x, int z);
    }
}
