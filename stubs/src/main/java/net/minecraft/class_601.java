// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/model/SheepEntityModel */
public class class_601<T extends class_1297> extends class_597<T> {
    /**
     * Root is ignored here; Minecraft's model takes its parts from it.
     */
    public class_601(class_630 root) {}
}
