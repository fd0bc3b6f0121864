// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/network/ServerAddress */
public class class_639 {
    public static class_639 method_2950(java.lang.String address) { return null; }
    public java.lang.String method_2952() { return null; }
    public class_639() {}
}
