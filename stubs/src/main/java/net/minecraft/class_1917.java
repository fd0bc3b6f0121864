// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/spawner/MobSpawnerLogic */
public abstract class class_1917 {
    /** clientTick: smoke and flame at a random spot in the spawner. */
    public void method_31589(class_1937 world, class_2338 pos) {
        class_5819 random = world.method_8409();
        double x = pos.method_10263() + random.method_43058();
        double y = pos.method_10264() + random.method_43058();
        double z = pos.method_10260() + random.method_43058();
        world.method_8406(class_2398.field_11251, x, y, z, 0.0, 0.0, 0.0);
        world.method_8406(class_2398.field_11240, x, y, z, 0.0, 0.0, 0.0);
    }
    public class_2487 method_8272(class_2487 nbt) { return null; }
    public void method_8274(class_1299<?> type, class_1937 world, class_5819 random, class_2338 pos) {}
    public void method_8280(class_1937 world, class_2338 pos, class_2487 nbt) {}
    public class_1297 method_8283(class_1937 world, class_2338 pos) { return null; }
    protected class_1917() {}
}
