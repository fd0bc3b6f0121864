// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/profiler/Profiler */
public interface class_3695 {
}
