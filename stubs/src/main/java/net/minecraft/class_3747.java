// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/ModifiableTestableWorld */
public interface class_3747 extends class_3746, class_1945 {
}
