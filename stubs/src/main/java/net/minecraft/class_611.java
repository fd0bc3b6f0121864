// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/model/SpiderEntityModel */
public class class_611<T extends class_1297> extends class_5597<T> {
    /**
     * Root is ignored here; Minecraft's model takes its parts from it.
     */
    public class_611(class_630 root) {}
}
