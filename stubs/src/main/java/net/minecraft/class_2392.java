// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** particle/ItemStackParticleEffect */
public class class_2392 implements class_2394 {
    public class_2392() {}
    /**
     * Type and stack are dropped here; Minecraft keeps them.
     */
    public class_2392(class_2396<class_2392> type, class_1799 stack) {}
}
