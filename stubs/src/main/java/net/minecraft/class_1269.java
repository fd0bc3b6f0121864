// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/ActionResult */
public enum class_1269 {
    field_5812, field_51370, field_21466, field_33562, field_5811, field_5814;
    public boolean method_23665() { return ordinal() < 4; }
    public static class_1269 method_29236(boolean swingHand) { return swingHand ? field_5812 : field_21466; }
}
