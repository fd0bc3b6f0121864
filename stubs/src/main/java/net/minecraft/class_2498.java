// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** sound/BlockSoundGroup */
public class class_2498 {
    public static class_2498 field_11526 = null;
    public static class_2498 field_11531 = null;
    public static class_2498 field_11533 = null;
    public static class_2498 field_11535 = null;
    public static class_2498 field_11537 = null;
    public static class_2498 field_11543 = null;
    public static class_2498 field_11544 = null;
    public static class_2498 field_11547 = null;
    public static class_2498 field_16498 = null;
    public static class_2498 field_17580 = null;
    public static class_2498 field_22140 = null;
    public static class_2498 field_22150 = null;
    public static class_2498 field_23083 = null;
    public static class_2498 field_27197 = null;
    public static class_2498 field_27199 = null;
    public static class_2498 field_27203 = null;
    public static class_2498 field_40314 = null;
    public float method_10597() { return 0; }
    public class_3414 method_10598() { return null; }
    public float method_10599() { return 0; }
    public class_2498() {}
}
