// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/SkullBlockEntity */
public class class_2631 extends class_2586 {
    public class_2631() {}
}
