// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/DaylightDetectorBlock */
public class class_2309 extends class_2237 {
    public class_2309() {}
}
