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
