// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/Hoglin */
public interface class_5137 {
    int method_24657();
}
