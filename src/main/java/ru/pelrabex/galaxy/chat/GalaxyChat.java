/*
 * Routes each player chat message into one of five channels and delivers it to that channel's
 * audience, in place of the vanilla chat broadcast and the vanilla private-message commands. The
 * chat handler picks a channel from a leading prefix character or from the player's stored
 * channel, which defaults to LOCAL, then calls `send`. The handler returns false so the vanilla
 * message is not sent. Commands `/g`, `/l`, `/p`, `/c`, `/pm`, `/msg`, `/tell` and `/w` call
 * `send` directly, and `/chat` changes the stored default in `SWITCHED`. `send` runs the mute
 * check, recipient lookup, AutoMod, spam and swear guards and profanity masking before building
 * and delivering the line.
 */
package ru.pelrabex.galaxy.chat;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.chat.automod.AutoMod;
import ru.pelrabex.galaxy.clan.Clan;
import ru.pelrabex.galaxy.clan.ClanManager;
import ru.pelrabex.galaxy.cosmetic.Cosmetics;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.group.PlayerGroup;
import ru.pelrabex.galaxy.moder.Punishment;
import ru.pelrabex.galaxy.moder.Punishments;
import ru.pelrabex.galaxy.party.Party;
import ru.pelrabex.galaxy.party.PartyManager;

/**
 * Каналы чата: общий, локальный, пати, клан и личные сообщения.
 */
public final class GalaxyChat {
    private GalaxyChat() {}

    /**
     * Each channel holds the translation key of its tag and the colour applied to that tag in the
     * built chat line.
     */
    public enum Channel {
        GLOBAL("galaxy.chat.tag.global", class_124.field_1068),
        LOCAL("galaxy.chat.tag.local", class_124.field_1054),
        PARTY("galaxy.chat.tag.party", class_124.field_1075),
        CLAN("galaxy.chat.tag.clan", class_124.field_1060),
        PRIVATE("galaxy.chat.tag.private", class_124.field_1076);

        final String tagKey;
        final class_124 color;

        Channel(String tagKey, class_124 color) {
            this.tagKey = tagKey;
            this.color = color;
        }

        /**
         * Lowercases with the default locale before matching, so Cyrillic aliases match too. An
         * unknown word gives null, which `/chat` reports as an unknown channel.
         */
        static Channel byWord(String w) {
            return switch (w.toLowerCase()) {
                case "g", "global", "о", "общий", "все" -> GLOBAL;
                case "l", "local", "р", "рядом", "местный" -> LOCAL;
                case "p", "party", "пати", "группа", "п" -> PARTY;
                case "c", "clan", "клан", "к" -> CLAN;
                case "pm", "w", "лс", "личный", "личное", "private" -> PRIVATE;
                default -> null;
            };
        }
    }

    /**
     * Compared squared (10,000) against `method_5858` in the LOCAL branch of `send`.
     */
    public static final double LOCAL_RANGE = 100.0; // радиус локального чата

    /**
     * Per-player default channel set by `/chat`; players without an entry use LOCAL. Within this
     * class, entries are removed only by `forget`.
     */
    private static final Map<UUID, Channel> SWITCHED = new HashMap<>();

