// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/function/BooleanBiFunction */
public interface class_247 {
    public static final class_247 field_1366 = (a, b) -> a || b;
    public static final class_247 field_16896 = (a, b) -> a && b;
    boolean apply(boolean a, boolean b);
}
