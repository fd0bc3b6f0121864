// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/RaycastContext */
public class class_3959 {
    public class_3959() {}
    public class_3959(class_243 start, class_243 end, class_3959.class_3960 shapeType, class_3959.class_242 fluidHandling, class_1297 entity) {}
    public class_3959(class_243 start, class_243 end, class_3959.class_3960 shapeType, class_3959.class_242 fluidHandling, class_3726 shapeContext) {}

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
