// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/TranslatableTextContent */
public class class_2588 implements class_7417 {
    public java.lang.String method_11022() { return null; }
    public java.lang.Object[] method_11023() { return null; }
    public class_2588() {}
}
