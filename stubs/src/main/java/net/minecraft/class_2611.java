// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/EnderChestBlockEntity */
public class class_2611 extends class_2586 implements class_2618 {
    public class_2611() {}
}
