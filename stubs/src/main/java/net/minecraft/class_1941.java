// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/CollisionView */
public interface class_1941 extends class_1922 {
    default boolean method_17892(class_1297 entity) { return false; }
    default boolean method_8587(class_1297 entity, class_238 box) { return false; }
    default boolean method_8606(class_1297 entity) { return false; }
    default class_2784 method_8621() { return null; }
    default boolean method_8628(class_2680 state, class_2338 pos, class_3726 context) { return false; }
}
