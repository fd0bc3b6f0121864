// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/effect/StatusEffectInstance */
public class class_1293 implements java.lang.Comparable<class_1293> {
    public boolean method_48559() { return false; }
    public int method_5578() { return 0; }
    public class_6880<class_1291> method_5579() { return null; }
    public boolean method_5581() { return false; }
    public int method_5584() { return 0; }
    public boolean method_5591() { return false; }
    public boolean method_5592() { return false; }
    public int compareTo(class_1293 other) { return 0; }
    public class_1293() {}
    public class_1293(class_1293 instance) {}
    public class_1293(class_6880<class_1291> effect) {}
    public class_1293(class_6880<class_1291> effect, int duration) {}
    public class_1293(class_6880<class_1291> effect, int duration, int amplifier) {}
    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean visible) {}
    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {}
    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon, class_1293 hiddenEffect) {}
    public class_1293(class_6880<class_1291> effect, class_1293.class_9195 parameters) {}

    /** entity/effect/StatusEffectInstance$Parameters */
    public static class class_9195 {
        public class_9195() {}
    }
}
