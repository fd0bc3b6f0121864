// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/BlockRotation */
public enum class_2470 implements class_3542 {
    field_11467, field_11463, field_11464, field_11465;
    /**
     * Gives null in this stub; Minecraft gives the rotated direction.
     */
    public class_2350 method_10503(class_2350 direction) { return null; }
}
