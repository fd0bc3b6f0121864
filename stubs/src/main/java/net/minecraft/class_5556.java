// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/LeveledCauldronBlock */
public class class_5556 extends class_2275 {
    public static final class_2758 field_27206 = class_2741.field_12513;
    public class_5556() {}
}
