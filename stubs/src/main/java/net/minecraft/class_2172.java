// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** command/CommandSource */
public interface class_2172 {
    /**
     * A default of false here; in Minecraft every command source must implement it.
     */
    default boolean method_9259(int level) { return false; }
    default java.util.Collection<java.lang.String> method_9262() { return null; }
    static java.util.concurrent.CompletableFuture<com.mojang.brigadier.suggestion.Suggestions> method_9264(java.util.stream.Stream<java.lang.String> candidates, com.mojang.brigadier.suggestion.SuggestionsBuilder builder) { return method_9265(candidates::iterator, builder); }
    /** The candidates that start with what is typed, or whose part after an '_' does. */
    static java.util.concurrent.CompletableFuture<com.mojang.brigadier.suggestion.Suggestions> method_9265(java.lang.Iterable<java.lang.String> candidates, com.mojang.brigadier.suggestion.SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(java.util.Locale.ROOT);
        for (String candidate : candidates) if (method_27136(typed, candidate.toLowerCase(java.util.Locale.ROOT))) builder.suggest(candidate);
        return builder.buildFuture();
    }
    static boolean method_27136(String remaining, String candidate) {
        for (int i = 0; !candidate.startsWith(remaining, i); i++) {
            i = candidate.indexOf('_', i);
            if (i < 0) return false;
        }
        return true;
    }
}
