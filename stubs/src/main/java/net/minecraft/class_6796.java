// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/feature/PlacedFeature */
public class class_6796 {
    public class_6796() {}
}
