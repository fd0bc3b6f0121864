// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/model/AbstractZombieModel */
public abstract class class_3968<T extends class_1588> extends class_572<T> {
    protected class_3968(class_630 root) { super(root); }
}
