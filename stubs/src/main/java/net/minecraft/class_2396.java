// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** particle/ParticleType */
public abstract class class_2396<T extends class_2394> {
    /**
     * alwaysShow is ignored here; Minecraft keeps it.
     */
    protected class_2396(boolean alwaysShow) {}
}
