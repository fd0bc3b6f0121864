// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** command/argument/EntityArgumentType */
public class class_2186 implements com.mojang.brigadier.arguments.ArgumentType<class_2300> {
    public static final com.mojang.brigadier.exceptions.SimpleCommandExceptionType field_9863 = new com.mojang.brigadier.exceptions.SimpleCommandExceptionType(class_2561.method_43471("argument.entity.notfound.player"));
    public static class_2186 method_9305() { return new class_2186(); }
    public static class_3222 method_9315(com.mojang.brigadier.context.CommandContext<class_2168> context, java.lang.String name) throws com.mojang.brigadier.exceptions.CommandSyntaxException { return context.getArgument(name, class_2300.class).method_9811(context.getSource()); }
    public class_2300 parse(com.mojang.brigadier.StringReader reader) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        // Takes '@' and one word only: unlike Minecraft's selector reader, bracketed selector
        // arguments are not parsed.
        if (reader.canRead() && reader.peek() == '@') { reader.skip(); return new class_2300("@" + reader.readUnquotedString()); }
        return new class_2300(reader.readUnquotedString());
    }
    public class_2186() {}
    public static class_2186 method_9308() { return new class_2186(); }
    public static java.util.Collection<class_3222> method_9312(com.mojang.brigadier.context.CommandContext<class_2168> context, java.lang.String name) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        java.util.List<class_3222> players = context.getArgument(name, class_2300.class).method_9813(context.getSource());
        if (players.isEmpty()) throw field_9863.create();
        return players;
    }
}
