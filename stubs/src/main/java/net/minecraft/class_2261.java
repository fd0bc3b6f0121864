// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/PlantBlock */
public abstract class class_2261 extends class_2248 {
    /**
     * Has no floor rule; Minecraft's plant block needs dirt or farmland below it.
     */
    protected class_2261() {}
    protected class_2261(class_4970.class_2251 settings) { super(settings); }
}
