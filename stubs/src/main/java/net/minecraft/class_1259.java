// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/boss/BossBar */
public abstract class class_1259 {
    public class_1259 method_5406(boolean darkenSky) { return null; }
    public void method_5408(float percent) {}
    public void method_5413(class_2561 name) {}
    public void method_5416(class_1259.class_1260 color) {}
    protected class_1259() {}

    /** entity/boss/BossBar$Color */
    public static enum class_1260 {
        field_5788, field_5780, field_5784, field_5785, field_5782, field_5783, field_5786;
    }

    /** entity/boss/BossBar$Style */
    public static enum class_1261 {
        field_5795, field_5796, field_5791, field_5793, field_5790;
    }
}
