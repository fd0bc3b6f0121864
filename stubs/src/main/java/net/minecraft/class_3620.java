// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/MapColor: one object per colour; nothing renders, so the colour values are not kept (0). */
public class class_3620 {
    public static class_3620 field_15977, field_15978, field_15979, field_15980, field_15984, field_15986, field_15987, field_15995;
    public static class_3620 field_15996, field_15997, field_15999, field_16001, field_16002, field_16004, field_16005, field_16008;
    public static class_3620 field_16009, field_16010, field_16012, field_16014, field_16022, field_16023, field_16024, field_16025;
    public static class_3620 field_16028;
    public int field_16011;
    public class_3620() {}

    static {
        try {
            for (java.lang.reflect.Field f : class_3620.class.getDeclaredFields())
                if (f.getType() == class_3620.class) f.set(null, new class_3620());
        } catch (IllegalAccessException e) { throw new AssertionError(e); }
    }
}
