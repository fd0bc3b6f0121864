/*
 * Gates multiplayer logins during the configuration phase. The CONFIGURE hook adds an Ask task,
 * which sends the client mod a fresh random nonce. The mod's token reply is checked by SiteAuth
 * asynchronously, and the result is applied back on the server thread, which either disconnects
 * with a reason or completes the task. Static maps keyed by handler or lowercase nick carry state
 * between steps: NONCE from Ask to the receiver, WAITING from kickPrevious to the per-tick check,
 * and TG_SOON, OLD_LAUNCHER and INVITED_BY_LINK from a successful check to greet. register must
 * run before connections arrive.
 */
package ru.pelrabex.galaxy.auth;

import com.mojang.authlib.GameProfile;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_3222;
import net.minecraft.class_8605;
import net.minecraft.class_8610;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.mixin.ConfigurationProfileInvoker;
import ru.pelrabex.galaxy.net.AuthAskPayload;
import ru.pelrabex.galaxy.net.AuthTokenPayload;
import ru.pelrabex.galaxy.social.Referrals;

/**
 * Проверяет вход через сайт на этапе конфигурации
 * ({@link ServerConfigurationConnectionEvents#CONFIGURE}):
 *
 *  1. Сервер шлёт нашему моду случайную нонсу.
 *  2. Мод отвечает токеном.
 *  3. Ник, нонса и токен уходят на проверку сайту.
 *  4. Сайт подтвердил - вход продолжается, иначе игрока отключают
 *     с объяснением причины.
 */
public final class AuthGate {

    /**
     * Key of the auth configuration task: Ask reports it and completeTask(KEY) ends it, so both
     * sides must use this one instance for the login to go on.
     */
    private static final class_8605.class_8606 KEY =
            new class_8605.class_8606("galaxy-mod:auth");

    /** У кого привязку Telegram пока не включили: запомнили в момент входа. */
    private static final Set<String> TG_SOON = ConcurrentHashMap.newKeySet();

    /** Кто вошёл через старый лаунчер: при заходе предложим обновить. */
    private static final Set<String> OLD_LAUNCHER = ConcurrentHashMap.newKeySet();

    /** Одноразовые нонсы текущих проверок. */
    private static final Map<class_8610, String> NONCE = new ConcurrentHashMap<>();

    /** Приглашения по ссылке: ник (нижний регистр) -> ref. */
    private static final Map<String, String> INVITED_BY_LINK = new ConcurrentHashMap<>();

    private AuthGate() {}

    /** Разовое приветствие при заходе. */
    public static void greet(class_3222 player) {
        // Lowercased with Locale.ROOT the same way the receiver builds its keys, so these lookups
        // hit the entries stored when the site confirmed the login.
        String nick = player.method_7334().getName().toLowerCase(java.util.Locale.ROOT);
        // remove both tests and consumes the flag, so each message is shown once per confirmed
        // login, not on every later join.
        if (TG_SOON.remove(nick)) {
            player.method_7353(class_2561.method_43471("galaxy.auth.tg_soon")
                    .method_27692(class_124.field_1065), false);
        }
        if (OLD_LAUNCHER.remove(nick)) {
            // Мягкий ненавязчивый намёк со ссылкой на лаунчер.
            player.method_7353(class_2561.method_43471("galaxy.auth.update_launcher")
                    .method_27692(net.minecraft.class_124.field_1065)
                    .method_27694(s -> s
                            .method_10958(new net.minecraft.class_2558(
                                    net.minecraft.class_2558.class_2559.field_11749,
                                    "https://game-site.example/download"))
                            .method_30938(true)), false);
        }
        // Отложенное приглашение по ссылке.
        String ref = INVITED_BY_LINK.remove(nick);
        // The ref is already removed above even when the checks below skip the invite, so a link
        // is never retried on a later join.
        if (ref != null) {
            // The cast assumes the player object implements GalaxyPlayerDataHolder; otherwise it
            // throws ClassCastException.
            GalaxyPlayerState state =
                    ((GalaxyPlayerDataHolder) player).galaxy$getState();
            // Ссылка игнорируется у уже приглашённых и прокачанных.
            if (state.invitedBy().isEmpty() && state.maxLevel() < 10) {
                // Sends whatever message Referrals.invite returns for this ref.
                player.method_7353(Referrals.invite(player, ref), false);
            }
        }
    }

