// Stand-in for Minecraft 1.21.1 (intermediary names): Minecraft's /setblock, run by the host's server.
package net.minecraft;

import java.util.function.Predicate;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/**
 * server/command/SetBlockCommand: "/setblock <pos> <block>" (op 2) sets the block's state at a loaded position of the
 * source's world (flag 2: the block's onBlockAdded and its neighbours' shape updates), then updates its neighbours;
 * the block already there (the same state) fails. The host reads the "replace" mode only.
 */
public class class_3119 {
    private static final SimpleCommandExceptionType field_13719 = new SimpleCommandExceptionType(class_2561.method_43471("commands.setblock.failed"));

    /** register */
    public static void method_13623(CommandDispatcher<class_2168> dispatcher, class_7157 commandRegistryAccess) {
        dispatcher.register(class_2170.method_9247("setblock").requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("pos", class_2262.method_9698())
                        .then(class_2170.method_9244("block", class_2257.method_9653(commandRegistryAccess))
                                .executes(context -> method_13620(context.getSource(), class_2262.method_9696(context, "pos"), class_2257.method_9655(context, "block"), null, null)))));
    }

    /** execute: the block entity there is emptied first (Clearable), then the state set. */
    private static int method_13620(class_2168 source, class_2338 pos, class_2247 block, class_3119.class_3121 mode, Predicate<?> condition) throws CommandSyntaxException {
        class_3218 world = source.method_9225();
        // The mode and condition are ignored here; Minecraft breaks the old block for destroy mode
        // and fails when a given condition fails.
        if (world.method_8321(pos) instanceof class_3829 clearable) clearable.method_5448();
        if (!block.method_9495(world, pos, 2)) throw field_13719.create();
        world.method_8408(pos, block.method_9494().method_26204());
        source.method_9226(() -> class_2561.method_43469("commands.setblock.success", pos.method_10263(), pos.method_10264(), pos.method_10260()), true);
        return 1;
    }

    /** server/command/SetBlockCommand$Mode */
    public static enum class_3121 {
        field_13722, field_13720, field_13721;
    }
}
