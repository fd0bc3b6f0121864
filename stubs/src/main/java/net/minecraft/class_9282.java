// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/type/DyedColorComponent */
public record class_9282(int comp_2384, boolean comp_2385) implements class_9299 {
    public static int method_57470(class_1799 stack, int defaultColor) { class_9282 c = stack.method_57824(class_9334.field_49644); return c != null ? 0xFF000000 | c.comp_2384() : defaultColor; }
}
