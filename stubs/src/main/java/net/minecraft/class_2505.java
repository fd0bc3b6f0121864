// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/NbtSizeTracker */
public class class_2505 {
    public static class_2505 method_53898() { return new class_2505(); }
    public class_2505() {}
}
