// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/HoverEvent */
public class class_2568 {
    private final class_2568.class_5247<?> action;
    private final Object contents;
    public <T> class_2568(class_2568.class_5247<T> action, T contents) { this.action = action; this.contents = contents; }
    @SuppressWarnings("unchecked")
    public <T> T method_10891(class_2568.class_5247<T> action) { return this.action == action ? (T) contents : null; }
    public class_2568.class_5247<?> method_10892() { return action; }

    /** text/HoverEvent$Action */
    public static class class_5247<T> {
        public static class_2568.class_5247<class_2561> field_24342 = new class_5247<>();
        public static class_2568.class_5247<class_2568.class_5249> field_24343 = new class_5247<>();
        private class_5247() {}
    }

    /** text/HoverEvent$ItemStackContent */
    public static class class_5249 {
        private final class_1799 stack;
        public class_5249(class_1799 stack) { this.stack = stack.method_7972(); }
        public class_1799 method_27683() { return stack.method_7972(); }
    }
}
