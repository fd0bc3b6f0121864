// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/OrderedText */
@FunctionalInterface
public interface class_5481 {
    public static final class_5481 field_26385 = visitor -> true;
    static class_5481 method_30747(java.lang.String string, class_2583 style) {
        return visitor -> {
            // Lone surrogates pass through unchanged; Minecraft sends U+FFFD instead.
            for (int i = 0; i < string.length(); i += Character.charCount(string.codePointAt(i)))
                if (!visitor.accept(i, style, string.codePointAt(i))) return false;
            return true;
        };
    }
    boolean accept(class_5224 visitor);
}
