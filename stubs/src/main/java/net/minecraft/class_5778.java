// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/MultifaceGrowthBlock */
public abstract class class_5778 extends class_2248 {
    public static class_2746 method_33374(class_2350 direction) { return class_2429.field_11329.get(direction); }
    protected class_5778() {}
}
