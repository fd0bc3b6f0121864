// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/CreeperEntity */
public class class_1548 extends class_1588 {
    private static final class_2940<Boolean> field_7224 = null;
    public class_2561 method_5476() { return null; }
    public class_1548() {}
}
