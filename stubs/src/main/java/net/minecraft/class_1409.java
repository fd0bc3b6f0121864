// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/pathing/MobNavigation */
public class class_1409 extends class_1408 {
    public class_1409() {}
}
