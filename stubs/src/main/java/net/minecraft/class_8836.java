// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/vehicle/VehicleEntity */
public abstract class class_8836 extends class_1297 {
    /**
     * Null here, unlike Minecraft, which builds the entity's display name.
     */
    public class_2561 method_5476() { return null; }
    protected class_8836() {}
}
