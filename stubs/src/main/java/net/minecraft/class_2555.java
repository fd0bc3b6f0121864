// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/WallTorchBlock: a torch on a wall, leaning out towards its facing. */
public class class_2555 extends class_2527 {
    public static final class_2753 field_11731 = class_2741.field_12481;
    public class_2555(class_2400 particle, class_4970.class_2251 settings) {
        super(particle, settings);
        method_9590(method_9564().method_11657(field_11731, class_2350.field_11043));
    }
    protected void method_9515(class_2689.class_2690<class_2248,class_2680> builder) { builder.method_11667(field_11731); }
    /** getOutlineShape (getBoundingShape): the stick against the wall behind it, by its facing. */
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return switch (state.method_11654(field_11731)) {
            case field_11043 -> method_9541(5.5, 3.0, 11.0, 10.5, 13.0, 16.0);
            case field_11035 -> method_9541(5.5, 3.0, 0.0, 10.5, 13.0, 5.0);
            case field_11039 -> method_9541(11.0, 3.0, 5.5, 16.0, 13.0, 10.5);
            default -> method_9541(0.0, 3.0, 5.5, 5.0, 13.0, 10.5);
        };
    }
}
