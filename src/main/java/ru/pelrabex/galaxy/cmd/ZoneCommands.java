/*
 * Registers chat commands on the command registration callback: a /zone tree, /spawnwipe, /mystat,
 * /removezone, and whatever HealCommand adds to the same dispatcher. Most zone subcommands go
 * through run. It resolves the calling player, applies a ZoneActions function, reports the
 * returned Result as feedback or as an error, and then pushes fresh zone info to that player.
 * Before an action runs, boxAround turns a radius into a ZoneBox and profileName turns a player
 * argument into a name. The class keeps no state of its own; everything lives in ZoneActions,
 * ZoneManager, SpawnWipe, ZoneProtection and the per-player state.
 */
package ru.pelrabex.galaxy.cmd;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2191;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.karma.Karma;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.skill.SkillType;
import ru.pelrabex.galaxy.zone.SpawnWipe;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneActions;
import ru.pelrabex.galaxy.zone.ZoneBox;
import ru.pelrabex.galaxy.zone.ZoneManager;
import ru.pelrabex.galaxy.zone.ZoneProtection;
import ru.pelrabex.galaxy.zone.ZoneType;

/**
 * /zone — подкоманды управления зонами; также /spawnwipe, /mystat и /removezone.
 */
public final class ZoneCommands {

    /**
     * The class has only static members, so the private constructor keeps it from being
     * instantiated.
     */
    private ZoneCommands() {
    }