    /**
     * Call once at startup: it registers both payload types, the token receiver, the tick listener
     * and the CONFIGURE hook.
     */
    public static void register() {
        // Без регистрации типов Fabric API не даст слать эти пакеты.
        PayloadTypeRegistry.configurationS2C().register(AuthAskPayload.ID, AuthAskPayload.CODEC);
        PayloadTypeRegistry.configurationC2S().register(AuthTokenPayload.ID, AuthTokenPayload.CODEC);

        ServerConfigurationNetworking.registerGlobalReceiver(AuthTokenPayload.ID,
                (payload, context) -> {
                    class_8610 handler = context.networkHandler();
                    String nick = nickOf(handler);
                    // remove makes the nonce single-use: a second token from the same connection,
                    // or one sent with no Ask before it, is checked against an empty string.
                    String nonce = NONCE.remove(handler);

                    // verify returns a future that may complete off the server thread, so the
                    // result is handed to server.execute before touching the handler or the player
                    // list.
                    SiteAuth.verify(nick, nonce == null ? "" : nonce, payload.token())
                            .thenAccept(result -> context.server().execute(() -> {
                                // The site may answer after the client has already left; then
                                // there is nothing left to kick or complete.
                                if (!handler.method_48106()) return; // уже отвалился
                                // Exact, case-sensitive comparison: a login as "steve" confirmed
                                // for "Steve" is rejected, and both spellings are shown to the
                                // player.
                                if (result.ok() && !nick.equals(result.nick())) {
                                    GalaxyMod.LOGGER.warn("Вход отклонён ({}): сайт знает его как {}", nick, result.nick());
                                    handler.method_52396(class_2561.method_43470(
                                            """
                                            Ник написан не так, как на сайте.

                                            У тебя %s, на сайте %s.

                                            Поставь в лаунчере (нашем или TLauncher) ник как на сайте."""
                                                    .formatted(nick, result.nick())));
                                } else if (result.ok()) {
                                    GalaxyMod.LOGGER.info("Вход подтверждён сайтом: {}", result.nick());
                                    // These flags are keyed by the site's nick, lowercased, and
                                    // are consumed by greet when the player joins.
                                    if (result.tgSoon()) {
                                        TG_SOON.add(result.nick().toLowerCase(java.util.Locale.ROOT));
                                    }
                                    if (result.oldLauncher()) {
                                        OLD_LAUNCHER.add(result.nick().toLowerCase(java.util.Locale.ROOT));
                                    }
                                    // Null or blank refs are ignored, so greet only sees real
                                    // invite codes.
                                    if (result.ref() != null && !result.ref().isBlank()) {
                                        INVITED_BY_LINK.put(result.nick().toLowerCase(java.util.Locale.ROOT),
                                                result.ref());
                                    }
                                    // If an older session with the same uuid or name is online,
                                    // completion is deferred to tickWaiting until it is gone;
                                    // otherwise the login finishes now.
                                    if (!kickPrevious(context.server(), handler)) {
                                        handler.completeTask(KEY);
                                    }
                                } else if ("NO_TELEGRAM".equals(result.why())) {
                                    GalaxyMod.LOGGER.warn("Вход отклонён ({}): Телеграм не привязан", nick);
                                    handler.method_52396(class_2561.method_43470(
                                            """
                                            Телеграм не привязан.

                                            Зайди на game-site.example под своим ником, открой профиль,
                                            нажми «Привязать Телеграм», потом «Открыть бота» -
                                            и в боте «Запустить»: привяжется само.
                                            В нашем лаунчере та же кнопка появляется после «Играть».

                                            Это нужно, чтобы забаненный не заводил новую учётку за минуту."""));
                                } else {
                                    GalaxyMod.LOGGER.warn("Вход отклонён ({}): {}", nick, result.why());
                                    // The extra advice is added only for this one reason string;
                                    // every other reason gets the generic text alone.
                                    String hint = "ключ не принят".equals(result.why())
                                            ? "\n\nПроверь, что ник в лаунчере точно такой же, как на сайте (" + nick
                                            + ").\nЕсли игра открыта давно - перезапусти её и войди снова."
                                            : "";
                                    handler.method_52396(class_2561.method_43470(
                                            "Вход не подтверждён: " + result.why()
                                                    + "\nЗайди через лаунчер «Пора Копать» или войди в игре по нику и паролю с сайта." + hint));
                                }
                            }));
                });

        // Каждый тик проверяем, закрылись ли прежние сессии.
        ServerTickEvents.END_SERVER_TICK.register(AuthGate::tickWaiting);

        // На этапе конфигурации решаем, пускать ли игрока.
        ServerConfigurationConnectionEvents.CONFIGURE.register((handler, server) -> {
            // Одиночную игру не трогаем.
            if (server.method_3724()) {
                // Returning without adding a task lets the login continue unchecked.
                return;
            }
            // Tested before SiteAuth.enabled(), so a broken config closes entry whatever the
            // enabled flag says.
            if (GalaxyConfig.broken()) {
                // Лучше никого не пустить, чем пустить без проверки, которую
                // админ думает, что включена.
                GalaxyMod.LOGGER.error("Вход закрыт: файл настроек испорчен, проверка входа не подтверждена. Почини config/galaxy-mod.json и сделай galaxy config reload.");
                handler.method_52396(class_2561.method_43470(
                        "Сервер настраивается.\n\nЗайди через пару минут."));
                return;
            }
            // With auth disabled, every login passes and is only logged.
            if (!SiteAuth.enabled()) {
                GalaxyMod.LOGGER.warn("Проверка входа выключена (authEnabled=false): {} заходит без подтверждения сайтом", nickOf(handler));
                return;
            }
            // The Ask task holds the connection in configuration until completeTask(KEY) or a
            // disconnect.
            handler.addTask(new Ask(handler));
        });
    }

