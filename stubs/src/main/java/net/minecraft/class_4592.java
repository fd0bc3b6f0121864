// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/model/AnimalModel */
public abstract class class_4592<T extends class_1297> extends class_583<T> {
    protected class_4592() {}
}
