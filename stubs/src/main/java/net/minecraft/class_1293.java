// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/effect/StatusEffectInstance */
public class class_1293 implements java.lang.Comparable<class_1293> {
    private final class_6880<class_1291> type;
    private final int duration, amplifier;
    private final boolean ambient, showParticles, showIcon;

    public class_1293(class_1293 instance) { this(instance.type, instance.duration, instance.amplifier, instance.ambient, instance.showParticles, instance.showIcon); }
    public class_1293(class_6880<class_1291> effect) { this(effect, 0, 0); }
    public class_1293(class_6880<class_1291> effect, int duration) { this(effect, duration, 0); }
    public class_1293(class_6880<class_1291> effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }
    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) { this(effect, duration, amplifier, ambient, showParticles, showIcon, null); }
    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon, class_1293 hiddenEffect) {
        this.type = effect; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient; this.showParticles = showParticles; this.showIcon = showIcon;
    }
    public boolean method_48559() { return duration == -1; }
    public int method_5578() { return amplifier; }
    public class_6880<class_1291> method_5579() { return type; }
    public boolean method_5581() { return showParticles; }
    public int method_5584() { return duration; }
    public boolean method_5591() { return ambient; }
    public boolean method_5592() { return showIcon; }
    public int compareTo(class_1293 other) {
        if ((duration > 32147 || other.duration > 32147) && ambient == other.ambient) return Integer.compare(other.amplifier, amplifier);
        return ambient != other.ambient ? Boolean.compare(ambient, other.ambient) : Integer.compare(other.duration, duration);
    }
    @Override public String toString() { return type.comp_349() + " x " + (amplifier + 1) + ", Duration: " + duration; }

    /** entity/effect/StatusEffectInstance$Parameters */
    public static class class_9195 {
        public class_9195() {}
    }
}