    public static void register() {
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // On disconnect, clears only the player's SpamGuard and SwearGuard tracking.
            if (handler.method_32311() != null) {
                SpamGuard.forget(handler.method_32311().method_5667());
                SwearGuard.forget(handler.method_32311().method_5667());
            }
        });
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register((message, sender, params) -> {
            String text = message.method_44862();
            Channel channel = SWITCHED.getOrDefault(sender.method_5667(), Channel.LOCAL);
            // A prefix character overrides the stored channel for this one message: "#hi" goes to
            // PARTY as "hi". The length check leaves a lone "!" as ordinary text in the stored
            // channel. "! " becomes empty after trim, and `send` drops it.
            if (text.startsWith("!") && text.length() > 1) {
                channel = Channel.GLOBAL;
                text = text.substring(1).trim();
            } else if (text.startsWith("#") && text.length() > 1) {
                channel = Channel.PARTY;
                text = text.substring(1).trim();
            } else if (text.startsWith("$") && text.length() > 1) {
                channel = Channel.CLAN;
                text = text.substring(1).trim();
            } else if (text.startsWith("~") && text.length() > 1) {
                channel = Channel.LOCAL;
                text = text.substring(1).trim();
            } else if (text.startsWith("@") && text.length() > 1) {
                channel = Channel.PRIVATE;
                text = text.substring(1).trim();
            }
            send(sender, channel, text);
            // Returning false stops the vanilla broadcast, because `send` has already delivered or
            // refused the message.
            return false;
        });
        Ignore.register();
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // ванильный /me убираем
            removeCommand(dispatcher.getRoot(), "me");
            // ванильные личные и командные сообщения заменяем своими командами
            for (String vanilla : new String[]{"msg", "tell", "w", "teammsg", "tm"}) removeCommand(dispatcher.getRoot(), vanilla);
            // `msg`, `tell` and `w` are registered again after removal so they take the PRIVATE
            // text argument with nickname suggestions. `teammsg` and `tm` stay removed.
            for (String alias : new String[]{"msg", "tell", "w"}) {
                dispatcher.register(class_2170.method_9247(alias).then(line(Channel.PRIVATE)));
            }
            dispatcher.register(class_2170.method_9247("g").then(line(Channel.GLOBAL)));
            dispatcher.register(class_2170.method_9247("l").then(line(Channel.LOCAL)));
            dispatcher.register(class_2170.method_9247("p").then(line(Channel.PARTY)));
            dispatcher.register(class_2170.method_9247("pm").then(line(Channel.PRIVATE)));
            dispatcher.register(class_2170.method_9247("c").then(line(Channel.CLAN)));
            // Without an argument, reports the current channel; with one, stores a new default
            // channel for the player.
            dispatcher.register(class_2170.method_9247("chat")
                    .executes(ctx -> {
                        class_3222 player = ctx.getSource().method_44023();
                        if (player == null) return 0;
                        Channel current = SWITCHED.getOrDefault(player.method_5667(), Channel.LOCAL);
                        ctx.getSource().method_9226(() -> class_2561.method_43469(
                                "galaxy.chat.current", class_2561.method_43471(current.tagKey)), false);
                        return 1;
                    })
                    .then(class_2170.method_9244("channel", StringArgumentType.greedyString())
                            .executes(ctx -> {
                                class_3222 player = ctx.getSource().method_44023();
                                Channel channel = Channel.byWord(StringArgumentType.getString(ctx, "channel").trim());
                                // A source without a player, such as the console, gets the same
                                // unknown-channel error as a bad word.
                                if (player == null || channel == null) {
                                    ctx.getSource().method_9213(class_2561.method_43471("galaxy.chat.unknown"));
                                    return 0;
                                }
                                SWITCHED.put(player.method_5667(), channel);
                                ctx.getSource().method_9226(() -> class_2561.method_43469(
                                        "galaxy.chat.switched", class_2561.method_43471(channel.tagKey)), false);
                                return 1;
                            })));
        });
    }

    /**
     * Brigadier has no public way to remove a node, so this deletes the name from `CommandNode`'s
     * private `children` and `literals` maps by reflection. If a field cannot be read, only a
     * warning is logged and the command stays registered.
     */
    @SuppressWarnings("unchecked")
    private static void removeCommand(RootCommandNode<class_2168> root, String name) {
        try {
            for (String field : new String[]{"children", "literals"}) {
                Field f = CommandNode.class.getDeclaredField(field);
                f.setAccessible(true);
                ((Map<String, ?>) f.get(root)).remove(name);
            }
        } catch (ReflectiveOperationException e) {
            GalaxyMod.LOGGER.warn("Could not remove /{}: {}", name, e.toString());
        }
    }

    /**
     * Аргумент «text» для команды канала: отправляет строку в указанный {@link Channel}.
     */
    private static RequiredArgumentBuilder<class_2168, String> line(Channel channel) {
        // `greedyString` takes the rest of the input, so for PRIVATE the argument holds "nick
        // message" and `send` splits it.
        var text = class_2170.method_9244("text", StringArgumentType.greedyString());
        // для личных сообщений подсказываем ники
        if (channel == Channel.PRIVATE) text = text.suggests(GalaxyChat::recipients);
        return text.executes(ctx -> {
            class_3222 player = ctx.getSource().method_44023();
            // Sources without a player get result 0 and nothing is sent.
            if (player == null) return 0;
            send(player, channel, StringArgumentType.getString(ctx, "text"));
            return 1;
        });
    }

    /**
     * Подсказывает ники игроков онлайн (кроме себя), пока не введён пробел.
     */
    private static java.util.concurrent.CompletableFuture<Suggestions> recipients(
            CommandContext<class_2168> ctx, SuggestionsBuilder builder) {
        String typed = builder.getRemaining();
        // Once a space is typed, the nick is complete and the message has begun, so no names are
        // offered.
        if (typed.indexOf(' ') >= 0) return builder.buildFuture();
        String self = ctx.getSource().method_9214();
        // Both sides are lowercased with `Locale.ROOT`, so typing "al" offers "Alex". The source's
        // own name from `method_9214` is excluded.
        String start = typed.toLowerCase(java.util.Locale.ROOT);
        for (String name : ctx.getSource().method_9211().method_3858()) {
            if (!name.equals(self) && name.toLowerCase(java.util.Locale.ROOT).startsWith(start)) {
                builder.suggest(name);
            }
        }
        return builder.buildFuture();
    }

    /**
     * Delivers one message after a fixed chain of checks: length cut, mute, private-target lookup,
     * AutoMod, spam, swear punishment and masking. Blank text returns at once with no notice.
     */
    public static void send(class_3222 sender, Channel channel, String text) {
        if (text.isBlank()) return;
        // A 300-character text keeps its first 256 characters. The cut happens before the private
        // split, so the nick counts toward the limit.
        if (text.length() > MAX_LINE) text = text.substring(0, MAX_LINE); // обрезаем слишком длинные строки
        Punishment ban = Punishments.muteOf(sender.method_5667());
        // A muted sender gets the text from `AutoMod.stillMuted` when it returns one; otherwise
        // the generic notice with time left and reason.
        if (ban != null) {
            class_2561 still = AutoMod.stillMuted(sender, ban);
            sender.method_7353(still != null ? still : class_2561.method_43469("galaxy.moder.you_muted",
                    ban.left(System.currentTimeMillis()), ban.reason()).method_27692(class_124.field_1061), false);
            return;
        }
        MinecraftServer server = sender.method_5682();
        if (server == null) return;
        class_3222 receiver = null;
        if (channel == Channel.PRIVATE) {
            int space = text.indexOf(' ');
            // A `space` of -1 (no space) or 0 (leading space) leaves no nick, and a trailing space
            // leaves no body. For example, "Bob hi" splits into nick "Bob" and body "hi".
            if (space <= 0 || space == text.length() - 1) {
                sender.method_7353(class_2561.method_43471("galaxy.chat.pm_usage")
                        .method_27692(class_124.field_1061), false);
                return;
            }
            receiver = resolveTarget(sender, server, text.substring(0, space));
            // `resolveTarget` has already told the sender why no target was found.
            if (receiver == null) return; // причину уже сообщили отправителю
            text = text.substring(space + 1).trim();
            if (text.isEmpty()) return;
        }
        // AutoMod sees the final channel, receiver and body (without the nick); a true result
        // stops delivery.
        if (AutoMod.screen(sender, channel, receiver, text)) return;
        // антиспам
        if (!SpamGuard.allow(sender, text)) return;
        // The same nick set goes to both `SwearGuard` and `Profanity.mask`.
        java.util.Set<String> nicks = AutoMod.nicks(server, receiver);
        boolean personal = channel == Channel.PRIVATE || channel == Channel.CLAN; // в личке и клане за мат не наказываем
        // PRIVATE and CLAN skip swear punishment, but their text is still masked on the next line.
        if (!personal && SwearGuard.check(sender, text, nicks)) return;
        text = Profanity.mask(text, nicks); // мат маскируется во всех каналах
        if (channel == Channel.PRIVATE) {
            // получатель игнорирует отправителя
            if (Ignore.ignores(receiver, sender)) {
                sender.method_7353(class_2561.method_43469("galaxy.ignore.pm_blocked", receiver.method_5476())
                        .method_27692(class_124.field_1061), false);
                return;
            }
            whisper(sender, receiver, text);
            return;
        }
        // значок группы игрока перед ником
        PlayerGroup badge = ((GalaxyPlayerDataHolder) sender).galaxy$getState().group();
        // Players in group NONE get an empty prefix; all others get their badge key in the group
        // colour, followed by a space.
        var prefix = badge == PlayerGroup.NONE ? class_2561.method_43473()
                : class_2561.method_43471("galaxy.chat.badge." + badge.id())
                        .method_27692(badge.nameColor()).method_10852(class_2561.method_43470(" "));
        class_2561 line = class_2561.method_43473()
                .method_10852(class_2561.method_43471(channel.tagKey).method_27692(channel.color))
                .method_10852(class_2561.method_43470(" "))
                .method_10852(prefix).method_10852(Cosmetics.chatName(sender))
                .method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1080))
                // текст игрока идёт как есть, без разбора форматирования
                .method_10852(class_2561.method_43470(text).method_27692(class_124.field_1068));

        // Logged once, before delivery, including PARTY or CLAN messages refused below for missing
        // membership.
        GalaxyMod.LOGGER.info("[chat/{}] <{}> {}", channel.name().toLowerCase(), sender.method_5477().getString(), text);

        switch (channel) {
            // Every online player receives the line, the sender included, unless they ignore the
            // sender.
            case GLOBAL -> { for (var player : server.method_3760().method_14571()) if (!Ignore.ignores(player, sender)) player.method_7353(line, false); }
            case LOCAL -> {
                // `heard` counts listeners other than the sender. Because the sender always passes
                // the world and range checks, they see their own line.
                int heard = 0;
                for (var player : server.method_3760().method_14571()) {
                    // Players in another world are skipped; worlds are compared by reference.
                    if (player.method_37908() != sender.method_37908()) continue;
                    if (player.method_5858(sender) > LOCAL_RANGE * LOCAL_RANGE) continue;
                    if (Ignore.ignores(player, sender)) continue;
                    player.method_7353(line, false);
                    if (player != sender) heard++;
                }
                // рядом никого нет
                if (heard == 0) sender.method_7353(class_2561.method_43471("galaxy.chat.nobody_near")
                        .method_27692(class_124.field_1080), true);
            }
            case PARTY -> {
                Party party = PartyManager.get(server).partyOf(sender.method_5667());
                if (party == null) {
                    sender.method_7353(class_2561.method_43471("galaxy.chat.no_party")
                            .method_27692(class_124.field_1061), false);
                    return;
                }
                // Members for whom `method_14602` returns null are skipped; the sender is a member
                // and receives the line.
                for (UUID member : party.members().keySet()) {
                    class_3222 player = server.method_3760().method_14602(member);
                    if (player != null && !Ignore.ignores(player, sender)) player.method_7353(line, false);
                }
            }
            case CLAN -> {
                Clan clan = ClanManager.get(server).clanOf(sender.method_5667());
                if (clan == null) {
                    sender.method_7353(class_2561.method_43471("galaxy.chat.no_clan")
                            .method_27692(class_124.field_1061), false);
                    return;
                }
                for (UUID member : clan.members().keySet()) {
                    class_3222 player = server.method_3760().method_14602(member);
                    if (player != null && !Ignore.ignores(player, sender)) player.method_7353(line, false);
                }
            }
            default -> { }
        }
    }

    /**
     * Получатель ЛС по точному нику или по его началу.
     * Если никого не нашлось, подошло несколько игроков или это сам отправитель, сообщает об этом и возвращает null.
     */
    static class_3222 resolveTarget(class_3222 sender, MinecraftServer server, String nick) {
        // Exact lookup comes first, so a player named exactly "Al" wins even when "Alex" is also
        // online. Otherwise the nick is matched as a case-insensitive prefix: with Alex and Alice
        // online, "al" is ambiguous and both names are listed; with only Alex online, Alex is
        // chosen.
        class_3222 target = server.method_3760().method_14566(nick);
        if (target == null) {
            // точного совпадения нет, ищем по началу ника
            var matches = new java.util.ArrayList<class_3222>();
            for (var p : server.method_3760().method_14571())
                if (p.method_5477().getString().toLowerCase(java.util.Locale.ROOT)
                        .startsWith(nick.toLowerCase(java.util.Locale.ROOT))) matches.add(p);
            if (matches.size() > 1) {
                sender.method_7353(class_2561.method_43469("galaxy.chat.pm_ambiguous", nick,
                        matches.stream().map(p -> p.method_5477().getString())
                                .collect(java.util.stream.Collectors.joining(", ")))
                        .method_27692(class_124.field_1061), false);
                return null;
            }
            target = matches.isEmpty() ? null : matches.get(0);
        }
        if (target == null) {
            sender.method_7353(class_2561.method_43469("galaxy.chat.pm_offline", nick)
                    .method_27692(class_124.field_1061), false);
            return null;
        }
        // Checked after both lookups, so a prefix that resolves to the sender is refused too.
        if (target == sender) {
            sender.method_7353(class_2561.method_43471("galaxy.chat.pm_self")
                    .method_27692(class_124.field_1061), false);
            return null;
        }
        return target;
    }

    /**
     * Logs the whisper, then shows the sender a "→ target" line and the target a line with the
     * sender's name. Only the target hears the sound, at volume 0.5 and pitch 1.6.
     */
    private static void whisper(class_3222 sender, class_3222 target, String body) {
        GalaxyMod.LOGGER.info("[chat/private] <{}> -> <{}> {}",
                sender.method_5477().getString(), target.method_5477().getString(), body);
        sender.method_7353(class_2561.method_43473()
                .method_10852(class_2561.method_43471("galaxy.chat.tag.private").method_27692(Channel.PRIVATE.color))
                .method_10852(class_2561.method_43470(" → ").method_27692(class_124.field_1080))
                .method_10852(Cosmetics.chatName(target))
                .method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(body).method_27692(class_124.field_1068)), false);
        target.method_7353(class_2561.method_43473()
                .method_10852(class_2561.method_43471("galaxy.chat.tag.private").method_27692(Channel.PRIVATE.color))
                .method_10852(class_2561.method_43470(" "))
                .method_10852(Cosmetics.chatName(sender))
                .method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(body).method_27692(class_124.field_1068)), false);
        // звук уведомления получателю
        target.method_17356(class_3417.field_14622.comp_349(), net.minecraft.class_3419.field_15248, 0.5f, 1.6f);
    }

    /** Забывает выбранный игроком канал. */
    public static void forget(UUID player) {
        // Afterwards the player falls back to LOCAL.
        SWITCHED.remove(player);
    }

    /** Наибольшая длина сообщения. */
    public static final int MAX_LINE = 256;
}
