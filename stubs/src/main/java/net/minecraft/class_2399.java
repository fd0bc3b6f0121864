// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/LadderBlock */
public class class_2399 extends class_2248 implements class_3737 {
    public static final class_2753 field_11253 = class_2741.field_12481;
    public class_2399() {}
    public class_2399(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_11253, class_2350.field_11043).method_11657(class_2741.field_12508, false));
    }
    protected void method_9515(class_2689.class_2690<class_2248,class_2680> builder) { builder.method_11667(field_11253, class_2741.field_12508); }
    /** getOutlineShape: a board 3/16 thick against the block it hangs on (the side opposite its facing). */
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return switch (state.method_11654(field_11253)) {
            case field_11043 -> method_9541(0.0, 0.0, 13.0, 16.0, 16.0, 16.0);
            case field_11035 -> method_9541(0.0, 0.0, 0.0, 16.0, 16.0, 3.0);
            case field_11039 -> method_9541(13.0, 0.0, 0.0, 16.0, 16.0, 16.0);
            default -> method_9541(0.0, 0.0, 0.0, 3.0, 16.0, 16.0);
        };
    }
}
