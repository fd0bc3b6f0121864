// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** inventory/RecipeInputInventory */
public interface class_8566 extends class_1263, class_1737 {
    class_9694 method_59961();
    int method_17397();
    int method_17398();
    java.util.List<class_1799> method_51305();
}
