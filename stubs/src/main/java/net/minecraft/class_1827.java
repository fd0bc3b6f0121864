// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/VerticallyAttachableBlockItem */
public class class_1827 extends class_1747 {
    public class_1827() {}
    /**
     * The wall block and direction go unused here, unlike Minecraft.
     */
    public class_1827(class_2248 standingBlock, class_2248 wallBlock, class_1792.class_1793 settings, class_2350 verticalAttachmentDirection) { super(standingBlock, settings); }
}
