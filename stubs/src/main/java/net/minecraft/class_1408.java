// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/pathing/EntityNavigation */
public abstract class class_1408 {
    public boolean method_6335(class_1297 entity, double speed) { return false; }
    public boolean method_6337(double x, double y, double z, double speed) { return false; }
    public void method_6340() {}
    public void method_6354(boolean canSwim) {}
    public boolean method_6357() { return false; }
    protected class_1408() {}
}
