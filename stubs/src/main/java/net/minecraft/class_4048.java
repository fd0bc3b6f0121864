// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/EntityDimensions */
public class class_4048 {
    public final float comp_2185;
    public final float comp_2186;
    public final float comp_2187;
    private class_4048(float width, float height, float eyeHeight) { comp_2185 = width; comp_2186 = height; comp_2187 = eyeHeight; }
    public float comp_2185() { return comp_2185; }
    public float comp_2186() { return comp_2186; }
    public float comp_2187() { return comp_2187; }
    public class_4048 method_18383(float ratio) { return new class_4048(comp_2185 * ratio, comp_2186 * ratio, comp_2187 * ratio); }
    public static class_4048 method_18384(float width, float height) { return new class_4048(width, height, height * 0.85F); }
    public class_238 method_30231(double x, double y, double z) { float w = comp_2185 / 2.0F; return new class_238(x - w, y, z - w, x + w, y + comp_2186, z + w); }
    public class_238 method_30757(class_243 pos) { return method_30231(pos.field_1352, pos.field_1351, pos.field_1350); }
    /**
     * Ignores the attachments and returns this, unlike Minecraft, which returns dimensions
     * carrying them.
     */
    public class_4048 method_55684(class_9066.class_9067 attachments) { return this; }
    public class_4048 method_55685(float eyeHeight) { return new class_4048(comp_2185, comp_2186, eyeHeight); }
}
