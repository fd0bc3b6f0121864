// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/ItemActionResult */
public enum class_9062 {
    field_47728, field_47729, field_47730, field_47731, field_47732, field_47733;
    public static class_9062 method_55644(boolean swingHand) { return swingHand ? field_47728 : field_47729; }
    public boolean method_55643() { return ordinal() <= 2; }
    public class_1269 method_55645() { return switch (this) { case field_47728 -> class_1269.field_5812; case field_47729 -> class_1269.field_21466; case field_47730 -> class_1269.field_33562; case field_47733 -> class_1269.field_5814; default -> class_1269.field_5811; }; }
}
