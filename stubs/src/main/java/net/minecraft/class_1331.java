// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/control/FlightMoveControl */
public class class_1331 extends class_1335 {
    public class_1331() {}
    public class_1331(class_1308 entity, int maxPitchChange, boolean noGravity) {}
}
