// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/pathing/BirdNavigation */
public class class_1407 extends class_1409 {
    public void method_6331(boolean canEnterOpenDoors) {}
    public void method_6332(boolean canPathThroughDoors) {}
    public class_1407() {}
    public class_1407(class_1308 mob, class_1937 world) {}
}
