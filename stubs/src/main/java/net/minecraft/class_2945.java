// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/data/DataTracker */
public class class_2945 {
    public <T> void method_12778(class_2940<T> key, T value) {}
    public <T> T method_12789(class_2940<T> data) { return null; }
    public static <T> class_2940<T> method_12791(java.lang.Class<?> entityClass, class_2941<T> dataHandler) { return null; }
    public class_2945() {}

    /** entity/data/DataTracker$Builder */
    public static class class_9222 {
        public <T> class_2945.class_9222 method_56912(class_2940<T> data, T value) { return null; }
        public class_9222() {}
    }
}
