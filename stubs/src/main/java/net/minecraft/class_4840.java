// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/model/PiglinEntityModel */
public class class_4840<T extends class_1308> extends class_591<T> {
    public class_4840(class_630 root) { super(root, false); }
}
