// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/BedBlock */
public class class_2244 extends class_2383 implements class_2343 {
    public class_2244() {}
}
