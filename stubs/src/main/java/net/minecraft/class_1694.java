// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/vehicle/ChestMinecartEntity */
public class class_1694 extends class_1693 {
    /**
     * Both give null here, which the game's entity never does.
     */
    public class_238 method_5829() { return null; }
    public class_2561 method_5476() { return null; }
    public class_1694() {}
}
