// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/math/Direction */
public enum class_2350 implements class_3542 {
    field_11033(1, -1, "down", 0, -1, 0), field_11036(0, -1, "up", 0, 1, 0), field_11043(3, 2, "north", 0, 0, -1),
    field_11035(2, 0, "south", 0, 0, 1), field_11039(5, 1, "west", -1, 0, 0), field_11034(4, 3, "east", 1, 0, 0);
    private final int opposite, horizontal;
    private final String name;
    private final class_2382 vector;
    class_2350(int opposite, int horizontal, String name, int x, int y, int z) { this.opposite = opposite; this.horizontal = horizontal; this.name = name; this.vector = new class_2382(x, y, z); }
    public java.lang.String method_15434() { return name; }
    public float method_10144() { return (horizontal & 3) * 90; }
    public static class_2350 method_10147(float x, float y, float z) {
        class_2350 best = field_11043; float max = Float.MIN_VALUE;
        for (class_2350 d : values()) { float f = x * d.vector.x + y * d.vector.y + z * d.vector.z; if (f > max) { max = f; best = d; } }
        return best;
    }
    public int method_10148() { return vector.x; }
    public java.lang.String method_10151() { return name; }
    public class_2350 method_10153() { return values()[opposite]; }
    public class_2350 method_10160() { return switch (this) { case field_11043 -> field_11039; case field_11039 -> field_11035; case field_11035 -> field_11034; case field_11034 -> field_11043; default -> throw new IllegalStateException("Unable to get CCW facing of " + this); }; }
    public int method_10161() { return horizontal; }
    public class_2382 method_10163() { return vector; }
    public int method_10164() { return vector.y; }
    public int method_10165() { return vector.z; }
    public class_2350.class_2351 method_10166() { return vector.x != 0 ? class_2351.field_11048 : vector.y != 0 ? class_2351.field_11052 : class_2351.field_11051; }
    public static class_2350 method_10168(java.lang.String name) { for (class_2350 d : values()) if (d.name.equals(name)) return d; return null; }
    public static class_2350 method_10169(class_2350.class_2351 axis, class_2350.class_2352 direction) { for (class_2350 d : values()) if (d.method_10166() == axis && d.method_10171() == direction) return d; return null; }
    public class_2350 method_10170() { return method_10160().method_10153(); }
    public class_2350.class_2352 method_10171() { return vector.x + vector.y + vector.z > 0 ? class_2352.field_11056 : class_2352.field_11060; }
    public static class_2350 method_58251(class_243 vec) { return method_10147((float) vec.field_1352, (float) vec.field_1351, (float) vec.field_1350); }
    public String toString() { return name; }
    /** fromHorizontal: south, west, north, east by the horizontal index. */
    public static class_2350 method_10139(int index) { for (class_2350 d : values()) if (d.horizontal == (index & 3) && d.vector.y == 0) return d; return field_11043; }
    /** fromRotation: the horizontal direction of a yaw. */
    public static class_2350 method_10150(double rotation) { return method_10139((int) Math.floor(rotation / 90.0 + 0.5) & 3); }

    /** util/math/Direction$Axis */
    public static enum class_2351 implements class_3542, java.util.function.Predicate<class_2350> {
        field_11048, field_11052, field_11051;
        public java.lang.String method_15434() { return name().equals("field_11048") ? "x" : name().equals("field_11052") ? "y" : "z"; }
        public boolean method_10178() { return this == field_11052; }
        public boolean method_10179() { return this != field_11052; }
        public boolean test(class_2350 direction) { return direction != null && direction.method_10166() == this; }
    }

    /** util/math/Direction$AxisDirection */
    public static enum class_2352 {
        /**
         * Unlike Minecraft, these constants carry no offset of +1 or -1 and no description, and
         * there is no way to get the opposite one.
         */
        field_11056, field_11060;
    }

    /** util/math/Direction$Type */
    public static enum class_2353 implements java.lang.Iterable<class_2350>, java.util.function.Predicate<class_2350> {
        field_11062, field_11064;
        private java.util.List<class_2350> all() { return this == field_11062 ? java.util.List.of(field_11043, field_11034, field_11035, field_11039) : java.util.List.of(field_11036, field_11033); }
        public class_2350 method_10183(class_5819 random) { return all().get(random.method_43048(all().size())); }
        public java.util.Iterator<class_2350> iterator() { return all().iterator(); }
        public boolean test(class_2350 direction) { return all().contains(direction); }
    }
}
