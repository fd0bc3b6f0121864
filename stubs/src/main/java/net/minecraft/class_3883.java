// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/feature/FeatureRendererContext */
public interface class_3883<T extends class_1297, M extends class_583<T>> {
    M method_4038();
    class_2960 method_3931(T entity);
}
