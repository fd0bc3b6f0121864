// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/ModifiableWorld */
public interface class_1945 {
    /**
     * False in this stub; Minecraft's default passes on to the overload that takes a breaking
     * entity.
     */
    default boolean method_22352(class_2338 pos, boolean drop) { return false; }
    default boolean method_30093(class_2338 pos, boolean drop, class_1297 breakingEntity, int maxUpdateDepth) { return false; }
    default boolean method_8649(class_1297 entity) { return false; }
    default boolean method_8650(class_2338 pos, boolean move) { return false; }
    default boolean method_8651(class_2338 pos, boolean drop, class_1297 breakingEntity) { return false; }
    default boolean method_8652(class_2338 pos, class_2680 state, int flags) { return false; }
    default boolean method_30092(class_2338 pos, class_2680 state, int flags, int maxUpdateDepth) { return method_8652(pos, state, flags); }
}
