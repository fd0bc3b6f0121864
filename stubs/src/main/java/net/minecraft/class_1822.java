// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/SignItem */
public class class_1822 extends class_1827 {
    public class_1822() {}
    public class_1822(class_1792.class_1793 settings, class_2248 standingBlock, class_2248 wallBlock) { super(standingBlock, wallBlock, settings, class_2350.field_11033); }
    public class_1822(class_1792.class_1793 settings, class_2248 standingBlock, class_2248 wallBlock, class_2350 verticalAttachmentDirection) { super(standingBlock, wallBlock, settings, verticalAttachmentDirection); }
}
