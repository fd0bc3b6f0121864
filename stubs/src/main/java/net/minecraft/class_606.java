// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/model/SkeletonEntityModel */
public class class_606<T extends class_1308 & class_1603> extends class_572<T> {
    public class_606(class_630 root) { super(root); }
}
