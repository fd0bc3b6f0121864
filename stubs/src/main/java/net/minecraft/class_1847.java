// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** potion/Potions: the water potion (the one the mod names), registered as Minecraft registers it. */
public class class_1847 {
    public static class_6880<class_1842> field_8991 = method_8084("water", new class_1842());
    public class_1847() {}
    private static class_6880<class_1842> method_8084(String name, class_1842 potion) { return class_2378.method_47985(class_7923.field_41179, class_2960.method_60656(name), potion); }
}
