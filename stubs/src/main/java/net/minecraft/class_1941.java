// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/CollisionView */
public interface class_1941 extends class_1922 {
    default boolean method_17892(class_1297 entity) { return false; }
    /**
     * Always false here, while Minecraft checks the box for block, entity and border collisions.
     */
    default boolean method_8587(class_1297 entity, class_238 box) { return false; }
    /** doesNotIntersectEntities: no other entity that blocks movement is in the entity's box. */
    default boolean method_8606(class_1297 entity) { return method_8611(entity, class_259.method_1078(entity.method_5829())); }
    default class_2784 method_8621() { return null; }
    /** canPlace: the state's collision shape there is empty, or no entity's box meets it. */
    default boolean method_8628(class_2680 state, class_2338 pos, class_3726 context) {
        class_265 shape = state.method_26194(this, pos, context);
        return shape.method_1110() || method_8611(null, shape.method_1096(pos.method_10263(), pos.method_10264(), pos.method_10260()));
    }
    /** doesNotIntersectEntities: true here; a world with entities checks them. */
    default boolean method_8611(class_1297 except, class_265 shape) { return true; }
}
