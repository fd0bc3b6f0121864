// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/Flutterer */
public interface class_1432 {
    boolean method_6581();
}
