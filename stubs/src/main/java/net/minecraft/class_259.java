// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/shape/VoxelShapes */
public class class_259 {
    public static class_265 method_1073() { return of(java.util.List.of()); }
    /** matchesAnywhere: only AND is kept (the mod's one use): whether some box of the first shape overlaps one of the second. */
    public static boolean method_1074(class_265 shape1, class_265 shape2, class_247 predicate) {
        if (predicate != class_247.field_16896) throw new UnsupportedOperationException("only AND");
        for (class_238 a : shape1.boxes) for (class_238 b : shape2.boxes) if (a.method_994(b)) return true;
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
        // Boxes are only appended, so overlaps are kept; Minecraft merges them into one voxel
        // shape.
        java.util.List<class_238> boxes = new java.util.ArrayList<>(first.boxes);
        for (class_265 s : others) boxes.addAll(s.boxes);
        return of(boxes);
    }
    static class_265 of(java.util.List<class_238> boxes) { return new class_265(boxes) {}; }
    /** Host: whether the boxes together cover the region whole (the cells between their edges, each tested at its centre). */
    static boolean covers(java.util.List<class_238> boxes, class_238 region) {
        double[][] cuts = new double[3][];
        for (int a = 0; a < 3; a++) {
            double lo = side(region, a, false), hi = side(region, a, true);
            java.util.TreeSet<Double> at = new java.util.TreeSet<>(java.util.List.of(lo, hi));
            for (class_238 b : boxes) for (double c : new double[] {side(b, a, false), side(b, a, true)}) if (c > lo && c < hi) at.add(c);
            cuts[a] = at.stream().mapToDouble(Double::doubleValue).toArray();
        }
        for (int i = 0; i + 1 < cuts[0].length; i++)
            for (int j = 0; j + 1 < cuts[1].length; j++)
                for (int k = 0; k + 1 < cuts[2].length; k++) {
                    if (cuts[0][i + 1] - cuts[0][i] < 1.0E-7 || cuts[1][j + 1] - cuts[1][j] < 1.0E-7 || cuts[2][k + 1] - cuts[2][k] < 1.0E-7) continue;
                    double x = (cuts[0][i] + cuts[0][i + 1]) / 2, y = (cuts[1][j] + cuts[1][j + 1]) / 2, z = (cuts[2][k] + cuts[2][k + 1]) / 2;
                    if (boxes.stream().noneMatch(b -> b.method_1008(x, y, z))) return false;
                }
        return true;
    }
    /** Host: a box's min or max along an axis (0 x, 1 y, 2 z). */
    static double side(class_238 box, int axis, boolean max) {
        return switch (axis) { case 0 -> max ? box.field_1320 : box.field_1323; case 1 -> max ? box.field_1325 : box.field_1322; default -> max ? box.field_1324 : box.field_1321; };
    }
    /** Host: the boxes cover the block's cube whole and reach nowhere beyond it (Block.isShapeFullCube: the same as VoxelShapes.fullCube). */
    static boolean fullCube(java.util.List<class_238> boxes) {
        for (class_238 b : boxes) for (int a = 0; a < 3; a++) if (side(b, a, false) < -1.0E-7 || side(b, a, true) > 1.0 + 1.0E-7) return false;
        return covers(boxes, new class_238(0, 0, 0, 1, 1, 1));
    }
    public class_259() {}

    /** util/shape/VoxelShapes$BoxConsumer */
    public static interface class_260 {
        void consume(double minX, double minY, double minZ, double maxX, double maxY, double maxZ);
    }
}
