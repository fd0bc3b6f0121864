// Stand-in for Brigadier (compile and in-process host only).
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

/**
 * Lacks Brigadier's equals and hashCode; comparison is by identity.
 */
public class ParsedCommandNode<S> {
    private final CommandNode<S> node;
    private final StringRange range;

    public ParsedCommandNode(CommandNode<S> node, StringRange range) {
        this.node = node;
        this.range = range;
    }

    public CommandNode<S> getNode() { return node; }

    public StringRange getRange() { return range; }
}
