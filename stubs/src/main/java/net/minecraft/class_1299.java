// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/EntityType */
public class class_1299<T extends class_1297> implements class_7695, class_5575<class_1297,T> {
    public static class_1299 field_17713 = null;
    public static class_1299 field_17714 = null;
    public static class_1299 field_38095 = null;
    public static class_1299 field_38384 = null;
    public static class_1299 field_40116 = null;
    public static class_1299 field_42457 = null;
    public static class_1299 field_42622 = null;
    public static class_1299 field_47244 = null;
    public static class_1299 field_47754 = null;
    public static class_1299 field_49148 = null;
    public static class_1299 field_6046 = null;
    public static class_1299 field_6048 = null;
    public static class_1299 field_6051 = null;
    public static class_1299 field_6054 = null;
    public static class_1299 field_6077 = null;
    public static class_1299 field_6078 = null;
    public static class_1299 field_6085 = null;
    public static class_1299<class_1452> field_6093 = null;
    public static class_1299<class_1657> field_6097 = null;
    public static class_1299<class_1538> field_6112 = null;
    public static class_1299 field_6115 = null;
    public static class_1299<class_1694> field_6126 = null;
    public static class_1299 field_6128 = null;
    public static class_1299<class_1531> field_6131 = null;
    public static class_1299<class_1428> field_6132 = null;
    public static class_1299 field_6137 = null;
    public static class_1299 field_6140 = null;
    public static class_1299 field_6145 = null;
    public static class_1299 field_6147 = null;
    public class_4048 method_18386() { return null; }
    public boolean method_20210(class_6862<class_1299<?>> tag) { return false; }
    public java.lang.String method_35050() { return null; }
    public java.lang.String method_5882() { return null; }
    public T method_5883(class_1937 world) { return null; }
    public static class_2960 method_5890(class_1299<?> type) { return null; }
    public static java.util.Optional<class_1297> method_5892(class_2487 nbt, class_1937 world) { return null; }
    public class_2561 method_5897() { return null; }
    public class_1299() {}

    /** entity/EntityType$Builder */
    public static class class_1300<T extends class_1297> {
        public class_1299.class_1300<T> method_17687(float width, float height) { return null; }
        public class_1299.class_1300<T> method_19947() { return null; }
        public class_1299.class_1300<T> method_27299(int maxTrackingRange) { return null; }
        public class_1299.class_1300<T> method_27300(int trackingTickInterval) { return null; }
        public class_1299.class_1300<T> method_5901() { return null; }
        public static <T extends class_1297> class_1299.class_1300<T> method_5903(class_1299.class_4049<T> factory, class_1311 spawnGroup) { return null; }
        public class_1299<T> method_5905(java.lang.String id) { return null; }
        public class_1300() {}
    }

    /** entity/EntityType$EntityFactory */
    public static interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
