// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/sound/PositionedSoundInstance */
public class class_1109 extends class_1102 {
    /**
     * Null here; Minecraft makes an instance.
     */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) { return null; }
    public static class_1109 method_47978(class_6880 sound, float pitch) { return null; }
    public class_1109(class_3414 sound, class_3419 category, float volume, float pitch, class_5819 random, double x, double y, double z) { super(sound, category, random); }
}
