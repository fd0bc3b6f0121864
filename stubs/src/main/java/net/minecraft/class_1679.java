// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/projectile/SpectralArrowEntity */
public class class_1679 extends class_1665 {
    /**
     * Unlike Minecraft, gives null.
     */
    public class_2561 method_5476() { return null; }
    public class_1679() {}
}
