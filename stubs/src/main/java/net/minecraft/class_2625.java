// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/SignBlockEntity */
public class class_2625 extends class_2586 {
    public class_2625() {}
}
