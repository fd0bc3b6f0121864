// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/widget/TextFieldWidget: host, typing appends at the end; backspace takes the last character. */
public class class_342 extends class_339 implements class_4068 {
    private String text = "";
    private int maxLength = 32;
    private boolean editable = true;
    private java.util.function.Consumer<String> changedListener;
    private java.util.function.Predicate<String> textPredicate = s -> true;
    private class_2561 placeholder;
    public void method_1852(java.lang.String text) {
        if (!textPredicate.test(text)) return;
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (changedListener != null) changedListener.accept(this.text);
    }
    public void method_1867(java.lang.String chars) {
        String next = text + chars;
        // Drops the whole insert when the result would pass the length limit, unlike Minecraft,
        // which cuts the insert down to what fits at the cursor.
        if (next.length() <= maxLength) method_1852(next);
    }
    public boolean method_25400(char chr, int modifiers) {
        if (!method_20315() || chr < ' ' || chr == 127 || chr == '§') return false;
        if (editable) method_1867(String.valueOf(chr));
        return true;
    }
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_20315()) return false;
        if (keyCode == 259 && editable && !text.isEmpty()) method_1852(text.substring(0, text.length() - 1));
        // Claims every key but escape in this stub, unlike Minecraft, which returns false for keys
        // it does not handle; here only backspace edits the text.
        return keyCode != 256;
    }
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 font = class_310.method_1551().field_1772;
        if (text.isEmpty() && placeholder != null) context.method_51439(font, placeholder, method_46426() + 4, method_46427() + (field_22759 - 8) / 2, 0xFF707070, true);
        else context.method_51433(font, text, method_46426() + 4, method_46427() + (field_22759 - 8) / 2, 0xFFE0E0E0, true);
    }
    /**
     * The provider is ignored in this stub; Minecraft draws the text through it.
     */
    public void method_1854(java.util.function.BiFunction<java.lang.String, java.lang.Integer, class_5481> renderTextProvider) {}
    public void method_1862(boolean visible) { field_22764 = visible; }
    public void method_1863(java.util.function.Consumer<java.lang.String> changedListener) { this.changedListener = changedListener; }
    public void method_1872(boolean shiftKeyPressed) {}
    public void method_1880(int maxLength) { this.maxLength = maxLength; if (text.length() > maxLength) method_1852(text.substring(0, maxLength)); }
    public java.lang.String method_1882() { return text; }
    public void method_1888(boolean editable) { this.editable = editable; }
    public void method_1890(java.util.function.Predicate<java.lang.String> textPredicate) { this.textPredicate = textPredicate; }
    public boolean method_20315() { return field_22764 && method_25370() && editable; }
    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }
    public class_342() {}
    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) { super(x, y, width, height, text); }
    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_342 copyFrom, class_2561 text) {
        this(textRenderer, x, y, width, height, text);
        if (copyFrom != null) method_1852(copyFrom.method_1882());
    }
    public class_342(class_327 textRenderer, int width, int height, class_2561 text) { this(textRenderer, 0, 0, width, height, text); }
}
