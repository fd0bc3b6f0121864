/*
 * Runs the mentor scheme, in which an experienced player takes on a newbie with /mentor and is
 * paid when that newbie reaches the graduate level. register() wires a /mentor <nick> command into
 * take() and a join listener into onJoin(). take() checks the mentor, the newbie and their address
 * history, then stores the mentor's UUID and nick in the newbie's GalaxyPlayerState. checkLevel()
 * later pays the mentor once, when the newbie's max level reaches GRADUATE_LEVEL and the mentor is
 * online. onJoin() announces fresh players to eligible mentors and retries pending payouts for the
 * joining player and for that player's online wards; apart from GREETED, all data lives in player
 * state or ReferralLog.
 */
package ru.pelrabex.galaxy.social;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_2170;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.GalaxyNetworking;

/**
 * Наставники: опытный игрок берёт новичка командой /mentor и получает награду
 * в обменной валюте, когда новичок дойдёт до GRADUATE_LEVEL. При общем
 * IP-адресе наставника и новичка награды нет.
 */
public final class Mentors {
    /**
     * Level at which a ward counts as graduated: reaching it ends the newbie window checked in
     * take(), blocks the greeting in onJoin(), and triggers the payout in checkLevel().
     */
    public static final int GRADUATE_LEVEL = 10;
    /** Пока дольше - считаем не новичком. */
    private static final long NEW_SECONDS = 3L * 3600;
    /** Объявляем новичка в чате только в первые десять минут игры. */
    private static final long GREET_SECONDS = 10L * 60;
    /** Кого уже объявили - по одному разу за запуск сервера, не каждый вход. */
    private static final Set<UUID> GREETED = new HashSet<>();

    private Mentors() {
    }

    /**
     * Each call adds another command registration and another join listener, so it is meant to run
     * once at startup.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((d, reg, env) -> d.register(
                class_2170.method_9247("mentor")
                        .then(class_2170.method_9244("nick", StringArgumentType.word())
                                .executes(ctx -> {
                                    take(ctx.getSource().method_9207(),
                                            StringArgumentType.getString(ctx, "nick"));
                                    // The command always reports 1, even when take() refused and
                                    // only sent the mentor a warning.
                                    return 1;
                                }))));

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                onJoin(handler.method_32311()));
    }

    /**
     * The cast assumes every player passed in implements GalaxyPlayerDataHolder; one that does not
     * throws ClassCastException.
     */
    private static GalaxyPlayerState stateOf(class_3222 p) {
        return ((GalaxyPlayerDataHolder) p).galaxy$getState();
    }

    private static void onJoin(class_3222 player) {
        // Players without a server are skipped because both the greeting and the ward scan walk
        // the server's player list.
        if (player == null || player.method_5682() == null) {
            return;
        }

        // GREETED.add is evaluated last, so a player is recorded only when every other condition
        // holds; a newbie greeted once is skipped on every later join until the in-memory set is
        // lost.
        GalaxyPlayerState state = stateOf(player);
        // Объявляем новичка один раз, пока у него нет наставника.
        if (state.stat(GalaxyPlayerState.Stat.SECONDS) < GREET_SECONDS && state.mentorId().isEmpty()
                && state.maxLevel() < GRADUATE_LEVEL && GREETED.add(player.method_5667())) {
            greet(player);
        }

        // Новичок мог дорасти до планки, пока наставник был офлайн.
        checkLevel(player);
        // Подопечные этого игрока, дошедшие до планки, пока он был офлайн.
        String me = player.method_5845();
        // Runs checkLevel for each other online player whose mentorId equals this player's
        // method_5845 text, settling payouts that waited for this mentor; the match relies on both
        // holding the same text form.
        for (class_3222 other : player.method_5682().method_3760().method_14571()) {
            if (other != player && me.equals(stateOf(other).mentorId())) {
                checkLevel(other);
            }
        }
    }

