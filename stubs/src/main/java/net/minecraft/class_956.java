// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/TntEntityRenderer */
public class class_956 extends class_897<class_1541> {
    public class_956(class_5617.class_5618 ctx) { super(ctx); }

    /**
     * This gives null, while Minecraft's gives the block atlas texture.
     */
    public class_2960 method_3931(class_1541 entity) { return null; }
}
