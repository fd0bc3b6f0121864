// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** server/command/CommandManager */
public class class_2170 {
    private final CommandDispatcher<class_2168> field_9832 = new CommandDispatcher<>();
    public CommandDispatcher<class_2168> method_9235() { return field_9832; }
    /** Runs the command line (a leading "/" is dropped); errors go back to the source. */
    public void method_44252(class_2168 source, java.lang.String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        try {
            field_9832.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            org.slf4j.LoggerFactory.getLogger("CommandManager").error("Command exception: /{}", command, e);
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command: " + e));
        }
    }
    public static <T> com.mojang.brigadier.builder.RequiredArgumentBuilder<class_2168, T> method_9244(java.lang.String name, com.mojang.brigadier.arguments.ArgumentType<T> type) { return com.mojang.brigadier.builder.RequiredArgumentBuilder.argument(name, type); }
    public static com.mojang.brigadier.builder.LiteralArgumentBuilder<class_2168> method_9247(java.lang.String literal) { return com.mojang.brigadier.builder.LiteralArgumentBuilder.literal(literal); }
    /** Registers Minecraft's commands the host has (/place, /teleport and /tp, /give, /time, /summon, /weather, /gamemode, /setblock, /execute, /enchant), then fires the command registration callback, so the mod's commands fill the dispatcher. */
    public class_2170(class_2170.class_5364 environment, class_7157 commandRegistryAccess) {
        class_6852.method_39986(field_9832);
        class_3143.method_13760(field_9832);
        class_3068.method_13402(field_9832, commandRegistryAccess);
        class_3149.method_13786(field_9832);
        class_3155.method_13827(field_9832);
        class_3064.method_13388(field_9832);
        class_3138.method_13690(field_9832, commandRegistryAccess);
        class_3119.method_13623(field_9832, commandRegistryAccess);
        class_3050.method_13271(field_9832, commandRegistryAccess);
        class_3048.method_13243(field_9832, commandRegistryAccess);
        net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback.EVENT.invoker().register(field_9832, commandRegistryAccess, environment);
    }

    /** server/command/CommandManager$RegistrationEnvironment */
    public static enum class_5364 {
        field_25419, field_25420, field_25421;
    }
}
