// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ItemPlacementContext */
public class class_1750 extends class_1838 {
    public class_2350 method_7715() { return null; }
    public boolean method_7716() { return false; }
    public boolean method_7717() { return false; }
    public class_2350[] method_7718() { return null; }
    public class_1750(class_1937 world, class_1657 playerEntity, class_1268 hand, class_1799 itemStack, class_3965 hitResult) {}
    public class_1750() {}
    public class_1750(class_1657 player, class_1268 hand, class_1799 stack, class_3965 hitResult) {}
    public class_1750(class_1838 context) {}
}
