// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/ConnectingBlock */
public class class_2429 extends class_2248 {
    public static class_2746 field_11327 = null;
    public static class_2746 field_11328 = null;
    public static java.util.Map<class_2350, class_2746> field_11329 = null;
    public static class_2746 field_11330 = null;
    public static class_2746 field_11331 = null;
    public static class_2746 field_11332 = null;
    public class_265[] field_11333;
    public static class_2746 field_11335 = null;
    public class_2429() {}
    public class_2429(float radius, class_4970.class_2251 settings) {}
}
