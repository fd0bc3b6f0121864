// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/shape/VoxelShapes */
public class class_259 {
    public static class_265 method_1073() { return null; }
    public static boolean method_1074(class_265 shape1, class_265 shape2, class_247 predicate) { return false; }
    public static class_265 method_1077() { return null; }
    public static class_265 method_1078(class_238 box) { return null; }
    public static class_265 method_1081(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) { return null; }
    public static class_265 method_1082(class_265 one, class_265 two, class_247 function) { return null; }
    public static class_265 method_1084(class_265 first, class_265 second) { return null; }
    public static class_265 method_17786(class_265 first, class_265... others) { return null; }
    public class_259() {}

    /** util/shape/VoxelShapes$BoxConsumer */
    public static interface class_260 {
        void consume(double minX, double minY, double minZ, double maxX, double maxY, double maxZ);
    }
}
