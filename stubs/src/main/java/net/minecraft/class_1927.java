// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/explosion/Explosion */
public class class_1927 {
    public class_1309 method_8347() { return null; }
    public class_1937 field_9187;
    public it.unimi.dsi.fastutil.objects.ObjectArrayList<class_2338> field_9188;
    public double field_9189;
    public float field_9190;
    public double field_9192;
    public double field_9195;
    public class_1297 method_46406() { return null; }
    public class_243 method_55109() { return null; }
    public class_1927() {}
}
