// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/ingame/GenericContainerScreen */
public class class_476 extends class_465<class_1707> implements class_3936<class_1707> {
    public class_476(class_1707 handler, class_1661 inventory, class_2561 title) { super(handler, inventory, title); }
}
