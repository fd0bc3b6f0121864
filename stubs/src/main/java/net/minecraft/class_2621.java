// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/LootableContainerBlockEntity */
public abstract class class_2621 extends class_2624 implements class_8934 {
    public class_2561 method_5476() { return null; }
    protected class_2621() {}
    protected class_2621(class_2591<?> blockEntityType, class_2338 blockPos, class_2680 blockState) { super(blockEntityType, blockPos, blockState); }
}
