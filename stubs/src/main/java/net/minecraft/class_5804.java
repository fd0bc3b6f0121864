// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/CaveVinesBodyBlock */
public class class_5804 extends class_4864 implements class_5803 {
    public class_5804() {}
}
