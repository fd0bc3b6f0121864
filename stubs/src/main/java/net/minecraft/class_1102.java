// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/sound/AbstractSoundInstance */
public abstract class class_1102 implements class_1113 {
    public boolean field_18936;
    public double field_5439;
    public class_1113.class_1114 field_5440;
    public float field_5442;
    public boolean field_5446;
    public double field_5449;
    public double field_5450;
    /**
     * Arguments ignored; Minecraft keeps them.
     */
    protected class_1102(class_3414 sound, class_3419 category, class_5819 random) {}
}
