// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/Util */
public class class_156 {
    public static java.util.concurrent.ExecutorService method_27958() { return IO; }
    private static final java.util.concurrent.ExecutorService IO = java.util.concurrent.Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "IO-Worker"); t.setDaemon(true); return t; });
    public static <T> void method_43028(java.util.List<T> list, class_5819 random) { for (int i = list.size(); i > 1; i--) java.util.Collections.swap(list, i - 1, random.method_43048(i)); }
    public static <T> T method_654(T object, java.util.function.Consumer<? super T> initializer) { initializer.accept(object); return object; }
    public static long method_658() { return System.nanoTime() / 1000000L; }
    public static class_156.class_158 method_668() { return null; }
    public class_156() {}

    /** util/Util$OperatingSystem */
    public static class class_158 {
        public void method_670(java.lang.String uri) {}
        public class_158() {}
    }
}
