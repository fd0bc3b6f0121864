// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** resource/ResourceManager */
public interface class_3300 extends class_5912 {
}
