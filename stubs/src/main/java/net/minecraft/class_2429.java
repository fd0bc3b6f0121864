// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/ConnectingBlock */
public class class_2429 extends class_2248 {
    public static final class_2746 field_11327 = class_2741.field_12519;
    public static final class_2746 field_11328 = class_2741.field_12527;
    public static java.util.Map<class_2350, class_2746> field_11329 = java.util.Map.of(class_2350.field_11043, class_2741.field_12489, class_2350.field_11034, class_2741.field_12487,
            class_2350.field_11035, class_2741.field_12540, class_2350.field_11039, class_2741.field_12527, class_2350.field_11036, class_2741.field_12519, class_2350.field_11033, class_2741.field_12546);
    public static final class_2746 field_11330 = class_2741.field_12546;
    public static final class_2746 field_11331 = class_2741.field_12540;
    public static final class_2746 field_11332 = class_2741.field_12489;
    public class_265[] field_11333;
    public static final class_2746 field_11335 = class_2741.field_12487;
    /**
     * This no-argument constructor builds no shapes, so field_11333 stays null; Minecraft's class
     * has no such constructor and always fills its shape table from a radius.
     */
    public class_2429() {}
    /** The shape for each set of connected sides (bit of each direction in declaration order): the core of that radius and an arm to each. */
    public class_2429(float radius, class_4970.class_2251 settings) {
        super(settings);
        field_11333 = new class_265[64];
        for (int set = 0; set < 64; set++) {
            class_265 shape = class_259.method_1081(0.5 - radius, 0.5 - radius, 0.5 - radius, 0.5 + radius, 0.5 + radius, 0.5 + radius);
            for (class_2350 d : class_2350.values()) {
                if ((set & 1 << d.ordinal()) == 0) continue;
                shape = class_259.method_1084(shape, class_259.method_1081(0.5 + Math.min(-radius, d.method_10148() * 0.5), 0.5 + Math.min(-radius, d.method_10164() * 0.5), 0.5 + Math.min(-radius, d.method_10165() * 0.5),
                        0.5 + Math.max(radius, d.method_10148() * 0.5), 0.5 + Math.max(radius, d.method_10164() * 0.5), 0.5 + Math.max(radius, d.method_10165() * 0.5)));
            }
            field_11333[set] = shape;
        }
    }
}
