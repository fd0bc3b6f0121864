// Stand-in for Brigadier (compile and in-process host only).
package com.mojang.brigadier.context;

/**
 * Lacks Brigadier's equals and hashCode, so comparison is by identity.
 */
public class ParsedArgument<S, T> {
    private final StringRange range;
    private final T result;

    public ParsedArgument(int start, int end, T result) {
        this.range = StringRange.between(start, end);
        this.result = result;
    }

    public StringRange getRange() { return range; }

    public T getResult() { return result; }
}
