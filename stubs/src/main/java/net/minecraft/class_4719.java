// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/WoodType */
public class class_4719 {
    /**
     * Null here; the game registers the type and returns it.
     */
    public static class_4719 method_24027(class_4719 type) { return null; }
    public class_4719() {}
    public class_4719(java.lang.String name, class_8177 setType) {}
}