    /**
     * Откладываются ли дубли входа: когда проверка входа включена
     * или файл настроек испорчен.
     */
    public static boolean defersDuplicates(MinecraftServer server) {
        // Duplicates are deferred in the two cases where CONFIGURE holds a login instead of
        // passing it straight through, and only when the first server check also returns true.
        return server.method_3816() && (GalaxyConfig.broken() || SiteAuth.enabled());
    }

    /** Все, кто мешает пустить: с тем же uuid или тем же ником. */
    private static List<class_3222> previous(MinecraftServer server, class_8610 handler) {
        // The profile is read through the mixin accessor, the same source nickOf uses.
        GameProfile profile = ((ConfigurationProfileInvoker) handler).galaxy$profile();
        java.util.List<class_3222> found = new java.util.ArrayList<>();
        class_3222 byId = server.method_3760().method_14602(profile.getId());
        if (byId != null) found.add(byId);
        class_3222 byName = server.method_3760().method_14566(profile.getName());
        // The identity check stops the same player being listed twice when both uuid and name
        // match, so the list holds 0, 1 or 2 players.
        if (byName != null && byName != byId) found.add(byName);
        return found;
    }

    /** Закрываем прежнюю сессию и пускаем, когда она действительно вышла, но ждём не дольше WAIT_MS. */
    private static final long WAIT_MS = 10_000;
    private static final Map<class_8610, Long> WAITING = new ConcurrentHashMap<>();

