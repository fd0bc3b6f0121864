// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/Clearable */
public interface class_3829 {
    /**
     * Empty here; in Minecraft this method is abstract.
     */
    default void method_5448() {}
}
