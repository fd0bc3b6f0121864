// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/SignBlock */
public class class_2508 extends class_2478 {
    public class_2508() {}
    public class_2508(class_4719 type, class_4970.class_2251 settings) {}
}
