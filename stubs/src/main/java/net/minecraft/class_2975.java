// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/feature/ConfiguredFeature: a feature with its config, as read from data. */
public record class_2975<FC extends class_3037, F extends class_3031<FC>>(F comp_332, FC comp_333) {
    /** generate: the feature runs with this config at the origin. */
    public boolean method_12862(class_5281 world, class_2794 chunkGenerator, class_5819 random, class_2338 origin) {
        return comp_332.method_40163(comp_333, world, chunkGenerator, random, origin);
    }
}
