// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/model/EndermanEntityModel */
public class class_566<T extends class_1309> extends class_572<T> {
    public class_566(class_630 root) { super(root); }
}
