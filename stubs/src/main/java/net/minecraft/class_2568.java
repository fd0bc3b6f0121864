// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/HoverEvent */
public class class_2568 {
    public <R> R method_10891(class_2568.class_5247 action) { return null; }
    public class_2568.class_5247 method_10892() { return null; }
    public class_2568() {}
    public class_2568(class_2568.class_5247 action, java.lang.Object contents) {}
    public class_2568(class_2568.class_8826 data) {}

    /** text/HoverEvent$Action */
    public static class class_5247<T> {
        public static class_2568.class_5247 field_24342 = null;
        public static class_2568.class_5247 field_24343 = null;
        public class_5247() {}
    }

    /** text/HoverEvent$ItemStackContent */
    public static class class_5249 {
        public class_1799 method_27683() { return null; }
        public class_5249() {}
    }

    /** text/HoverEvent$EventData */
    public static class class_8826 {
        public class_8826() {}
    }
}
