// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/model/EntityModel */
public abstract class class_583<T extends class_1297> extends class_3879 {
    protected class_583() {}
}
