// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** stat/ServerStatHandler */
public class class_3442 extends class_3469 {
    public class_3442() {}
}
