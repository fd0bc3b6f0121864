// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/DecoratedPotBlockEntity */
public class class_8172 extends class_2586 implements class_8181.class_9210 {
    public class_8172() {}
}
