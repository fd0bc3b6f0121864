// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/input/Input */
public class class_744 {
    public boolean field_3903;
    public boolean field_3904;
    public float field_3905;
    public float field_3907;
    public boolean field_3910, field_3909, field_3908, field_3906;
    public class_744() {}
    /** tick: the input of this tick (none here; KeyboardInput reads the keys). */
    public void method_3129(boolean slowDown, float slowDownFactor) {}
}
