// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/feature/HeadFeatureRenderer */
public class class_976<T,M> extends class_3887<T,M> {
    public static void method_32798(class_4587 matrices, boolean villager) {}
    public class_976() {}
}
