// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** loot/context/LootContextParameters */
public class class_181 {
    /** BLOCK_STATE: the block broken (AbstractBlock.getDroppedStacks adds it). */
    public static class_169<class_2680> field_1224 = new class_169<>();
    public static class_169<class_1297> field_1226 = new class_169<>();
    public static class_169<class_2586> field_1228 = new class_169<>();
    public static class_169<class_1799> field_1229 = new class_169<>();
    public static class_169<class_243> field_24424 = new class_169<>();
    public class_181() {}
}
