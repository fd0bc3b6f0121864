// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/feature/ConfiguredFeature */
public class class_2975<FC extends class_3037, F extends class_3031<FC>> {
    public class_2975() {}
}
