package ru.pelrabex.galaxy.client.net;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;

import ru.pelrabex.galaxy.net.AuthAskPayload;
import ru.pelrabex.galaxy.net.AuthTokenPayload;

/**
 * Клиентская половина {@link ru.pelrabex.galaxy.auth.AuthGate}: на этапе конфигурации
 * сервер присылает нонсу, мод отвечает токеном входа, а сервер сверяет его с сайтом.
 *
 * Какой токен: от входа в игре (SiteLogin), если он на ник текущей сессии; иначе токен
 * лаунчера (свойство {@code porakopatb.token}), если играем под ником, с которым игру
 * запустили. Нет ни того, ни другого - уходит пустая строка, и сервер объяснит, как войти.
 */
@Environment(EnvType.CLIENT)
public final class ClientAuth {

    /** Лаунчер передаёт токен свойством JVM, как и porakopatb.route. */
    private static final String LAUNCHER_TOKEN = "porakopatb.token";

    private ClientAuth() {}

    public static void register() {
        // Every ask gets an answer, even an empty token; the server decides what to do with it.
        ClientConfigurationNetworking.registerGlobalReceiver(AuthAskPayload.ID,
                (payload, context) -> context.responseSender().sendPacket(new AuthTokenPayload(token())));
    }

    /** Лаунчер дал токен для стартового ника. */
    public static boolean hasLauncherToken() {
        return !launcherToken().isEmpty();
    }

    private static String launcherToken() {
        String token = System.getProperty(LAUNCHER_TOKEN);
        // Trimmed, so a blank property counts as no token.
        return token == null ? "" : token.trim();
    }

    private static String token() {
        String nick = Twinks.current();
        // A site login for this nick takes priority over the launcher token.
        if (SiteLogin.matches(nick)) return SiteLogin.token();
        // The launcher token is sent only for the nick the game started with. Another twink gets
        // it only through a site login.
        if (hasLauncherToken() && nick.equals(Twinks.launchNick())) return launcherToken();
        return "";
    }
}
