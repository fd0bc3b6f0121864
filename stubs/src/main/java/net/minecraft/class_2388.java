// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** particle/BlockStateParticleEffect */
public class class_2388 implements class_2394 {
    public class_2388() {}
    /**
     * Type and state are dropped here; Minecraft keeps them.
     */
    public class_2388(class_2396<class_2388> type, class_2680 blockState) {}
}
