// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/CandleCakeBlock */
public class class_5545 extends class_5540 {
    public class_5545() {}
}
