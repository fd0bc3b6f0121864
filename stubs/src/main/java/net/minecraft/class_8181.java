// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** inventory/SingleStackInventory */
public interface class_8181 extends class_1263 {

    /** inventory/SingleStackInventory$SingleStackBlockEntityInventory */
    public static interface class_9210 extends class_8181 {
    }
}
