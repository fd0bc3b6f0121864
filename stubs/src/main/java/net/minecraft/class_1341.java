// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/AnimalMateGoal: an animal in love goes to a mate in love within 8 blocks, and after 60 ticks near it they breed. */
public class class_1341 extends class_1352 {
    protected class_1429 field_6404;
    private java.lang.Class<? extends class_1429> field_6403;
    protected class_1429 field_6406;
    private int field_6402;
    private double field_6407;
    public class_1341() {}
    public class_1341(class_1429 animal, double speed) { this(animal, speed, animal.getClass()); }
    public class_1341(class_1429 animal, double speed, java.lang.Class<? extends class_1429> entityClass) {
        field_6404 = animal;
        field_6407 = speed;
        field_6403 = entityClass;
        method_6265(java.util.EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }
    public boolean method_6264() {
        if (!field_6404.method_6479()) return false;
        field_6406 = method_6250();
        return field_6406 != null;
    }
    public boolean method_6266() { return field_6406.method_5805() && field_6406.method_6479() && field_6402 < 60; }
    public void method_6270() { field_6406 = null; field_6402 = 0; }
    public void method_6268() {
        field_6404.method_5988().method_6226(field_6406, 10.0F, 40.0F);
        field_6404.method_5942().method_6335(field_6406, field_6407);
        field_6402++;
        if (field_6402 >= 60 && field_6404.method_5858(field_6406) < 9.0) method_6249();
    }
    /** findMate: the nearest living one of the class within 8 blocks it can breed with. */
    private class_1429 method_6250() {
        class_1429 best = null;
        double d = Double.MAX_VALUE;
        for (class_1429 other : field_6404.method_37908().method_8390(field_6403, field_6404.method_5829().method_1014(8.0), e -> e != field_6404 && e.method_5805())) {
            if (field_6404.method_6474(other) && field_6404.method_5858(other) < d) {
                best = other;
                d = field_6404.method_5858(other);
            }
        }
        return best;
    }
    protected void method_6249() { field_6404.method_24650((class_3218) field_6404.method_37908(), field_6406); }
}
