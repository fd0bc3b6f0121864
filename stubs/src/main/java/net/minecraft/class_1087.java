// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/model/BakedModel */
public interface class_1087 {
    default java.util.List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random) { return null; }
    default class_809 method_4709() { return null; }
    default class_1058 method_4711() { return null; }
}
