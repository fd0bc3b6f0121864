// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/RedstoneBlock: a power source of 15 to every side. */
public class class_2436 extends class_2248 {
    public class_2436(class_4970.class_2251 settings) { super(settings); }
    protected boolean method_9506(class_2680 state) { return true; }
    protected int method_9524(class_2680 state, class_1922 world, class_2338 pos, class_2350 direction) { return 15; }
}
