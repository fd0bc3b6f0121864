// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/ingame/FurnaceScreen */
public class class_3873 extends class_489<class_3858> {
    public class_3873(class_3858 handler, class_1661 inventory, class_2561 title) { super(handler, inventory, title); }
}
