// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/CropBlock */
public class class_2302 extends class_2261 implements class_2256 {
    /** AGE: 0 to 7. */
    public static final class_2758 field_10835 = class_2741.field_12550;
    /** isMature: the age at its maximum. */
    public boolean method_9825(class_2680 state) { return state.method_11654(field_10835) >= 7; }
    protected void method_9515(class_2689.class_2690<class_2248,class_2680> builder) { builder.method_11667(field_10835); }
    public class_2302() {}
    public class_2302(class_4970.class_2251 settings) { super(settings); }
}
