// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/model/QuadrupedEntityModel */
public class class_597<T extends class_1297> extends class_4592<T> {
    public class_597() {}
}
