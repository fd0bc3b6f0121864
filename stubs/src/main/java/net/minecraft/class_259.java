// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/shape/VoxelShapes */
public class class_259 {
    public static class_265 method_1073() { return of(java.util.List.of()); }
    /**
     * matchesAnywhere: whether the function of "in the first shape" and "in the second" holds at some point of space. The
     * space is cut by every box's faces into cells, each wholly in or out of each shape; a function true outside both is refused.
     */
    public static boolean method_1074(class_265 shape1, class_265 shape2, class_247 predicate) {
        if (predicate.apply(false, false)) throw new IllegalArgumentException();
        java.util.List<class_238> all = new java.util.ArrayList<>(shape1.boxes);
        all.addAll(shape2.boxes);
        double[][] cuts = new double[3][];
        for (int axis = 0; axis < 3; axis++) {
            java.util.TreeSet<Double> at = new java.util.TreeSet<>();
            for (class_238 b : all) {
                at.add(axis == 0 ? b.field_1323 : axis == 1 ? b.field_1322 : b.field_1321);
                at.add(axis == 0 ? b.field_1320 : axis == 1 ? b.field_1325 : b.field_1324);
            }
            cuts[axis] = at.stream().mapToDouble(Double::doubleValue).toArray();
        }
        for (int i = 0; i + 1 < cuts[0].length; i++)
            for (int j = 0; j + 1 < cuts[1].length; j++)
                for (int k = 0; k + 1 < cuts[2].length; k++) {
                    double x = (cuts[0][i] + cuts[0][i + 1]) / 2, y = (cuts[1][j] + cuts[1][j + 1]) / 2, z = (cuts[2][k] + cuts[2][k + 1]) / 2;
                    if (predicate.apply(shape1.boxes.stream().anyMatch(b -> b.method_1008(x, y, z)), shape2.boxes.stream().anyMatch(b -> b.method_1008(x, y, z)))) return true;
                }
        return false;
    }
    public static class_265 method_1077() { return method_1081(0, 0, 0, 1, 1, 1); }
    public static class_265 method_1078(class_238 box) { return of(java.util.List.of(box)); }
    public static class_265 method_1081(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) { return method_1078(new class_238(minX, minY, minZ, maxX, maxY, maxZ)); }
    /** Only the union (OR) is kept: shapes here are lists of boxes. */
    public static class_265 method_1082(class_265 one, class_265 two, class_247 function) {
        if (function != class_247.field_1366) throw new UnsupportedOperationException("only OR");
        return method_1084(one, two);
    }
    public static class_265 method_1084(class_265 first, class_265 second) { return method_17786(first, second); }
    public static class_265 method_17786(class_265 first, class_265... others) {
        java.util.List<class_238> boxes = new java.util.ArrayList<>(first.boxes);
        for (class_265 s : others) boxes.addAll(s.boxes);
        return of(boxes);
    }
    static class_265 of(java.util.List<class_238> boxes) { return new class_265(boxes) {}; }
    public class_259() {}

    /** util/shape/VoxelShapes$BoxConsumer */
    public static interface class_260 {
        void consume(double minX, double minY, double minZ, double maxX, double maxY, double maxZ);
    }
}