    /**
     * Nothing is added to the dispatcher here directly. The listener builds all command trees only
     * when the registration callback fires.
     */
    public static void register() {
        // Only the dispatcher is used; the registry access and environment arguments are ignored.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // "home" with no radius passes -1 to boxAround, which means the player's maximum side;
            // with radius n the side is 2n+1. "city" always needs a radius. integer(1) rejects 0
            // and negatives at parse time, so only "home" can reach the negative branch. "mayor
            // clear" passes "", which is the same value profileName returns when no player
            // matched.
            dispatcher.register(class_2170.method_9247("zone")
                    .then(class_2170.method_9247("home")
                            .executes(ctx -> run(ctx, p -> ZoneActions.create(
                                    p, ZoneType.HOME, boxAround(p, -1), "")))
                            .then(class_2170.method_9244("radius", IntegerArgumentType.integer(1))
                                    .executes(ctx -> run(ctx, p -> ZoneActions.create(
                                            p, ZoneType.HOME, boxAround(p, IntegerArgumentType.getInteger(ctx, "radius")), ""))))
                    )
                    .then(class_2170.method_9247("city").then(createArgs(ZoneType.CITY)))
                    .then(class_2170.method_9247("info").executes(ZoneCommands::info))
                    .then(class_2170.method_9247("list").executes(ZoneCommands::list))
                    .then(class_2170.method_9247("builder")
                            .then(class_2170.method_9247("add")
                                    .then(class_2170.method_9244("player", class_2191.method_9329())
                                            .executes(ctx -> run(ctx, p -> ZoneActions.setBuilder(
                                                    p, profileName(ctx), true)))))
                            .then(class_2170.method_9247("remove")
                                    .then(class_2170.method_9244("player", class_2191.method_9329())
                                            .executes(ctx -> run(ctx, p -> ZoneActions.setBuilder(
                                                    p, profileName(ctx), false))))))
                    .then(class_2170.method_9247("name")
                            .then(class_2170.method_9244("name", StringArgumentType.greedyString())
                                    .executes(ctx -> run(ctx, p -> ZoneActions.rename(
                                            p, StringArgumentType.getString(ctx, "name"))))))
                    .then(class_2170.method_9247("spawn")
                            .executes(ctx -> run(ctx, ZoneActions::setSpawn)))
                    .then(class_2170.method_9247("radius")
                            .then(class_2170.method_9244("radius", IntegerArgumentType.integer(1))
                                    .executes(ctx -> run(ctx, p -> ZoneActions.setBox(
                                            p, boxAround(p, IntegerArgumentType.getInteger(ctx, "radius")))))))
                    .then(class_2170.method_9247("delete")
                            .executes(ctx -> run(ctx, ZoneActions::delete)))
                    .then(class_2170.method_9247("owner")
                            .then(class_2170.method_9244("player", class_2191.method_9329())
                                    .executes(ctx -> run(ctx, p -> ZoneActions.transferOwner(
                                            p, profileName(ctx))))))
                    .then(class_2170.method_9247("leave")
                            .executes(ctx -> run(ctx, ZoneActions::leaveZone)))
                    .then(class_2170.method_9247("bypass")
                            .requires(src -> src.method_9259(2))
                            .executes(ZoneCommands::bypass))
                    .then(class_2170.method_9247("mayor")
                            .requires(src -> src.method_9259(2))
                            .then(class_2170.method_9247("clear")
                                    .executes(ctx -> run(ctx, p -> ZoneActions.setMayor(p, ""))))
                            .then(class_2170.method_9244("player", class_2191.method_9329())
                                    .executes(ctx -> run(ctx, p -> ZoneActions.setMayor(p, profileName(ctx)))))));

            // без аргументов — время следующих вайпов; now / map now — вайп сразу
            dispatcher.register(class_2170.method_9247("spawnwipe")
                    .requires(src -> src.method_9259(2))
                    .executes(ctx -> {
                        // SpawnWipe state is fetched from the server on each call. The feedback
                        // suppliers read the next wipe times when the message is built.
                        SpawnWipe state = SpawnWipe.get(ctx.getSource().method_9211());
                        ctx.getSource().method_9226(
                                () -> class_2561.method_43469("galaxy.spawn.wipe.next", state.nextAtText()), false);
                        ctx.getSource().method_9226(
                                () -> class_2561.method_43469("galaxy.map.wipe.next", state.nextMapAtText()), false);
                        return 1;
                    })
                    .then(class_2170.method_9247("now")
                            .executes(ctx -> {
                                // The RING scope wipes at once. "map now" below uses MAP instead;
                                // neither branch sends its own feedback here.
                                SpawnWipe.wipeNow(ctx.getSource().method_9211(), SpawnWipe.Scope.RING);
                                return 1;
                            }))
                    .then(class_2170.method_9247("map")
                            .then(class_2170.method_9247("now")
                                    .executes(ctx -> {
                                        SpawnWipe.wipeNow(ctx.getSource().method_9211(), SpawnWipe.Scope.MAP);
                                        return 1;
                                    }))));

            // HealCommand adds its commands to the same dispatcher within this callback, so they
            // exist exactly when these do.
            HealCommand.register(dispatcher);

            dispatcher.register(class_2170.method_9247("mystat")
                    .executes(ctx -> {
                        // /mystat changes no zone, so it skips run and sends no zone info; it
                        // repeats run's null-player check by hand.
                        class_3222 player = ctx.getSource().method_44023();
                        if (player == null) {
                            ctx.getSource().method_9213(class_2561.method_43471("galaxy.error.no_target"));
                            return 0;
                        }
                        // The cast assumes every player object implements GalaxyPlayerDataHolder;
                        // any other would throw ClassCastException.
                        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
                        player.method_7353(class_2561.method_43469("galaxy.mystat.header", player.method_7334().getName()), false);
                        // Translation keys are built from ids, so a profession id "<id>" becomes
                        // "galaxy.profession.<id>". A new profession, race or group needs a
                        // matching key.
                        player.method_7353(class_2561.method_43469("galaxy.mystat.who",
                                class_2561.method_43471("galaxy.profession." + state.profession().id()),
                                class_2561.method_43471("galaxy.race." + state.race().id()),
                                class_2561.method_43471("galaxy.group." + state.group().id())), false);
                        player.method_7353(class_2561.method_43469("galaxy.mystat.levels",
                                state.level(SkillType.BUILD), state.level(SkillType.DESTROY)), false);
                        player.method_7353(class_2561.method_43469("galaxy.mystat.gold", state.gold()), false);
                        // The displayed drop chance is the larger of the config base chance and
                        // Karma.dropChance, so the base acts as a floor. For example, base 0.1
                        // with a karma chance of 0.05 shows 0.1.
                        class_2561 karma = class_2561.method_43469("galaxy.mystat.karma",
                                state.karma(), Math.max(GalaxyConfig.get().deathBaseDropChance, Karma.dropChance(state.karma())));
                        // Only positive karma gets a styled copy of the line; zero or negative
                        // karma is sent unchanged.
                        player.method_7353(state.karma() > 0
                                ? karma.method_27661().method_27692(class_124.field_1061)
                                : karma, false);
                        return 1;
                    }));

            // Unlike bypass and mayor, no requires predicate is attached here, so any check on who
            // may run this rests inside ZoneActions.removeZone.
            dispatcher.register(class_2170.method_9247("removezone")
                    .then(class_2170.method_9244("player", class_2191.method_9329())
                            .executes(ctx -> run(ctx, p -> ZoneActions.removeZone(p, profileName(ctx))))));
        });
    }

    /**
     * Radius alone creates the zone with an empty name. The greedy name node takes the rest of the
     * input, spaces included, so it must stay the last node.
     */
    private static ArgumentBuilder<class_2168, ?> createArgs(ZoneType type) {
        return class_2170.method_9244("radius", IntegerArgumentType.integer(1))
                .executes(ctx -> run(ctx, p -> ZoneActions.create(
                        p, type, boxAround(p, IntegerArgumentType.getInteger(ctx, "radius")), "")))
                .then(class_2170.method_9244("name", StringArgumentType.greedyString())
                        .executes(ctx -> run(ctx, p -> ZoneActions.create(
                                p, type, boxAround(p, IntegerArgumentType.getInteger(ctx, "radius")),
                                StringArgumentType.getString(ctx, "name")))));
    }

    /**
     * Returns 1 when the action's Result is ok and 0 otherwise, which Brigadier reports as the
     * command's result. A source without a player gets the no_target error, and the action never
     * runs.
     */
    private static int run(CommandContext<class_2168> ctx, Function<class_3222, ZoneActions.Result> action) {
        class_3222 player = ctx.getSource().method_44023();
        if (player == null) {
            ctx.getSource().method_9213(class_2561.method_43471("galaxy.error.no_target"));
            return 0;
        }
        // The action runs before any message is sent, so the feedback reflects its finished
        // outcome.
        ZoneActions.Result result = action.apply(player);
        if (result.ok()) {
            ctx.getSource().method_9226(result::message, false);
        } else {
            ctx.getSource().method_9213(result.message());
        }
        // зона могла измениться — отправить игроку свежие сведения о ней
        GalaxyNetworking.sendZoneInfo(player);
        return result.ok() ? 1 : 0;
    }

    /**
     * Квадратный бокс вокруг игрока. radius &gt;= 0 даёт сторону (2n+1)
     * блоков; отрицательный — максимальную сторону для игрока
     * (ZoneActions.maxSide). По Y бокс тянется на всю высоту мира.
     */
    private static ZoneBox boxAround(class_3222 player, int radius) {
        // For radius 3 the side is 7; a player at x=10 gets minX 10-3=7, covering 7..13. An even
        // maxSide puts the player off centre: side 8 at x=10 gives 6..13. Y starts at the world's
        // bottom and spans the full world height.
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        int side = radius < 0 ? ZoneActions.maxSide(state) : radius * 2 + 1;
        return ZoneBox.of(
                player.method_24515().method_10263() - side / 2,
                player.method_37908().method_31607(),
                player.method_24515().method_10260() - side / 2,
                side, player.method_37908().method_31605(), side);
    }

    /** Имя первого игрока из аргумента player; пустая строка, если его нет. */
    private static String profileName(CommandContext<class_2168> ctx) {
        try {
            // The argument may match several profiles. Only the first in the collection's
            // iteration order is used, and a parse failure yields "" instead of an error.
            Collection<GameProfile> profiles = class_2191.method_9330(ctx, "player");
            return profiles.isEmpty() ? "" : profiles.iterator().next().getName();
        } catch (CommandSyntaxException e) {
            return "";
        }
    }

    /** Переключает игроку обход защиты зон. */
    private static int bypass(CommandContext<class_2168> ctx) {
        class_3222 player = ctx.getSource().method_44023();
        if (player == null) {
            ctx.getSource().method_9213(class_2561.method_43471("galaxy.error.no_target"));
            return 0;
        }
        // toggleBypass returns the new state, which picks the on or off message. Zone info is then
        // resent the same way run does.
        boolean on = ZoneProtection.toggleBypass(player);
        ctx.getSource().method_9226(() -> class_2561.method_43471(on
                ? "galaxy.zone.bypass_on" : "galaxy.zone.bypass_off"), false);
        GalaxyNetworking.sendZoneInfo(player);
        return 1;
    }

    private static int info(CommandContext<class_2168> ctx) {
        class_3222 player = ctx.getSource().method_44023();
        if (player == null) {
            ctx.getSource().method_9213(class_2561.method_43471("galaxy.error.no_target"));
            return 0;
        }
        // When no zone is found here, the player is told so and shown the largest side allowed by
        // their state, the same value "home" uses without a radius.
        Zone zone = ZoneActions.zoneHere(player);
        if (zone == null) {
            GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
            ctx.getSource().method_9226(() -> class_2561.method_43471("galaxy.zone.info.none"), false);
            ctx.getSource().method_9226(() -> class_2561.method_43469(
                    "galaxy.zone.max_side", ZoneActions.maxSide(state)), false);
            return 1;
        }
        ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.zone.info.header",
                zone.displayName(), class_2561.method_43471("galaxy.zone.type." + zone.type().id())
        ).method_27692(class_124.field_1065), false);
        ctx.getSource().method_9226(() -> class_2561.method_43469(
                "galaxy.zone.info.owner", zone.ownerName()), false);
        // The centre is held in a local so the feedback lambdas can capture it. The size shows
        // only X by Z, such as "7x7", without height.
        var c = zone.center();
        ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.zone.info.center",
                c.method_10263(), c.method_10264(), c.method_10260(),
                zone.box().sizeX() + "x" + zone.box().sizeZ()), false);
        if (zone.builders().isEmpty()) {
            ctx.getSource().method_9226(() -> class_2561.method_43471("galaxy.zone.info.no_builders"), false);
        } else {
            ctx.getSource().method_9226(() -> class_2561.method_43469(
                    "galaxy.zone.info.builders", builderNames(zone)), false);
        }
        return 1;
    }

    private static int list(CommandContext<class_2168> ctx) {
        class_3222 player = ctx.getSource().method_44023();
        if (player == null) {
            ctx.getSource().method_9213(class_2561.method_43471("galaxy.error.no_target"));
            return 0;
        }
        // Lists only zones owned by this player's id; zones where the player is only a builder are
        // not included.
        List<Zone> zones = ZoneManager.get(player.method_5682()).ownedBy(player.method_5667());
        if (zones.isEmpty()) {
            ctx.getSource().method_9226(() -> class_2561.method_43471("galaxy.zone.list.empty"), false);
            return 1;
        }
        ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.zone.list.header", zones.size()), false);
        // Each zone gets its own feedback line. The loop variable is effectively final, so each
        // lambda captures its own zone.
        for (Zone zone : zones) {
            var c = zone.center();
            ctx.getSource().method_9226(() -> class_2561.method_43469("galaxy.zone.list.entry",
                    zone.displayName(), class_2561.method_43471("galaxy.zone.type." + zone.type().id()),
                    c.method_10263(), c.method_10264(), c.method_10260(),
                    zone.box().sizeX() + "x" + zone.box().sizeZ()), false);
        }
        return 1;
    }

    /**
     * Joins builder names with ", " in the builders map's value order. The separator goes before
     * every name but the first, so builders A and B give "A, B".
     */
    private static String builderNames(Zone zone) {
        StringBuilder names = new StringBuilder();
        for (Zone.Builder builder : zone.builders().values()) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(builder.name());
        }
        return names.toString();
    }
}
