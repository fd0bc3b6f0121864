// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/EntityDimensions */
public class class_4048 {
    public float comp_2185;
    public float comp_2186;
    public float comp_2187;
    public float comp_2185() { return 0; }
    public float comp_2186() { return 0; }
    public float comp_2187() { return 0; }
    public class_4048 method_18383(float ratio) { return null; }
    public static class_4048 method_18384(float width, float height) { return null; }
    public class_238 method_30231(double x, double y, double z) { return null; }
    public class_238 method_30757(class_243 pos) { return null; }
    public class_4048 method_55684(class_9066.class_9067 attachments) { return null; }
    public class_4048 method_55685(float eyeHeight) { return null; }
    public class_4048() {}
}
