// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** particle/AbstractDustParticleEffect */
public abstract class class_9679 implements class_2394 {
    protected class_9679() {}
}
