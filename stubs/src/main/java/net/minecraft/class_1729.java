// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/AbstractRecipeScreenHandler */
public abstract class class_1729 extends class_1703 {
    protected class_1729() {}
    protected class_1729(class_3917<?> type, int syncId) { super(type, syncId); }
}
