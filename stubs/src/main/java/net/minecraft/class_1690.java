// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/vehicle/BoatEntity */
public class class_1690 extends class_8836 implements class_9817, class_7988<class_1690.class_1692> {
    public class_2561 method_5476() { return null; }
    public class_1690() {}

    /** entity/vehicle/BoatEntity$Type */
    public static enum class_1692 implements class_3542 {
        /**
         * These constants hold no planks block or name here, unlike the game's boat types.
         */
        field_7727, field_7728, field_7729, field_7730, field_7725, field_42681, field_7723, field_37506, field_40161;
    }
}