    /**
     * Returns true when at least one old session was kicked and the new handler now waits; the
     * caller must not complete the task in that case.
     */
    private static boolean kickPrevious(MinecraftServer server, class_8610 handler) {
        java.util.List<class_3222> old = previous(server, handler);
        if (old.isEmpty()) {
            return false;
        }
        for (class_3222 player : old) {
            GalaxyMod.LOGGER.info("Прежняя сессия {} закрыта: вход подтверждён сайтом", player.method_7334().getName());
            // Uses the standard duplicate-login translation key as the reason.
            player.field_13987.method_52396(class_2561.method_43471("multiplayer.disconnect.duplicate_login"));
        }
        // The deadline is absolute: a kick at t=1,000 ms gives 11,000. Putting again for the same
        // handler overwrites the earlier deadline.
        WAITING.put(handler, System.currentTimeMillis() + WAIT_MS);
        return true;
    }

    /**
     * Runs at the end of every tick; removeIf drops each entry whose case is settled and keeps the
     * rest for the next tick.
     */
    private static void tickWaiting(MinecraftServer server) {
        if (WAITING.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        WAITING.entrySet().removeIf(e -> {
            class_8610 handler = e.getKey();
            // The waiting connection itself has gone, so its entry is simply discarded.
            if (!handler.method_48106()) {
                return true;
            }
            // Once no player with that uuid or name remains, the task is completed and the new
            // login proceeds.
            if (previous(server, handler).isEmpty()) {
                handler.completeTask(KEY);
                return true;
            }
            // Strictly after the deadline: with a deadline of 11,000, a tick at 11,000 still waits
            // and one at 11,001 disconnects.
            if (now > e.getValue()) {
                // Прежняя сессия так и не закрылась.
                handler.method_52396(class_2561.method_43470(
                        "Прежний вход под этим ником не закрылся.\n\nПопробуй ещё раз через минуту."));
                return true;
            }
            // Still within the wait, so the entry stays and is rechecked on the next tick.
            return false;
        });
    }

    /**
     * Uses the profile the handler holds, not a player object, which does not exist yet during
     * configuration.
     */
    private static String nickOf(class_8610 handler) {
        return ((ConfigurationProfileInvoker) handler).galaxy$profile().getName();
    }

    /**
     * Configuration task added by CONFIGURE. It never finishes on its own: only the token receiver
     * or tickWaiting ends it with completeTask(KEY).
     */
    private record Ask(class_8610 handler) implements class_8605 {

        @Override
        public void method_52376(Consumer<class_2596<?>> sender) {
            // A client without the mod has no channel for the ask payload and could never reply,
            // so it is disconnected at once instead of hanging in configuration.
            if (!ServerConfigurationNetworking.canSend(handler, AuthAskPayload.ID)) {
                // Без нашего мода проверку не провести.
                NONCE.remove(handler);
                GalaxyMod.LOGGER.warn("Отказ: у клиента {} нет нашего мода", nickOf(handler));
                handler.method_52396(class_2561.method_43470(
                        "Нужна сборка «Пора Копать»: наш лаунчер или моды в свой лаунчер.\nСкачать: game-site.example"));
                return;
            }
            // 24 random bytes encode to exactly 32 URL-safe Base64 characters (24 × 4 / 3), so the
            // encoder needs no padding.
            byte[] bytes = new byte[24];
            new SecureRandom().nextBytes(bytes);
            String nonce = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
            // Stored before sending so that the receiver finds it however quickly the client
            // replies; a repeated Ask overwrites the earlier nonce.
            NONCE.put(handler, nonce);
            sender.accept(ServerConfigurationNetworking.createS2CPacket(new AuthAskPayload(nonce)));
        }

        @Override
        public class_8605.class_8606 method_52375() {
            // Must return the same KEY that completeTask uses, or the task never ends.
            return KEY;
        }
    }
}
