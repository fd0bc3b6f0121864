// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/BrushableBlockEntity */
public class class_8174 extends class_2586 {
    public class_8174() {}
}
