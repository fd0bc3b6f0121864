// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/FlyingItemEntityRenderer */
public class class_953<T extends class_1297 & class_3856> extends class_897<T> {
    public class_953(class_5617.class_5618 ctx, float scale, boolean lit) { super(ctx); }
    public class_953(class_5617.class_5618 ctx) { this(ctx, 1.0F, false); }

    /**
     * This gives null, while Minecraft's gives the block atlas texture.
     */
    public class_2960 method_3931(T entity) { return null; }
}
