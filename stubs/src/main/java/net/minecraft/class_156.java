// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/Util */
public class class_156 {
    public static java.util.concurrent.ExecutorService method_27958() { return null; }
    public static <T> void method_43028(java.util.List<T> list, class_5819 random) {}
    public static <T> T method_654(T object, java.util.function.Consumer<? super T> initializer) { return null; }
    public static long method_658() { return 0; }
    public static class_156.class_158 method_668() { return null; }
    public class_156() {}

    /** util/Util$OperatingSystem */
    public static class class_158 {
        public void method_670(java.lang.String uri) {}
        public class_158() {}
    }
}
