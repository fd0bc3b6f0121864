// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/shape/VoxelShape */
public abstract class class_265 {
    /** The shape as a list of boxes (no merging). */
    final java.util.List<class_238> boxes;
    public void method_1089(class_259.class_260 consumer) { boxes.forEach(b -> consumer.consume(b.field_1323, b.field_1322, b.field_1321, b.field_1320, b.field_1325, b.field_1324)); }
    public java.util.List<class_238> method_1090() { return boxes; }
    public class_265 method_1096(double x, double y, double z) { return class_259.of(boxes.stream().map(b -> b.method_989(x, y, z)).toList()); }
    /**
     * Returns this same shape with its boxes unmerged, unlike Minecraft, which builds a new
     * simplified shape.
     */
    public class_265 method_1097() { return this; }
    /**
     * Answers 0 on every axis whatever the boxes hold, unlike Minecraft, which gives the shape's
     * bound along that axis.
     */
    public double method_1105(class_2350.class_2351 axis) { return 0; }
    public boolean method_1110() { return boxes.isEmpty(); }
    protected class_265() { this(java.util.List.of()); }
    class_265(java.util.List<class_238> boxes) { this.boxes = boxes; }
    /** raycast: where the segment first enters one of the boxes placed at pos, and by which side; inside one just after the start, the start. */
    public class_3965 method_1092(class_243 start, class_243 end, class_2338 pos) {
        if (boxes.isEmpty()) return null;
        class_243 delta = end.method_1020(start);
        if (delta.method_1027() < 1.0E-7) return null;
        class_243 probe = start.method_1019(delta.method_1021(0.001));
        double best = Double.MAX_VALUE;
        class_2350 side = null;
        for (class_238 local : boxes) {
            class_238 box = local.method_989(pos.method_10263(), pos.method_10264(), pos.method_10260());
            if (box.method_1008(probe.field_1352, probe.field_1351, probe.field_1350)) return new class_3965(start, class_2350.method_10147((float) -delta.field_1352, (float) -delta.field_1351, (float) -delta.field_1350), pos, true);
            double[] lo = {box.field_1323, box.field_1322, box.field_1321}, hi = {box.field_1320, box.field_1325, box.field_1324};
            double[] s = {start.field_1352, start.field_1351, start.field_1350}, d = {delta.field_1352, delta.field_1351, delta.field_1350};
            double enter = 0.0, leave = 1.0;
            int axis = -1;
            boolean ok = true;
            for (int a = 0; a < 3 && ok; a++) {
                if (d[a] == 0.0) { ok = s[a] >= lo[a] && s[a] <= hi[a]; continue; }
                double t1 = (lo[a] - s[a]) / d[a], t2 = (hi[a] - s[a]) / d[a];
                if (t1 > t2) { double t = t1; t1 = t2; t2 = t; }
                if (t1 > enter) { enter = t1; axis = a; }
                leave = Math.min(leave, t2);
                ok = enter <= leave;
            }
            if (!ok || axis < 0 || enter >= best) continue;
            best = enter;
            side = switch (axis) {
                case 0 -> d[0] > 0 ? class_2350.field_11039 : class_2350.field_11034;
                case 1 -> d[1] > 0 ? class_2350.field_11033 : class_2350.field_11036;
                default -> d[2] > 0 ? class_2350.field_11043 : class_2350.field_11035;
            };
        }
        if (side == null) return null;
        return new class_3965(start.method_1019(delta.method_1021(best)), side, pos, false);
    }
}
