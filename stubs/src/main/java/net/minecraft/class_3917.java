// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/ScreenHandlerType */
public class class_3917<T extends class_1703> implements class_7695 {
    public static class_3917 field_18664 = null;
    public static class_3917 field_18665 = null;
    public static class_3917 field_18667 = null;
    public class_3917() {}
    public class_3917(class_3917.class_3918<T> factory, class_7699 requiredFeatures) {}

    /** screen/ScreenHandlerType$Factory */
    public static interface class_3918<T extends class_1703> {
        T create(int syncId, class_1661 playerInventory);
    }
}
