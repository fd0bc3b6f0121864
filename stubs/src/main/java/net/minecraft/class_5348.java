// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/StringVisitable */
public interface class_5348 {
    default java.lang.String getString() { return null; }
    static class_5348 method_29430(java.lang.String string) { return null; }
    static class_5348 method_29433(class_5348... visitables) { return null; }
}
