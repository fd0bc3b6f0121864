// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/AliasedBlockItem */
public class class_1798 extends class_1747 {
    public class_1798() {}
    public class_1798(class_2248 block, class_1792.class_1793 settings) { super(block, settings); }
    /** getTranslationKey: the item's own key (a BlockItem's would be its block's). */
    @Override
    public java.lang.String method_7876() { return method_7869(); }
}
