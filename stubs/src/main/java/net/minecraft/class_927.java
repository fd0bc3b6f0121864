// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/MobEntityRenderer */
public abstract class class_927<T,M> extends class_922<T,M> {
    protected class_927() {}
}
