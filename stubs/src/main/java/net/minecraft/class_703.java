// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/particle/Particle */
public abstract class class_703 {
    public float field_28786;
    public class_5819 field_3840;
    public float field_3841;
    public float field_3842;
    public boolean field_3843;
    public float field_3844;
    public int field_3847;
    public double field_3850;
    public double field_3852;
    public float field_3859;
    public float field_3861;
    public boolean field_3862;
    public int field_3866;
    public double field_3869;
    public class_3999 method_18122() { return null; }
    public void method_3070() {}
    public void method_3077(int maxAge) {}
    public void method_3084(float red, float green, float blue) {}
    public void method_3085() {}
    /**
     * Returns null, whereas Minecraft's scale returns the particle itself.
     */
    public class_703 method_3087(float scale) { return null; }
    /**
     * Ignores the position, which Minecraft's particle stores.
     */
    protected class_703(class_638 world, double x, double y, double z) {}
    protected class_703(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) { this(world, x, y, z); }
}
