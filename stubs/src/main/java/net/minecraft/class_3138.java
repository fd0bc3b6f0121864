// Stand-in for Minecraft 1.21.1 (intermediary names): Minecraft's /summon, run by the host's server.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/**
 * server/command/SummonCommand: "/summon <entity> [pos]" (op 2) creates the entity type (by id, from the entity type
 * registry) in the source's world at the position (the source's own by default) and adds it there. The host reads the
 * entity as an id (no NBT argument); an id the registry lacks is refused as the registry argument refuses it.
 */
public class class_3138 {
    private static final SimpleCommandExceptionType field_13741 = new SimpleCommandExceptionType(class_2561.method_43471("commands.summon.failed"));
    private static final SimpleCommandExceptionType field_26629 = new SimpleCommandExceptionType(class_2561.method_43471("commands.summon.failed.uuid"));
    private static final SimpleCommandExceptionType field_22254 = new SimpleCommandExceptionType(class_2561.method_43471("commands.summon.invalidPosition"));
    private static final DynamicCommandExceptionType NOT_FOUND = new DynamicCommandExceptionType(id -> class_2561.method_43469("argument.resource.not_found", id, "minecraft:entity_type"));

    /** register */
    public static void method_13690(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess) {
        dispatcher.register(class_2170.method_9247("summon").requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("entity", class_2232.method_9441())
                        .executes(context -> method_13694(context.getSource(), type(class_2232.method_9443(context, "entity")), context.getSource().method_9222(), true))
                        .then(class_2170.method_9244("pos", class_2277.method_9737())
                                .executes(context -> method_13694(context.getSource(), type(class_2232.method_9443(context, "entity")), class_2277.method_9736(context, "pos"), true)))));
    }

    /** The registry argument: the entity type of that id, or the "not found" error. */
    private static class_1299<?> type(class_2960 id) throws CommandSyntaxException {
        // Unlike Minecraft, a type that cannot be summoned is not refused here; it fails later,
        // when no entity is created.
        if (!class_7923.field_41177.method_10250(id)) throw NOT_FOUND.create(id);
        return class_7923.field_41177.method_10223(id);
    }

    /** execute */
    private static int method_13694(class_2168 source, class_1299<?> entityType, class_243 pos, boolean initialize) throws CommandSyntaxException {
        class_1297 entity = method_48758(source, entityType, pos, initialize);
        source.method_9226(() -> class_2561.method_43469("commands.summon.success", entity.method_5476()), true);
        return 1;
    }

    /** summon: a position outside the world's limits is refused; a type with no entity to create fails; a mob is initialized as by a command. */
    public static class_1297 method_48758(class_2168 source, class_1299<?> entityType, class_243 pos, boolean initialize) throws CommandSyntaxException {
        class_2338 blockPos = class_2338.method_49638(pos);
        // Math.abs also refuses x or z of -30000000, which Minecraft's world limits accept.
        if (blockPos.method_10264() < -20000000 || blockPos.method_10264() >= 20000000 || Math.abs(blockPos.method_10263()) >= 30000000 || Math.abs(blockPos.method_10260()) >= 30000000) throw field_22254.create();
        class_3218 world = source.method_9225();
        class_1297 entity = entityType.method_5883(world);
        if (entity == null) throw field_13741.create();
        entity.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, entity.method_36454(), entity.method_36455());
        if (initialize && entity instanceof class_1308 mob) mob.method_5943(world, world.method_8404(entity.method_24515()), class_3730.field_16462, null);
        if (!world.method_8649(entity)) throw field_26629.create();
        return entity;
    }
}
