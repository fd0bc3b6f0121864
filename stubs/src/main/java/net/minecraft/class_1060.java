// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/texture/TextureManager */
public class class_1060 {
    public void method_4616(class_2960 id, class_1044 texture) {}
    public class_1044 method_4619(class_2960 id) { return null; }
    public class_1060() {}
}
