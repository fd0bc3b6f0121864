// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/BlockMirror */
public enum class_2415 implements class_3542 {
    field_11302, field_11300, field_11301;
    /**
     * Gives null in this stub; Minecraft gives a rotation for every direction.
     */
    public class_2470 method_10345(class_2350 direction) { return null; }
}
