// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/model/ZombieEntityModel */
public class class_623<T extends class_1642> extends class_3968<T> {
    public class_623(class_630 root) { super(root); }
}
