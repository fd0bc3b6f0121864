// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/Element */
public interface class_364 {
    /**
     * These two focus methods are abstract in Minecraft's Element; here a focus change is dropped
     * and focus always reads false.
     */
    default void method_25365(boolean focused) {}
    default boolean method_25370() { return false; }
    default boolean method_25400(char chr, int modifiers) { return false; }
    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) { return false; }
    default boolean method_25402(double mouseX, double mouseY, int button) { return false; }
    default boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) { return false; }
    default boolean method_25404(int keyCode, int scanCode, int modifiers) { return false; }
    default boolean method_25405(double mouseX, double mouseY) { return false; }
    default boolean method_25406(double mouseX, double mouseY, int button) { return false; }
    default class_8016 method_48205(class_8023 navigation) { return null; }
}
