// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/vehicle/VehicleInventory */
public interface class_7265 extends class_1263 {
    default class_243 method_19538() { return null; }
    default boolean method_31481() { return false; }
    default class_1937 method_37908() { return null; }
    default class_238 method_5829() { return null; }
}
