// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/shape/VoxelShape */
public abstract class class_265 {
    public void method_1089(class_259.class_260 consumer) {}
    public java.util.List<class_238> method_1090() { return null; }
    public class_265 method_1096(double x, double y, double z) { return null; }
    public class_265 method_1097() { return null; }
    public double method_1105(class_2350.class_2351 axis) { return 0; }
    public boolean method_1110() { return false; }
    protected class_265() {}
}
