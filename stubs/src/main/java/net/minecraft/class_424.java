// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/MessageScreen */
public class class_424 extends class_437 {
    public class_424(class_2561 text) { super(text); }
}
