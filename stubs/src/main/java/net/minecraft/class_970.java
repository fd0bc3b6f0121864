// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/feature/ArmorFeatureRenderer */
public class class_970<T,M,A> extends class_3887<T,M> {
    public class_970() {}
    public class_970(class_3883 context, class_572 innerModel, class_572 outerModel, class_1092 bakery) {}
}
