// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/AbstractChestBlock */
public abstract class class_4739 extends class_2237 {
    protected class_4739() {}
    protected class_4739(class_4970.class_2251 settings) { super(settings); }
}
