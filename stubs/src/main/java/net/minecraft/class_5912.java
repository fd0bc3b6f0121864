// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** resource/ResourceFactory */
public interface class_5912 {
    /**
     * Null, not an Optional, unless overridden; in Minecraft this is abstract.
     */
    default java.util.Optional<class_3298> method_14486(class_2960 id) { return null; }
}
