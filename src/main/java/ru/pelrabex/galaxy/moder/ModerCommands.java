/*
 * Registers moderation chat commands through the Fabric command registration event, replacing
 * vanilla ban, ban-ip, banlist, pardon, pardon-ip and kick. Each time the event fires, the listed
 * vanilla literals are first removed from the dispatcher root by reflection. Then the timed
 * punishment commands (built by punish) and the removal commands (built by lift) are added, along
 * with kick, bans, history and staff. Punishment actions store a record through Punishments,
 * disconnect any matching online players, and either announce to everyone or reply only to the
 * issuer. Most commands are gated by Staff::allows, while staff itself needs permission level 4.
 */
package ru.pelrabex.galaxy.moder;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.site.SessionReport;

/**
 * Команды модерации. Время — <code>Nm/h/d/w</code> или <code>forever</code>.
 * <p>
 * Vanilla-версии удаляются и заменяются своими.
 */
public final class ModerCommands {

    // Vanilla-команды, которые мы заменяем. Удаляем их явно,
    // до того как регистрировать своё.
    private static final String[] REPLACED = {
            "ban", "ban-ip", "banlist", "pardon", "pardon-ip", "kick",
    };

    private ModerCommands() {
    }

    /**
     * Only subscribes to the event, so the command tree is rebuilt on every dispatcher the event
     * hands over, with the vanilla nodes stripped each time.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registry, env) -> {
            // Removal must come before dispatcher.register: brigadier merges a new literal into an
            // existing node of the same name, which would keep the vanilla branches alongside
            // ours.
            for (var name : REPLACED) {
                remove(dispatcher.getRoot(), name);
            }

            dispatcher.register(punish("ban", (src, nick, duration, reason) -> {
                // A null result means the nick could not be resolved; the error goes back to the
                // issuer and the command returns 0, so brigadier counts no success.
                var p = Punishments.ban(nick, duration, reason, nameOf(src));
                if (p == null) {
                    src.method_9213(class_2561.method_43469("galaxy.moder.unknown", nick));
                    return 0;
                }

                // The remaining time comes from the stored record, so a forever ban reads
                // "навсегда"; the kick helper does nothing if the nick is offline, but the ban is
                // still stored.
                kick(src, nick, class_2561.method_43469(
                        "galaxy.moder.kicked.ban", p.left(System.currentTimeMillis()), reason));
                // Broadcasts to the whole server and writes the log line.
                announce(src, "galaxy.moder.banned", nick, p);

                SessionReport.punishmentsChanged();

                return 1;
            }));

            // Тихий бан. Для попавшего выглядит как профилактика:
            // экран обслуживания, причина не показывается.
            dispatcher.register(punish("silentban", (src, nick, duration, reason) -> {
                var p = Punishments.silentBan(nick, duration, reason, nameOf(src));
                if (p == null) {
                    src.method_9213(class_2561.method_43469("galaxy.moder.unknown", nick));
                    return 0;
                }

                // The kicked player sees only the maintenance screen, with no reason and no time;
                // the details go to the issuer alone, in a separate colour, and the log line takes
                // the place of a public announcement.
                kick(src, nick, class_2561.method_43471("galaxy.moder.screen.maintenance"));

                src.method_9226(() -> class_2561.method_43469(
                        "galaxy.moder.silent_banned",
                        nick, p.left(System.currentTimeMillis()), reason
                ).method_27692(class_124.field_1065), false);

                GalaxyMod.LOGGER.info("Наказание тихий бан: {} на {} от {} - {}",
                        nick, p.left(System.currentTimeMillis()), p.by(), p.reason());

                return 1;
            }));

            dispatcher.register(punish("mute", (src, nick, duration, reason) -> {
                var p = Punishments.mute(nick, duration, reason, nameOf(src));
                if (p == null) {
                    src.method_9213(class_2561.method_43469("galaxy.moder.unknown", nick));
                    return 0;
                }

                // An online target is told directly with the remaining time and reason; an offline
                // target gets no message here.
                var target = src.method_9211().method_3760().method_14566(nick);
                if (target != null) {
                    target.method_7353(class_2561.method_43469(
                            "galaxy.moder.you_muted", p.left(System.currentTimeMillis()), reason
                    ).method_27692(class_124.field_1061), false);
                }
                announce(src, "galaxy.moder.muted", nick, p);

                SessionReport.punishmentsChanged();

                return 1;
            }));

            dispatcher.register(punish("banip", (src, who, duration, reason) -> {
                // Можно дать и ник — возьмём последний адрес.
                var ip = who.contains(".") || who.contains(":") ? who : Punishments.lastIp(who);
                if (ip == null) {
                    src.method_9213(class_2561.method_43469("galaxy.moder.no_ip", who));
                    return 0;
                }

                var p = Punishments.banIp(ip, duration, reason, nameOf(src));

                // Кикаем всех, кто сейчас сидит с этого адреса — не только того,
                // по чьему нику нашли.
                for (var player : List.copyOf(src.method_9211().method_3760().method_14571())) {
                    if (ip.equals(addressOf(player))) {
                        player.field_13987.method_52396(class_2561.method_43469(
                                "galaxy.moder.kicked.ban", p.left(System.currentTimeMillis()), reason));
                    }
                }

                // When the argument was itself an address, the public line shows "***" instead; a
                // nick given by the issuer is shown as typed.
                announce(src, "galaxy.moder.banned_ip", ip.equals(who) ? "***" : who, p);

                SessionReport.punishmentsChanged();

                // Адрес не светим всему серверу.
                src.method_9226(() -> class_2561.method_43469("galaxy.moder.ip_hidden", ip), false);
                return 1;
            }));

            // Тихий бан адреса: без объявления в общий чат.
            dispatcher.register(punish("silentbanip", (src, who, duration, reason) -> {
                // Uses the same address-or-nick test as banip.
                var ip = who.contains(".") || who.contains(":") ? who : Punishments.lastIp(who);
                if (ip == null) {
                    src.method_9213(class_2561.method_43469("galaxy.moder.no_ip", who));
                    return 0;
                }

                var p = Punishments.silentBanIp(ip, duration, reason, nameOf(src));

                // Every connection from the address is dropped with the maintenance screen, not
                // only the player the address was found through.
                for (var player : List.copyOf(src.method_9211().method_3760().method_14571())) {
                    if (ip.equals(addressOf(player))) {
                        player.field_13987.method_52396(
                                class_2561.method_43471("galaxy.moder.screen.maintenance"));
                    }
                }

                // Only the issuer is told, using the argument as typed; the log keeps both that
                // argument and the resolved address.
                src.method_9226(() -> class_2561.method_43469(
                        "galaxy.moder.silent_banned_ip",
                        who, p.left(System.currentTimeMillis()), reason
                ).method_27692(class_124.field_1065), false);

                GalaxyMod.LOGGER.info("Наказание тихий бан адреса: {} ({}) на {} от {} - {}",
                        who, ip, p.left(System.currentTimeMillis()), p.by(), p.reason());

                src.method_9226(() -> class_2561.method_43469("galaxy.moder.ip_hidden", ip), false);
                return 1;
            }));

            // ---- Снятие ----

            dispatcher.register(lift("unban", Punishments::unban, "galaxy.moder.unbanned",
                    (ctx, b) -> class_2172.method_9265(nicks(Punishments.bans()), b)));

            // Suggests the nick of each current mute record.
            dispatcher.register(lift("unmute", Punishments::unmute, "galaxy.moder.unmuted",
                    (ctx, b) -> class_2172.method_9265(nicks(Punishments.mutes()), b)));

            // Suggests the nick field of each IP ban record.
            dispatcher.register(lift("unbanip", Punishments::unbanIp, "galaxy.moder.unbanned_ip",
                    (ctx, b) -> class_2172.method_9265(nicks(Punishments.ipBans()), b)));

            // ---- Кик (разовый, без времени) ----

            dispatcher.register(class_2170.method_9247("kick")
                    .requires(Staff::allows)
                    .then(class_2170.method_9244("nick", StringArgumentType.word())
                            .suggests(ModerCommands::online)
                            .then(class_2170.method_9244("reason", StringArgumentType.greedyString())
                                    .executes(ctx -> {
                                        var nick = StringArgumentType.getString(ctx, "nick");
                                        var reason = StringArgumentType.getString(ctx, "reason");
                                        // Looks up the target among online players only; kick
                                        // needs no stored record, so an offline nick is simply an
                                        // error.
                                        var target = ctx.getSource().method_9211().method_3760()
                                                .method_14566(nick);
                                        if (target == null) {
                                            ctx.getSource().method_9213(
                                                    class_2561.method_43469("galaxy.moder.offline", nick));
                                            return 0;
                                        }

                                        // Nothing is written to Punishments here, so kicks never
                                        // appear in bans or history.
                                        target.field_13987.method_52396(
                                                class_2561.method_43469("galaxy.moder.kicked.kick", reason));
                                        ctx.getSource().method_9211().method_3760().method_43514(
                                                class_2561.method_43469("galaxy.moder.kicked_out",
                                                        nick, nameOf(ctx.getSource()), reason
                                                ).method_27692(class_124.field_1080), false);
                                        GalaxyMod.LOGGER.info("Кик: {} от {} - {}",
                                                nick, nameOf(ctx.getSource()), reason);
                                        return 1;
                                    }))));

            // ---- Список ----

            dispatcher.register(class_2170.method_9247("bans")
                    .requires(Staff::allows)
                    .executes(ctx -> {
                        var src = ctx.getSource();
                        // One timestamp is shared by all three lists, so their remaining times are
                        // computed against the same instant; show skips any section that is empty.
                        var now = System.currentTimeMillis();

                        show(src, "galaxy.moder.list.bans", Punishments.bans(), now);
                        show(src, "galaxy.moder.list.mutes", Punishments.mutes(), now);
                        show(src, "galaxy.moder.list.ips", Punishments.ipBans(), now);
                        return 1;
                    }));

            dispatcher.register(class_2170.method_9247("history")
                    .requires(Staff::allows)
                    .then(class_2170.method_9244("nick", StringArgumentType.word())
                            .suggests(ModerCommands::online)
                            .executes(ctx -> {
                                var nick = StringArgumentType.getString(ctx, "nick");
                                var items = Punishments.historyOf(nick);

                                // A clean history still counts as success (1), not as an error.
                                if (items.isEmpty()) {
                                    ctx.getSource().method_9226(() ->
                                            class_2561.method_43469("galaxy.moder.history.clean", nick), false);
                                    return 1;
                                }

                                ctx.getSource().method_9226(() -> class_2561.method_43469(
                                        "galaxy.moder.history.head", nick, items.size()), false);

                                for (var p : items) {
                                    // Each line shows the kind through the translation key
                                    // galaxy.moder.kind.<id>, then reason and issuer, without any
                                    // time.
                                    ctx.getSource().method_9226(() -> class_2561.method_43470(" · ")
                                            .method_10852(class_2561.method_43471("galaxy.moder.kind." + p.kind().id()))
                                            .method_10852(class_2561.method_43470(" " + p.reason() + " — " + p.by()))
                                            .method_27692(class_124.field_1080), false);
                                }
                                return 1;
                            })));

            // ---- Список персонала ----

            dispatcher.register(class_2170.method_9247("staff")
                    .requires(src -> src.method_9259(4))
                    .then(class_2170.method_9247("add")
                            .then(class_2170.method_9244("nick", StringArgumentType.word())
                                    .suggests(ModerCommands::online)
                                    .executes(ctx -> {
                                        var nick = StringArgumentType.getString(ctx, "nick");
                                        var r = Staff.add(nick);
                                        // The switch covers DONE, SAME and UNKNOWN, and feedback
                                        // is passed true as its second argument; only DONE returns
                                        // 1.
                                        ctx.getSource().method_9226(() -> class_2561.method_43469(switch (r) {
                                            case DONE -> "galaxy.moder.staff.added";
                                            case SAME -> "galaxy.moder.staff.already";
                                            case UNKNOWN -> "galaxy.moder.staff.unknown";
                                        }, nick), true);
                                        return r == Staff.Result.DONE ? 1 : 0;
                                    })))
                    .then(class_2170.method_9247("remove")
                            .then(class_2170.method_9244("nick", StringArgumentType.word())
                                    .suggests((ctx, b) -> class_2172.method_9265(Staff.all(), b))
                                    .executes(ctx -> {
                                        var nick = StringArgumentType.getString(ctx, "nick");
                                        // Every result other than DONE is reported as "absent".
                                        var r = Staff.remove(nick);
                                        ctx.getSource().method_9226(() -> class_2561.method_43469(
                                                r == Staff.Result.DONE ? "galaxy.moder.staff.removed"
                                                        : "galaxy.moder.staff.absent", nick), true);
                                        return r == Staff.Result.DONE ? 1 : 0;
                                    })))
                    .then(class_2170.method_9247("list")
                            .executes(ctx -> {
                                // An empty staff list is shown as a dash instead of an empty
                                // string.
                                var all = Staff.all();
                                ctx.getSource().method_9226(() -> class_2561.method_43469(
                                        "galaxy.moder.staff.list",
                                        all.isEmpty() ? "—" : String.join(", ", all)), false);
                                return 1;
                            })));
        });
    }

    // ---- Общее ----

    private interface Action {
        /**
         * Receives an already validated duration (0 for forever, otherwise milliseconds) and
         * returns the brigadier result, 1 on success and 0 on failure.
         */
        int run(class_2168 src, String nick, long duration, String reason);
    }

    /**
     * Builds "name <nick> <time> <reason>"; only the reason node executes, so all three arguments
     * are required, and the reason is a greedy string, so it must be last.
     */
    private static LiteralArgumentBuilder<class_2168> punish(
            String name, Action action) {
        return class_2170.method_9247(name)
                .requires(Staff::allows)
                .then(class_2170.method_9244("nick", StringArgumentType.word())
                        .suggests(ModerCommands::online)
                        .then(class_2170.method_9244("time", StringArgumentType.word())
                                .suggests((ctx, b) -> class_2172.method_9265(
                                        List.of(Punishment.DURATION_HINTS), b))
                                .then(class_2170.method_9244("reason", StringArgumentType.greedyString())
                                        .executes(ctx -> {
                                            // Rejects -1 only, so 0 (forever) passes through; for
                                            // example "2h" gives 7_200_000.
                                            var duration = Punishment.parseDuration(
                                                    StringArgumentType.getString(ctx, "time"));
                                            if (duration < 0) {
                                                ctx.getSource().method_9213(
                                                        class_2561.method_43471("galaxy.moder.bad_duration"));
                                                return 0;
                                            }

                                            return action.run(ctx.getSource(),
                                                    StringArgumentType.getString(ctx, "nick"),
                                                    duration,
                                                    StringArgumentType.getString(ctx, "reason"));
                                        }))));
    }

    /**
     * Builds "name <nick>"; take performs the removal and returns false when there was nothing to
     * remove.
     */
    private static LiteralArgumentBuilder<class_2168> lift(
            String name,
            Predicate<String> take,
            String message,
            SuggestionProvider<class_2168> suggest
    ) {
        return class_2170.method_9247(name)
                .requires(Staff::allows)
                .then(class_2170.method_9244("nick", StringArgumentType.word())
                        .suggests(suggest)
                        .executes(ctx -> {
                            var nick = StringArgumentType.getString(ctx, "nick");

                            // Снятие тихого наказания не объявляется на весь сервер.
                            // Проверяем ДО снятия, пока наказание ещё есть.
                            boolean silent =
                                    (name.equals("unban") && Punishments.silentlyBanned(nick))
                                    || (name.equals("unbanip") && Punishments.silentlyBannedIp(nick));

                            if (!take.test(nick)) {
                                ctx.getSource().method_9213(
                                        class_2561.method_43469("galaxy.moder.not_punished", nick));
                                return 0;
                            }

                            // Built once and shared by both branches; the text is grey and names
                            // the target and the issuer.
                            var msg = class_2561.method_43469(message, nick, nameOf(ctx.getSource()))
                                    .method_27692(class_124.field_1080);

                            if (silent) {
                                ctx.getSource().method_9226(() -> msg, false);
                            } else {
                                ctx.getSource().method_9211().method_3760()
                                        .method_43514(msg, false);
                            }

                            // Logged and reported to SessionReport whether or not the removal was
                            // silent.
                            GalaxyMod.LOGGER.info("Снято ({}): {} от {}", name, nick, nameOf(ctx.getSource()));
                            SessionReport.punishmentsChanged();

                            return 1;
                        }));
    }

    /**
     * Broadcasts a red line with the target, remaining time and reason, then logs it under the
     * kind id.
     */
    private static void announce(class_2168 src, String key, String who, Punishment p) {
        src.method_9211().method_3760().method_43514(
                class_2561.method_43469(key, who, p.left(System.currentTimeMillis()), p.reason())
                        .method_27692(class_124.field_1061), false);

        GalaxyMod.LOGGER.info("Наказание {}: {} на {} от {} - {}",
                p.kind().id(), who, p.left(System.currentTimeMillis()), p.by(), p.reason());
    }

    /**
     * Empty lists print nothing at all, not even the header; the header carries the count, and
     * silent records get a " [тихий]" tag.
     */
    private static void show(class_2168 src, String head, List<Punishment> items, long now) {
        if (items.isEmpty()) {
            return;
        }

        src.method_9226(() -> class_2561.method_43469(head, items.size()).method_27692(class_124.field_1054), false);

        for (var p : items) {
            src.method_9226(() -> class_2561.method_43470(" · " + p.nick() + " — " + p.left(now)
                    + " — " + p.reason() + " (" + p.by() + ")"
                    + (p.hidden() ? " [тихий]" : ""))
                    .method_27692(class_124.field_1080), false);
        }
    }

    /**
     * Disconnects the nick only if it is online; otherwise does nothing.
     */
    private static void kick(class_2168 src, String nick, class_2561 why) {
        var target = src.method_9211().method_3760().method_14566(nick);
        if (target != null) {
            target.field_13987.method_52396(why);
        }
    }

    /**
     * Suggests the player names known to the command source.
     */
    private static CompletableFuture<Suggestions> online(
            CommandContext<class_2168> ctx,
            SuggestionsBuilder b
    ) {
        return class_2172.method_9265(ctx.getSource().method_9262(), b);
    }

    private static List<String> nicks(List<Punishment> items) {
        return items.stream().map(Punishment::nick).toList();
    }

    /**
     * This name is what gets stored as the punishment's issuer and shown in messages.
     */
    private static String nameOf(class_2168 src) {
        return src.method_9214();
    }

    /** IP игрока как строка. */
    public static String addressOf(class_3222 player) {
        return address(player.field_13987.method_48107());
    }

    public static String address(SocketAddress addr) {
        if (addr instanceof InetSocketAddress isa && isa.getAddress() != null) {
            return isa.getAddress().getHostAddress();
        }

        var s = String.valueOf(addr);
        if (s.startsWith("/")) {
            s = s.substring(1);
        }
        // Отрезаем порт после последнего двоеточия.
        int colon = s.lastIndexOf(':');
        return colon > 0 ? s.substring(0, colon) : s;
    }

    /** Убрать чужую команду из дерева. */
    private static void remove(RootCommandNode<class_2168> root, String name) {
        // CommandNode keeps both a children map and a literals map, and the name must leave both,
        // or parsing could still reach the old literal; a reflection failure is only logged, and
        // the later register then merges into the vanilla node.
        try {
            for (var collection : new String[]{"children", "literals"}) {
                Field field = CommandNode.class.getDeclaredField(collection);
                field.setAccessible(true);
                @SuppressWarnings("unchecked")
                var map = (Map<String, ?>) field.get(root);
                map.remove(name);
            }
        } catch (ReflectiveOperationException e) {
            GalaxyMod.LOGGER.warn("Не снялась /{}: {}", name, e.toString());
        }
    }
}
