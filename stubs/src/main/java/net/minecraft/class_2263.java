// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/FluidDrainable */
public interface class_2263 {
    /** tryDrainFluid: the filled bucket taken out of it (nothing where the host's block leaves it out). */
    default class_1799 method_9700(class_1657 player, class_1936 world, class_2338 pos, class_2680 state) { return class_1799.field_8037; }
}
