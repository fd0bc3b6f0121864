// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/model/SlimeEntityModel */
public class class_609<T extends class_1297> extends class_5597<T> {
    public class_609(class_630 root) {}
}
