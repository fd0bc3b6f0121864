// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/CocoaBlock */
public class class_2282 extends class_2383 implements class_2256 {
    public static final class_2758 field_10779 = class_2758.method_11867("age", 0, 2);
    public class_2282() {}
}
