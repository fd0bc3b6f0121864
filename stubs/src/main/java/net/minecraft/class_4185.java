// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/widget/ButtonWidget */
public class class_4185 extends class_4264 {
    public static class_4185.class_7841 field_40754 = new class_7841();
    protected final class_4185.class_4241 onPress;
    public static class_4185.class_7840 method_46430(class_2561 message, class_4185.class_4241 onPress) { return new class_7840(message, onPress); }
    public void method_25306() { onPress.onPress(this); }
    /**
     * The narration supplier is dropped here, while Minecraft's button keeps it to build its
     * narration.
     */
    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress, class_4185.class_7841 narrationSupplier) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** client/gui/widget/ButtonWidget$PressAction */
    public static interface class_4241 {
        void onPress(class_4185 button);
    }

    /** client/gui/widget/ButtonWidget$Builder */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;
        private class_7919 tooltip;
        public class_7840(class_2561 message, class_4241 onPress) { this.message = message; this.onPress = onPress; }
        public class_4185 method_46431() {
            class_4185 button = new class_4185(x, y, width, height, message, onPress, field_40754);
            button.method_47400(tooltip);
            return button;
        }
        public class_4185.class_7840 method_46434(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; return this; }
        public class_4185.class_7840 method_46436(class_7919 tooltip) { this.tooltip = tooltip; return this; }
    }

    /** client/gui/widget/ButtonWidget$NarrationSupplier */
    public static class class_7841 {
        public class_7841() {}
    }
}
