// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/CaveVines */
public interface class_5803 {
    public static final class_2746 field_28688 = class_2746.method_11825("berries");
}
