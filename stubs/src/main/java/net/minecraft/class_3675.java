// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/util/InputUtil */
public class class_3675 {
    public static class_3675.class_306 field_16237 = null;
    public static boolean method_15987(long handle, int code) { return false; }
    public class_3675() {}

    /** client/util/InputUtil$Key */
    public static class class_306 {
        public java.lang.String method_1441() { return null; }
        public class_3675.class_307 method_1442() { return null; }
        public int method_1444() { return 0; }
        public class_2561 method_27445() { return null; }
        public class_306() {}
    }

    /** client/util/InputUtil$Type */
    public static enum class_307 {
        field_1668, field_1671, field_1672;
        public class_3675.class_306 method_1447(int code) { return null; }
    }
}
