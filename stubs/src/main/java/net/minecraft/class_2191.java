// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** command/argument/GameProfileArgumentType */
public class class_2191 implements com.mojang.brigadier.arguments.ArgumentType<class_2191.class_2192> {
    public static class_2191 method_9329() { return new class_2191(); }
    public static java.util.Collection<com.mojang.authlib.GameProfile> method_9330(com.mojang.brigadier.context.CommandContext<class_2168> context, java.lang.String name) throws com.mojang.brigadier.exceptions.CommandSyntaxException { return context.getArgument(name, class_2192.class).method_9331(context.getSource()); }
    /** A name: the online player's profile, else the offline-mode profile of that name. */
    public class_2191.class_2192 parse(com.mojang.brigadier.StringReader reader) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        String name = reader.readUnquotedString();
        return source -> {
            class_3222 online = source.method_9211().method_3760().method_14566(name);
            // Never fails here, where Minecraft looks the name up in its profile cache and errors
            // when it is not found.
            return java.util.List.of(online != null ? online.method_7334() : class_4844.method_54140(name));
        };
    }
    public class_2191() {}

    /** command/argument/GameProfileArgumentType$GameProfileArgument */
    public static interface class_2192 {
        java.util.Collection<com.mojang.authlib.GameProfile> method_9331(class_2168 source) throws com.mojang.brigadier.exceptions.CommandSyntaxException;
    }
}
