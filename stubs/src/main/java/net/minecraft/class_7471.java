// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/message/SignedMessage */
public class class_7471 {
    public java.lang.String method_44862() { return null; }
    public class_7471() {}
}
