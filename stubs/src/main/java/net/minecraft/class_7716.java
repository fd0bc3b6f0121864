// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/ChiseledBookshelfBlockEntity */
public class class_7716 extends class_2586 implements class_1263 {
    public class_7716() {}
}
