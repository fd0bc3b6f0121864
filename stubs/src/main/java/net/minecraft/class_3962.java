// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/ComposterBlock */
public class class_3962 extends class_2248 implements class_3954 {
    public static it.unimi.dsi.fastutil.objects.Object2FloatMap<class_1935> field_17566 = new it.unimi.dsi.fastutil.objects.Object2FloatOpenHashMap<>();
    /**
     * Null here; Minecraft always gives an inventory matching the fill level.
     */
    public class_1278 method_17680(class_2680 state, class_1936 world, class_2338 pos) { return null; }
    public class_3962() {}
}
