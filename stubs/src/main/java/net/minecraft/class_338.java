// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * client/gui/hud/ChatHud: the chat's messages, newest at the bottom, 4 from the left and 40 above the window's bottom,
 * 9 a line (Minecraft's places). Host: a message is one line (no wrapping); the chat is drawn in the chat screen only
 * (its focused view, 20 lines), nothing fades.
 */
public class class_338 {
    /** messages: newest first, at most 100. */
    private final java.util.List<class_2561> field_2061 = new java.util.ArrayList<>();
    /** Host: the client is read when it draws (the in-game HUD is made with the client). */
    public class_338(class_310 client) {}
    /** addMessage */
    public void method_1812(class_2561 message) {
        field_2061.add(0, message);
        if (field_2061.size() > 100) field_2061.remove(100);
    }
    /** render */
    public void method_1805(class_332 context, int currentTick, int mouseX, int mouseY, boolean focused) {
        class_310 client = class_310.method_1551();
        for (int line = Math.min(field_2061.size(), 20) - 1; line >= 0; line--)
            context.method_51439(client.field_1772, field_2061.get(line), 4, bottom() - 9 * (line + 1) + 1, 0xFFFFFF, true);
    }
    /** getTextStyleAt: the style of the part of the message under that point (its click event, its parents' if none), else null. */
    public class_2583 method_1816(double x, double y) {
        // Focus is not checked here; Minecraft returns null unless the chat is focused.
        int line = (int) Math.floor((bottom() - y) / 9.0);
        if (line < 0 || line >= Math.min(field_2061.size(), 20) || x < 4) return null;
        int[] left = {(int) Math.floor(x - 4)};
        return styleAt(field_2061.get(line), class_2583.field_24360, left);
    }
    private static int bottom() { return class_310.method_1551().method_22683().method_4502() - 40; }
    /** Host: walks the text's parts in order (its content, a translation's parts, its siblings), each as wide as the text renderer draws it. */
    private static class_2583 styleAt(class_2561 text, class_2583 parent, int[] left) {
        class_2583 style = text.method_10866();
        if (style.method_10970() == null && parent.method_10970() != null) style = style.method_10958(parent.method_10970());
        class_7417 content = text.method_10851();
        java.util.List<Object> parts = content instanceof class_2588 t ? t.parts() : java.util.List.of(content instanceof class_8828 p ? p.comp_737() : "");
        for (Object part : parts) {
            if (part instanceof class_2561 inner) {
                class_2583 found = styleAt(inner, style, left);
                if (found != null) return found;
                continue;
            }
            left[0] -= class_310.method_1551().field_1772.method_1727(String.valueOf(part));
            if (left[0] < 0) return style;
        }
        for (class_2561 sibling : text.method_10855()) {
            class_2583 found = styleAt(sibling, style, left);
            if (found != null) return found;
        }
        return null;
    }
}
