// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** command/EntitySelector: a player name, or @s / @p. */
public class class_2300 {
    private final String name;
    public class_3222 method_9811(class_2168 source) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        // @p means the source itself here; Minecraft picks the nearest player.
        class_3222 player = name.equals("@s") || name.equals("@p") ? source.method_44023() : source.method_9211().method_3760().method_14566(name);
        if (player == null) throw class_2186.field_9863.create();
        return player;
    }
    public class_2300(String name) { this.name = name; }
    /** getPlayers: every player for @a, else the one player named (or @s / @p). */
    public java.util.List<class_3222> method_9813(class_2168 source) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        if (name.equals("@a")) return java.util.List.copyOf(source.method_9211().method_3760().method_14571());
        return java.util.List.of(method_9811(source));
    }
}
