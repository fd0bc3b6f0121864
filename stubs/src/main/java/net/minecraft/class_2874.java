// Stand-in for Minecraft 1.21.1 (intermediary names): read from data by the host (class_7655).
package net.minecraft;

/** world/dimension/DimensionType: the parts the host reads (bottom, height, logical height, effects). */
public record class_2874(int comp_651, int comp_652, int comp_653, class_2960 comp_655) {
}
