// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/sound/SoundInstance */
public interface class_1113 {
    /**
     * Null here; Minecraft makes one.
     */
    static class_5819 method_43221() { return null; }

    /** client/sound/SoundInstance$AttenuationType */
    public static enum class_1114 {
        field_5478, field_5476;
    }
}
