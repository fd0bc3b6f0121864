// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/shape/VoxelShape */
public abstract class class_265 {
    /** The shape as a list of boxes (no merging). */
    final java.util.List<class_238> boxes;
    public void method_1089(class_259.class_260 consumer) { boxes.forEach(b -> consumer.consume(b.field_1323, b.field_1322, b.field_1321, b.field_1320, b.field_1325, b.field_1324)); }
    public java.util.List<class_238> method_1090() { return boxes; }
    public class_265 method_1096(double x, double y, double z) { return class_259.of(boxes.stream().map(b -> b.method_989(x, y, z)).toList()); }
    public class_265 method_1097() { return this; }
    public double method_1105(class_2350.class_2351 axis) { return 0; }
    public boolean method_1110() { return boxes.isEmpty(); }
    protected class_265() { this(java.util.List.of()); }
    class_265(java.util.List<class_238> boxes) { this.boxes = boxes; }
}
