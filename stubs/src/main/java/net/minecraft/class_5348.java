// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/StringVisitable */
public interface class_5348 {
    java.lang.String getString();
    static class_5348 method_29430(java.lang.String string) { return () -> string; }
    static class_5348 method_29433(class_5348... visitables) {
        return () -> { StringBuilder sb = new StringBuilder(); for (class_5348 v : visitables) sb.append(v.getString()); return sb.toString(); };
    }
}
