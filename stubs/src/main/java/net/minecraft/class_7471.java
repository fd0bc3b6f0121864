// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/message/SignedMessage */
public class class_7471 {
    private final String content;
    public java.lang.String method_44862() { return content; }
    public static class_7471 method_45041(java.lang.String content) { return new class_7471(content); }
    private class_7471(String content) { this.content = content; }
}
