// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/LunarWorldView */
public interface class_5424 extends class_4538 {
}
