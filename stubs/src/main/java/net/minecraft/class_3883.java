// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/feature/FeatureRendererContext */
public interface class_3883<T,M> {
    default class_2960 method_3931(class_1297 entity) { return null; }
    default class_583 method_4038() { return null; }
}
