// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/NbtIo */
public class class_2507 {
    public static class_2487 method_30613(java.nio.file.Path path, class_2505 tagSizeTracker) { return null; }
    public class_2507() {}
}
