// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/vehicle/StorageMinecartEntity */
public abstract class class_1693 extends class_1688 implements class_7265 {
    /**
     * Both give null here, which the game's entity never does.
     */
    public class_238 method_5829() { return null; }
    public class_2561 method_5476() { return null; }
    protected class_1693() {}
}
