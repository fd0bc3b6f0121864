// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/RegistryWorldView */
public interface class_5423 extends class_1924, class_4538, class_3747 {
    /**
     * Always null here, while Minecraft gives the top position by the heightmap.
     */
    default class_2338 method_8598(class_2902.class_2903 heightmap, class_2338 pos) { return null; }
}
