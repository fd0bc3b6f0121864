// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/ItemScatterer */
public class class_1264 {
    /** spawn: each stack of the list scattered at the block, as the one for an inventory. */
    public static void method_17349(class_1937 world, class_2338 pos, class_2371 stacks) {
        for (Object stack : stacks) method_5449(world, pos.method_10263(), pos.method_10264(), pos.method_10260(), (class_1799) stack);
    }
    /**
     * spawn: the stack as item entities within the block that holds (x, y, z), in pieces of 10 to 30 items
     * (the stack is used up); the host gives them no hop, so they fall from where they are made.
     */
    public static void method_5449(class_1937 world, double x, double y, double z, class_1799 stack) {
        class_5819 random = world.method_8409();
        while (!stack.method_7960()) {
            class_1542 item = new class_1542(world, Math.floor(x) + 0.125 + random.method_43058() * 0.75, Math.floor(y) + random.method_43058() * 0.75,
                    Math.floor(z) + 0.125 + random.method_43058() * 0.75, stack.method_7971(random.method_43048(21) + 10));
            world.method_8649(item);
        }
    }
    /** spawn: every stack of the inventory scattered at the block. */
    public static void method_5451(class_1937 world, class_2338 pos, class_1263 inventory) {
        for (int i = 0; i < inventory.method_5439(); i++) method_5449(world, pos.method_10263(), pos.method_10264(), pos.method_10260(), inventory.method_5438(i));
    }
    public class_1264() {}
}
