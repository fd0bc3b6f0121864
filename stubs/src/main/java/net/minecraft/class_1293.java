// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/effect/StatusEffectInstance */
public class class_1293 implements java.lang.Comparable<class_1293> {
    private final class_6880<class_1291> type;
    private int duration, amplifier;
    private boolean ambient, showParticles, showIcon;

    public class_1293(class_1293 instance) { this(instance.type, instance.duration, instance.amplifier, instance.ambient, instance.showParticles, instance.showIcon); }
    public class_1293(class_6880<class_1291> effect) { this(effect, 0, 0); }
    public class_1293(class_6880<class_1291> effect, int duration) { this(effect, duration, 0); }
    public class_1293(class_6880<class_1291> effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }
    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) { this(effect, duration, amplifier, ambient, showParticles, showIcon, null); }
    /**
     * hiddenEffect is ignored; Minecraft keeps it to return to once this effect ends.
     */
    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon, class_1293 hiddenEffect) {
        this.type = effect; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient; this.showParticles = showParticles; this.showIcon = showIcon;
    }
    public boolean method_48559() { return duration == -1; }
    /** isActive: infinite, or time left. */
    public boolean method_48562() { return method_48559() || duration > 0; }
    /** lastsShorterThan */
    public boolean method_48561(class_1293 effect) { return !method_48559() && (duration < effect.duration || effect.method_48559()); }
    /** upgrade: the same effect added again takes a higher amplifier (with its time), or at the same amplifier a longer time; returns whether it changed. */
    public boolean method_5590(class_1293 that) {
        boolean changed = false;
        // Minecraft also keeps a weaker, longer effect as the hidden one; it is lost here.
        if (that.amplifier > amplifier) {
            amplifier = that.amplifier;
            duration = that.duration;
            changed = true;
        } else if (that.amplifier == amplifier && method_48561(that)) {
            duration = that.duration;
            changed = true;
        }
        if (that.ambient != ambient || that.showParticles != showParticles || that.showIcon != showIcon) {
            ambient = that.ambient; showParticles = that.showParticles; showIcon = that.showIcon;
            changed = true;
        }
        return changed;
    }
    /**
     * update (the entity's tickStatusEffects): while active, the effect's tick action where it applies at this time
     * (canApplyUpdateEffect; an action answering false ends the effect), then a tick off the time; whether it is still active.
     */
    public boolean method_5585(class_1309 entity, Runnable overwriteCallback) {
        // overwriteCallback never runs here; Minecraft runs it when a hidden effect takes over.
        if (!method_48562()) return false;
        int time = method_48559() ? entity.field_6012 : duration;
        if (type.comp_349().method_5552(time, amplifier) && !type.comp_349().method_5572(entity, amplifier)) return false;
        method_5588();
        return method_48562();
    }
    /** updateDuration: a tick off a finite time. */
    private int method_5588() { if (!method_48559()) --duration; return duration; }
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
