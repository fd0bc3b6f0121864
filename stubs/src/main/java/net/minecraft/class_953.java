// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/FlyingItemEntityRenderer */
public class class_953<T> extends class_897<T> {
    public class_953() {}
    public class_953(class_5617.class_5618 ctx, float scale, boolean lit) {}
}
