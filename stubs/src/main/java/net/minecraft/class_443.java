// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/option/SoundOptionsScreen */
public class class_443 extends class_4667 {
    public class_443() {}
    public class_443(class_437 parent, class_315 options) {}
}
