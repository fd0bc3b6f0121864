// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/TallPlantBlock */
public class class_2320 extends class_2261 {
    /** placeAt: the plant's lower half there, its upper half above. */
    public static void method_10021(class_1936 world, class_2680 state, class_2338 pos, int flags) {
        world.method_8652(pos, state.method_11657(class_2741.field_12533, class_2756.field_12607), flags);
        world.method_8652(pos.method_10084(), state.method_11657(class_2741.field_12533, class_2756.field_12609), flags);
    }
    public class_2320() {}
    public class_2320(class_4970.class_2251 settings) { super(settings); }
    protected void method_9515(class_2689.class_2690<class_2248,class_2680> builder) { builder.method_11667(class_2741.field_12533); }
}
