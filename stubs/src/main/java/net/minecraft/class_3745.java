// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/CrossbowUser */
public interface class_3745 extends class_1603 {
    default class_1309 method_5968() { return null; }
}
