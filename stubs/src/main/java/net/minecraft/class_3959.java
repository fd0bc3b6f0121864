// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/RaycastContext */
public class class_3959 {
    private class_243 field_17553, field_17554;
    private class_3959.class_3960 field_17555;
    private class_3959.class_242 field_17556;
    public class_3959() {}
    public class_3959(class_243 start, class_243 end, class_3959.class_3960 shapeType, class_3959.class_242 fluidHandling, class_1297 entity) { this(start, end, shapeType, fluidHandling, (class_3726) null); }
    public class_3959(class_243 start, class_243 end, class_3959.class_3960 shapeType, class_3959.class_242 fluidHandling, class_3726 shapeContext) { field_17553 = start; field_17554 = end; field_17555 = shapeType; field_17556 = fluidHandling; }
    public class_243 method_17750() { return field_17553; }
    public class_243 method_17747() { return field_17554; }
    /** getBlockShape: the collision shape (COLLIDER, FALLDAMAGE_RESETTING), else the outline (OUTLINE, VISUAL). */
    public class_265 method_17748(class_2680 state, class_1922 world, class_2338 pos) {
        // The shape context is dropped here; Minecraft uses it, the camera-collision shape for
        // VISUAL and a tag check for FALLDAMAGE_RESETTING.
        return field_17555 == class_3960.field_17558 || field_17555 == class_3960.field_36337 ? state.method_26220(world, pos) : state.method_26204().method_9530(state, world, pos, class_3726.method_16194());
    }
    /** getFluidShape: a handled fluid's block up to its height (NONE handles none, SOURCE_ONLY still fluids, WATER water, ANY all). */
    public class_265 method_17749(class_3610 state, class_1922 world, class_2338 pos) {
        boolean handled = !state.method_15769() && switch (field_17556) {
            case field_1348 -> false;
            case field_1345 -> state.method_15771();
            case field_36338 -> state.method_15767(class_3486.field_15517);
            default -> true;
        };
        return handled ? class_259.method_1081(0, 0, 0, 1, state.method_15763(world, pos), 1) : class_259.method_1073();
    }

    /** world/RaycastContext$FluidHandling */
    public static enum class_242 {
        field_1348, field_1345, field_1347, field_36338;
    }

    /** world/RaycastContext$ShapeType */
    public static enum class_3960 implements class_3959.class_3961 {
        field_17558, field_17559, field_23142, field_36337;
    }

    /** world/RaycastContext$ShapeProvider */
    public static interface class_3961 {
    }
}
