// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/command/CommandManager */
public class class_2170 {
    public void method_44252(class_2168 source, java.lang.String command) {}
    public static <T> com.mojang.brigadier.builder.RequiredArgumentBuilder<class_2168, T> method_9244(java.lang.String name, com.mojang.brigadier.arguments.ArgumentType<T> type) { return null; }
    public static com.mojang.brigadier.builder.LiteralArgumentBuilder<class_2168> method_9247(java.lang.String literal) { return null; }
    public class_2170() {}

    /** server/command/CommandManager$RegistrationEnvironment */
    public static enum class_5364 {
        field_25419, field_25420, field_25421;
    }
}
