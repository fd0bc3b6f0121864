// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/control/LookControl */
public class class_1333 {
    public void method_19615(class_243 direction) {}
    /**
     * Does nothing here; Minecraft's turns the mob's head towards the entity over the next ticks.
     */
    public void method_6226(class_1297 entity, float maxYawChange, float maxPitchChange) {}
    public class_1333() {}
}
