// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/ChatScreen */
public class class_408 extends class_437 {
    protected class_342 field_2382;
    public class_408() {}
}
