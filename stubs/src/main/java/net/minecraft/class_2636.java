// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/MobSpawnerBlockEntity */
public class class_2636 extends class_2586 implements class_8959 {
    public class_2636() {}
}
