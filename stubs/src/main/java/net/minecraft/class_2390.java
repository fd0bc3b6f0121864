// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** particle/DustParticleEffect */
public class class_2390 extends class_9679 {
    public class_2390() {}
    /**
     * Color and scale are dropped here; Minecraft keeps them.
     */
    public class_2390(org.joml.Vector3f color, float scale) {}
}
