// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/HoverEvent */
public class class_2568 {
    public <T> T method_10891(class_2568.class_5247<T> action) { return null; }
    public class_2568.class_5247<?> method_10892() { return null; }
    public <T> class_2568(class_2568.class_5247<T> action, T contents) {}

    /** text/HoverEvent$Action */
    public static class class_5247<T> {
        public static class_2568.class_5247<class_2561> field_24342 = null;
        public static class_2568.class_5247<class_2568.class_5249> field_24343 = null;
        public class_5247() {}
    }

    /** text/HoverEvent$ItemStackContent */
    public static class class_5249 {
        public class_1799 method_27683() { return null; }
        public class_5249(class_1799 stack) {}
    }
}
