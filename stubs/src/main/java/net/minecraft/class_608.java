// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/model/SnowGolemEntityModel */
public class class_608<T extends class_1297> extends class_5597<T> {
    /**
     * Root is ignored here; Minecraft's model takes its parts from it.
     */
    public class_608(class_630 root) {}
}
