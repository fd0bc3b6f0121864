// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/boss/BossBar: a bar's id, name, percent, colour, style and properties. */
public abstract class class_1259 {
    private final java.util.UUID field_5772;
    protected class_2561 field_5777;
    protected float field_5774 = 1.0F;
    protected class_1259.class_1260 field_5778;
    protected class_1259.class_1261 field_5779;
    protected boolean field_5776, field_5775, field_5773;
    public java.util.UUID method_5407() { return field_5772; }
    public class_2561 method_5414() { return field_5777; }
    public float method_5412() { return field_5774; }
    public class_1259.class_1260 method_5420() { return field_5778; }
    public class_1259.class_1261 method_5415() { return field_5779; }
    public boolean method_5417() { return field_5776; }
    public boolean method_5418() { return field_5775; }
    public boolean method_5419() { return field_5773; }
    public class_1259 method_5406(boolean darkenSky) { this.field_5776 = darkenSky; return this; }
    public void method_5408(float percent) { this.field_5774 = percent; }
    public void method_5413(class_2561 name) { this.field_5777 = name; }
    public void method_5416(class_1259.class_1260 color) { this.field_5778 = color; }
    public void method_5409(class_1259.class_1261 style) { this.field_5779 = style; }
    public class_1259(java.util.UUID uuid, class_2561 name, class_1259.class_1260 color, class_1259.class_1261 style) {
        this.field_5772 = uuid;
        this.field_5777 = name;
        this.field_5778 = color;
        this.field_5779 = style;
    }

    /** entity/boss/BossBar$Color: pink, blue, red, green, yellow, purple, white. */
    public static enum class_1260 {
        field_5788, field_5780, field_5784, field_5785, field_5782, field_5783, field_5786;
        /** getName */
        public java.lang.String method_5421() { return new String[] {"pink", "blue", "red", "green", "yellow", "purple", "white"}[ordinal()]; }
    }

    /** entity/boss/BossBar$Style: progress, notched 6, 10, 12 and 20. */
    public static enum class_1261 {
        field_5795, field_5796, field_5791, field_5793, field_5790;
        /** getName */
        public java.lang.String method_5425() { return new String[] {"progress", "notched_6", "notched_10", "notched_12", "notched_20"}[ordinal()]; }
    }
}
