// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/math/Direction */
public enum class_2350 implements class_3542 {
    field_11033, field_11036, field_11043, field_11035, field_11039, field_11034;
    public float method_10144() { return 0; }
    public static class_2350 method_10147(float x, float y, float z) { return null; }
    public int method_10148() { return 0; }
    public java.lang.String method_10151() { return null; }
    public class_2350 method_10153() { return null; }
    public class_2350 method_10160() { return null; }
    public int method_10161() { return 0; }
    public class_2382 method_10163() { return null; }
    public int method_10164() { return 0; }
    public int method_10165() { return 0; }
    public class_2350.class_2351 method_10166() { return null; }
    public static class_2350 method_10168(java.lang.String name) { return null; }
    public static class_2350 method_10169(class_2350.class_2351 axis, class_2350.class_2352 direction) { return null; }
    public class_2350 method_10170() { return null; }
    public class_2350.class_2352 method_10171() { return null; }
    public static class_2350 method_58251(class_243 vec) { return null; }

    /** util/math/Direction$Axis */
    public static enum class_2351 implements class_3542, java.util.function.Predicate<class_2350> {
        field_11048, field_11052, field_11051;
        public boolean method_10178() { return false; }
        public boolean method_10179() { return false; }
        public boolean test(class_2350 direction) { return false; }
    }

    /** util/math/Direction$AxisDirection */
    public static enum class_2352 {
        field_11056, field_11060;
    }

    /** util/math/Direction$Type */
    public static enum class_2353 implements java.lang.Iterable<class_2350>, java.util.function.Predicate<class_2350> {
        field_11062, field_11064;
        public class_2350 method_10183(class_5819 random) { return null; }
        public java.util.Iterator<class_2350> iterator() { return null; }
        public boolean test(class_2350 direction) { return false; }
    }
}
