// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/level/storage/LevelStorage */
public class class_32 {
    /**
     * Returns null here; Minecraft returns a storage over the path.
     */
    public static class_32 method_26999(java.nio.file.Path path) { return null; }
    public class_32.class_5143 method_27002(java.lang.String directoryName) throws java.io.IOException { return null; }
    public class_32() {}

    /** world/level/storage/LevelStorage$Session */
    public static class class_5143 implements java.lang.AutoCloseable {
        public void close() throws java.io.IOException {}
        public void method_54532() {}
        public com.mojang.serialization.Dynamic<?> method_54545() throws java.io.IOException { return null; }
        public class_5143() {}
    }
}
