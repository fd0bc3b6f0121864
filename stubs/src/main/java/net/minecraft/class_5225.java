// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/font/TextHandler */
public class class_5225 {
    public java.util.List method_27495(class_5348 text, int maxWidth, class_2583 style) { return null; }
    public class_5225() {}
}
