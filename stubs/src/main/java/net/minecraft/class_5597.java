// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/model/SinglePartEntityModel */
public abstract class class_5597<T extends class_1297> extends class_583<T> {
    protected class_5597() {}
}
