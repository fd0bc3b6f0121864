// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/pathing/MobNavigation: a walker's (a mob's default). */
public class class_1409 extends class_1408 {
    public class_1409() {}
    public class_1409(class_1308 mob, class_1937 world) { super(mob, world); }
}
