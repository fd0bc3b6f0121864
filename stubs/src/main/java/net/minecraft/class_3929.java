// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/ingame/HandledScreens */
public class class_3929 {
    public static void method_17542(class_3917 type, class_3929.class_3930 provider) {}
    public class_3929() {}

    /** client/gui/screen/ingame/HandledScreens$Provider */
    public static interface class_3930<T,U> {
    }
}