    /**
     * Builds one message and sends it to every other online player whose maxLevel reaches
     * mentorMinLevel, the same bar take() enforces on mentors. The help part carries a click
     * action with "/mentor <nick>" and a hover showing GRADUATE_LEVEL and the reward formatted by
     * money().
     */
    private static void greet(class_3222 newbie) {
        String nick = newbie.method_7334().getName();
        GalaxyConfig config = GalaxyConfig.get();

        class_2561 help = class_2561.method_43471("galaxy.mentor.help")
                .method_27694(s -> s.method_10977(class_124.field_1060)
                        .method_10958(new class_2558(class_2558.class_2559.field_11745, "/mentor " + nick))
                        .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                class_2561.method_43469("galaxy.mentor.help_hover",
                                        nick, GRADUATE_LEVEL, money(config.mentorReward)))));
        class_2561 message = class_2561.method_43469("galaxy.mentor.new_player",
                class_2561.method_43470(nick).method_27692(class_124.field_1068), help)
                .method_27692(class_124.field_1080);

        for (class_3222 other : newbie.method_5682().method_3760().method_14571()) {
            if (other != newbie && stateOf(other).maxLevel() >= config.mentorMinLevel) {
                other.method_7353(message, false);
            }
        }
    }

    /**
     * Checks run in a fixed order, and the first failure messages the mentor and returns; nothing
     * is changed except by the last check, which records IP history through sharedAddress.
     * Example: a ward at level 4 with 2 hours played passes the newbie check (4 < 10 and 7200 <
     * 10800 seconds).
     */
    private static void take(class_3222 mentor, String nick) {
        MinecraftServer server = mentor.method_5682();
        GalaxyConfig config = GalaxyConfig.get();
        class_3222 newbie = server.method_3760().method_14566(nick);

        if (newbie == null) {
            mentor.method_7353(class_2561.method_43469("galaxy.mentor.offline", nick).method_27692(class_124.field_1054), false);
            return;
        }
        if (newbie == mentor) {
            mentor.method_7353(class_2561.method_43471("galaxy.mentor.self").method_27692(class_124.field_1054), false);
            return;
        }
        if (stateOf(mentor).maxLevel() < config.mentorMinLevel) {
            mentor.method_7353(class_2561.method_43469("galaxy.mentor.low_level", config.mentorMinLevel).method_27692(class_124.field_1054), false);
            return;
        }

        GalaxyPlayerState state = stateOf(newbie);
        String newbieNick = newbie.method_7334().getName();

        if (!state.mentorId().isEmpty()) {
            mentor.method_7353(class_2561.method_43469("galaxy.mentor.taken", newbieNick, state.mentorNick())
                    .method_27692(class_124.field_1054), false);
            return;
        }
        if (state.maxLevel() >= GRADUATE_LEVEL || state.stat(GalaxyPlayerState.Stat.SECONDS) >= NEW_SECONDS) {
            mentor.method_7353(class_2561.method_43469("galaxy.mentor.not_new", newbieNick).method_27692(class_124.field_1054), false);
            return;
        }
        // Общий адрес - скорее всего, один человек на двух аккаунтах.
        if (sharedAddress(server, newbie, mentor.method_5667())) {
            mentor.method_7353(class_2561.method_43471("galaxy.mentor.same_ip").method_27692(class_124.field_1061), false);
            return;
        }

        String mentorNick = mentor.method_7334().getName();
        // The ward is bound only here; checkLevel returns early while mentorId is empty, so an
        // unbound ward never pays out.
        state.setMentor(mentor.method_5667(), mentorNick);

        mentor.method_7353(class_2561.method_43469("galaxy.mentor.taken_ok",
                newbieNick, GRADUATE_LEVEL, money(config.mentorReward)).method_27692(class_124.field_1060), false);
        newbie.method_7353(class_2561.method_43469("galaxy.mentor.assigned", mentorNick)
                .method_27692(class_124.field_1080), false);

        GalaxyMod.LOGGER.info("[наставник] {} помогает {}", mentorNick, newbieNick);
    }

    /**
     * Новичок дошёл до планки - наставник получает награду, один раз.
     */
    public static void checkLevel(class_3222 newbie) {
        // Early returns cover wards with no mentor, already paid wards and wards below
        // GRADUATE_LEVEL, so the repeated calls from onJoin pay at most once.
        GalaxyPlayerState state = stateOf(newbie);
        if (state.mentorId().isEmpty() || state.mentorPaid() || state.maxLevel() < GRADUATE_LEVEL) {
            return;
        }

        MinecraftServer server = newbie.method_5682();
        UUID mentorId;
        try {
            mentorId = UUID.fromString(state.mentorId());
        } catch (IllegalArgumentException broken) {
            // An unparsable mentorId is marked paid so it is not parsed again on every later call.
            state.setMentorPaid(true);
            return;
        }

        // A null server yields a null mentor and takes the offline return below, so sharedAddress
        // is never reached without a server.
        class_3222 mentor = server == null ? null : server.method_3760().method_14602(mentorId);
        if (mentor == null) {
            // Наставник офлайн - заплатим, когда он зайдёт.
            return;
        }

        String newbieNick = newbie.method_7334().getName();
        // Marked paid before the address check, so a denial is final: later calls never evaluate
        // the pair again.
        state.setMentorPaid(true);

        // Общий адрес - награды нет.
        if (sharedAddress(server, newbie, mentorId)) {
            mentor.method_7353(class_2561.method_43469("galaxy.mentor.denied_ip",
                    state.mentorNick(), newbieNick).method_27692(class_124.field_1061), false);
            GalaxyMod.LOGGER.warn("[наставник] {} и {} - общий адрес, награды нет",
                    state.mentorNick(), newbieNick);
            return;
        }

        // Negative rewards are clamped: a mentorReward of -5 pays 0, while 150.5 pays 150.5 and
        // prints as 150.50.
        double reward = Math.max(0, GalaxyConfig.get().mentorReward);
        stateOf(mentor).addExchangeCurrency(reward);
        // Sent only after addExchangeCurrency, so the synced state already includes the reward.
        GalaxyNetworking.sendSync(mentor);

        mentor.method_7353(class_2561.method_43469("galaxy.mentor.paid",
                newbieNick, GRADUATE_LEVEL, money(reward)).method_27692(class_124.field_1065), false);
        GalaxyMod.LOGGER.info("[наставник] {} довёл {} до {} уровня: {}$",
                mentor.method_7334().getName(), newbieNick, GRADUATE_LEVEL, money(reward));
    }

    /**
     * Есть ли у новичка и наставника общий IP-адрес.
     */
    private static boolean sharedAddress(MinecraftServer server, class_3222 newbie, UUID mentor) {
        // Records the ward's current address, and the mentor's when online, before comparing. The
        // comparison covers the whole stored history, up to 10 addresses each, so a match with any
        // past address counts; an offline mentor is judged by stored addresses only.
        ReferralLog log = ReferralLog.get(server);
        log.noteIp(newbie.method_5667(), ReferralLog.addressOf(newbie));
        // Свежий адрес наставника, если он в сети.
        class_3222 onlineHost = server.method_3760().method_14602(mentor);
        if (onlineHost != null) {
            log.noteIp(mentor, ReferralLog.addressOf(onlineHost));
        }
        return !log.shared(newbie.method_5667(), mentor).isEmpty();
    }

    private static String money(double value) {
        // Whole values print without decimals (50.0 becomes "50"), others with two decimals in the
        // ROOT locale, so the separator is always a dot (12.5 becomes "12.50").
        return value == Math.rint(value)
                ? String.valueOf((long) value)
                : String.format(Locale.ROOT, "%.2f", value);
    }
}
