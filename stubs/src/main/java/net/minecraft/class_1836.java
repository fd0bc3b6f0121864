// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/tooltip/TooltipType */
public interface class_1836 {
    /** BASIC: neither advanced (F3+H) nor creative. */
    class_1836.class_1837 field_41070 = new class_1836.class_1837(false, false);

    /** item/tooltip/TooltipType$Default */
    record class_1837(boolean comp_1152, boolean comp_1153) implements class_1836 {}
}
