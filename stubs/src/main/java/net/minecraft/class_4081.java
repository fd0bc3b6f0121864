// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/effect/StatusEffectCategory */
public enum class_4081 {
    field_18271, field_18272, field_18273;
    /**
     * Gives null; Minecraft gives the category's formatting.
     */
    public class_124 method_18793() { return null; }
}
