// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/particle/ParticleManager */
public class class_702 {
    private final class_1059 field_18301 = new class_1059();
    /**
     * Null and no particle; Minecraft creates and adds one.
     */
    public class_703 method_3056(class_2394 parameters, double x, double y, double z, double velocityX, double velocityY, double velocityZ) { return null; }
    public void method_3058(class_703 particle) {}
    public class_702() {}
}
