// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/Util */
public class class_156 {
    public static java.util.concurrent.ExecutorService method_27958() { return IO; }
    private static final java.util.concurrent.ExecutorService IO = java.util.concurrent.Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "IO-Worker"); t.setDaemon(true); return t; });
    public static <T> void method_43028(java.util.List<T> list, class_5819 random) { for (int i = list.size(); i > 1; i--) java.util.Collections.swap(list, i - 1, random.method_43048(i)); }
    public static <T> T method_654(T object, java.util.function.Consumer<? super T> initializer) { initializer.accept(object); return object; }
    public static long method_658() { return System.nanoTime() / 1000000L; }
    /** getOperatingSystem: the platform's, by the os.name property. */
    public static class_156.class_158 method_668() {
        String name = System.getProperty("os.name").toLowerCase(java.util.Locale.ROOT);
        if (name.contains("win")) return class_158.field_1133;
        if (name.contains("mac")) return class_158.field_1137;
        if (name.contains("solaris") || name.contains("sunos")) return class_158.field_1134;
        return name.contains("linux") || name.contains("unix") ? class_158.field_1135 : class_158.field_1132;
    }
    public class_156() {}

    /** util/Util$OperatingSystem: linux, solaris, windows, mac, unknown. */
    public static enum class_158 {
        field_1135, field_1134, field_1133, field_1137, field_1132;
        /** open: the address as a URI (one that is none is logged, as Minecraft does). */
        public void method_670(java.lang.String uri) {
            try {
                method_673(new java.net.URI(uri));
            } catch (java.net.URISyntaxException e) {
                org.slf4j.LoggerFactory.getLogger("Util").error("Couldn't open uri '{}'", uri, e);
            }
        }
        /** open: hands the address to the system's browser (host: no browser; the address is printed, "[os] open URI"). */
        public void method_673(java.net.URI uri) { System.out.println("[os] open " + uri); }
    }
}
