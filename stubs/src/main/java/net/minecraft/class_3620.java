// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/MapColor */
public class class_3620 {
    public static class_3620 field_15977 = null;
    public static class_3620 field_15978 = null;
    public static class_3620 field_15979 = null;
    public static class_3620 field_15980 = null;
    public static class_3620 field_15984 = null;
    public static class_3620 field_15986 = null;
    public static class_3620 field_15987 = null;
    public static class_3620 field_15995 = null;
    public static class_3620 field_15996 = null;
    public static class_3620 field_15997 = null;
    public static class_3620 field_15999 = null;
    public static class_3620 field_16001 = null;
    public static class_3620 field_16002 = null;
    public static class_3620 field_16004 = null;
    public static class_3620 field_16005 = null;
    public static class_3620 field_16008 = null;
    public static class_3620 field_16009 = null;
    public static class_3620 field_16010 = null;
    public int field_16011;
    public static class_3620 field_16012 = null;
    public static class_3620 field_16014 = null;
    public static class_3620 field_16022 = null;
    public static class_3620 field_16023 = null;
    public static class_3620 field_16024 = null;
    public static class_3620 field_16025 = null;
    public static class_3620 field_16028 = null;
    public class_3620() {}
}
