// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/BucketItem */
public class class_1755 extends class_1792 implements class_5633 {
    public class_1755() {}
    public class_1755(class_3611 fluid, class_1792.class_1793 settings) {}
}
