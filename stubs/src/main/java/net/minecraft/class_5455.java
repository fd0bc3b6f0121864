// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/DynamicRegistryManager */
public interface class_5455 extends class_7225.class_7874 {
    <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key);

    /** registry/DynamicRegistryManager$Immutable */
    public static interface class_6890 extends class_5455 {
    }
}
