// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/GameRules */
public class class_1928 {
    public static class_1928.class_4313<class_1928.class_4310> field_19387 = null;
    public static class_1928.class_4313<class_1928.class_4310> field_19390 = null;
    public static class_1928.class_4313<class_1928.class_4310> field_19396 = null;
    public static class_1928.class_4313<class_1928.class_4310> field_19398 = null;
    public static class_1928.class_4313<class_1928.class_4312> field_19399 = null;
    public static class_1928.class_4313<class_1928.class_4312> field_19403 = null;
    public static class_1928.class_4313<class_1928.class_4310> field_19406 = null;
    public static class_1928.class_4313<class_1928.class_4310> field_19409 = null;
    public static class_1928.class_4313<class_1928.class_4310> field_19422 = null;
    public static class_1928.class_4313<class_1928.class_4310> field_20637 = null;
    public static class_1928.class_4313<class_1928.class_4310> field_21831 = null;
    public static class_1928.class_4313<class_1928.class_4310> field_21832 = null;
    public static class_1928.class_4313<class_1928.class_4312> field_28357 = null;
    public static class_1928.class_4313<class_1928.class_4310> field_40880 = null;
    public static class_1928.class_4313<class_1928.class_4310> field_40881 = null;
    public static class_1928.class_4313<class_1928.class_4310> field_40882 = null;
    public <T extends class_1928.class_4315<T>> T method_20746(class_1928.class_4313<T> key) { return null; }
    public boolean method_8355(class_1928.class_4313<class_1928.class_4310> rule) { return false; }
    public class_1928() {}

    /** world/GameRules$BooleanRule */
    public static class class_4310 extends class_1928.class_4315<class_1928.class_4310> {
        public void method_20758(boolean value, net.minecraft.server.MinecraftServer server) {}
        public class_4310() {}
    }

    /** world/GameRules$IntRule */
    public static class class_4312 extends class_1928.class_4315<class_1928.class_4312> {
        public void method_35236(int value, net.minecraft.server.MinecraftServer server) {}
        public class_4312() {}
    }

    /** world/GameRules$Key */
    public static final class class_4313<T extends class_1928.class_4315<T>> {
        public class_4313() {}
    }

    /** world/GameRules$Rule */
    public static abstract class class_4315<T extends class_1928.class_4315<T>> {
        protected class_4315() {}
    }
}
