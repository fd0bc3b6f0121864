// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/TntBlock */
public class class_2530 extends class_2248 {
    public class_2530() {}
    public class_2530(class_4970.class_2251 settings) { super(settings); }
}
