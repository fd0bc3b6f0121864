// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/stateprovider/BlockStateProvider */
public abstract class class_4651 {
    public abstract class_2680 method_23455(class_5819 random, class_2338 pos);
}
