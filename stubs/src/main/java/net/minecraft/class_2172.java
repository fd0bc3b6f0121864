// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** command/CommandSource */
public interface class_2172 {
    default boolean method_9259(int level) { return false; }
    default java.util.Collection<java.lang.String> method_9262() { return null; }
    static java.util.concurrent.CompletableFuture<com.mojang.brigadier.suggestion.Suggestions> method_9264(java.util.stream.Stream<java.lang.String> candidates, com.mojang.brigadier.suggestion.SuggestionsBuilder builder) { return null; }
    static java.util.concurrent.CompletableFuture<com.mojang.brigadier.suggestion.Suggestions> method_9265(java.lang.Iterable<java.lang.String> candidates, com.mojang.brigadier.suggestion.SuggestionsBuilder builder) { return null; }
}
