// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/widget/ButtonWidget */
public class class_4185 extends class_4264 {
    public static class_4185.class_7841 field_40754 = null;
    public static class_4185.class_7840 method_46430(class_2561 message, class_4185.class_4241 onPress) { return null; }
    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress, class_4185.class_7841 narrationSupplier) { super(x, y, width, height, message); }

    /** client/gui/widget/ButtonWidget$PressAction */
    public static interface class_4241 {
        void onPress(class_4185 button);
    }

    /** client/gui/widget/ButtonWidget$Builder */
    public static class class_7840 {
        public class_4185 method_46431() { return null; }
        public class_4185.class_7840 method_46434(int x, int y, int width, int height) { return null; }
        public class_4185.class_7840 method_46436(class_7919 tooltip) { return null; }
        public class_7840() {}
    }

    /** client/gui/widget/ButtonWidget$NarrationSupplier */
    public static class class_7841 {
        public class_7841() {}
    }
}
