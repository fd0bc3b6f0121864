// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/texture/TextureManager */
public class class_1060 {
    private final java.util.Map<class_2960, class_1044> textures = new java.util.HashMap<>();
    public void method_4616(class_2960 id, class_1044 texture) { textures.put(id, texture); }
    /** Host: textures are not loaded; an unknown id gets an empty texture. */
    public class_1044 method_4619(class_2960 id) { return textures.computeIfAbsent(id, i -> new class_1044() {}); }
    public class_1060() {}
}
