// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** state/property/Properties */
public class class_2741 {
    public static class_2753 field_12481 = null;
    public static class_2754 field_12483 = null;
    public static class_2746 field_12484 = null;
    public static class_2754 field_12485 = null;
    public static class_2746 field_12487 = null;
    public static class_2746 field_12489 = null;
    public static class_2754 field_12496 = null;
    public static class_2754 field_12507 = null;
    public static class_2746 field_12508 = null;
    public static class_2758 field_12510 = null;
    public static class_2758 field_12513 = null;
    public static class_2746 field_12514 = null;
    public static class_2746 field_12515 = null;
    public static class_2754 field_12516 = null;
    public static class_2754 field_12518 = null;
    public static class_2754 field_12520 = null;
    public static class_2758 field_12521 = null;
    public static class_2753 field_12525 = null;
    public static class_2746 field_12527 = null;
    public static class_2754 field_12529 = null;
    public static class_2758 field_12532 = null;
    public static class_2754 field_12533 = null;
    public static class_2746 field_12537 = null;
    public static class_2758 field_12538 = null;
    public static class_2746 field_12540 = null;
    public static class_2758 field_12543 = null;
    public static class_2746 field_12548 = null;
    public static class_2758 field_12549 = null;
    public static class_2758 field_12550 = null;
    public static class_2754 field_12555 = null;
    public static class_2758 field_16503 = null;
    public static class_2746 field_16561 = null;
    public static class_2746 field_17394 = null;
    public class_2741() {}
}
