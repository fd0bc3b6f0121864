package ru.pelrabex.galaxy.client.radio;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Адреса станций приходят с сервера, поэтому радио ходит только по http(s)
 * и только наружу: не на этот компьютер и не в домашнюю сеть игрока.
 */
@Environment(EnvType.CLIENT)
public final class RadioUrls {

    private RadioUrls() {}

    /** Адрес разбирается и ведёт по http(s) на какой-то хост. */
    public static boolean sane(String url) {
        if (url == null) return false;
        try {
            URI uri = URI.create(url.trim());
            // Checks only the form of the address; nothing is resolved here. outward() does the
            // network check.
            return web(uri.getScheme()) && uri.getHost() != null && !uri.getHost().isEmpty();
        } catch (IllegalArgumentException bad) {
            return false;
        }
    }

    /** Бросает IOException, если адрес не http(s) или ведёт в локальную сеть. */
    public static void outward(URL url) throws IOException {
        if (!web(url.getProtocol()) || url.getHost() == null || url.getHost().isEmpty()) {
            throw new IOException("не http(s): " + url);
        }
        // Every address the host resolves to must pass. One inside address rejects the whole host.
        for (InetAddress address : InetAddress.getAllByName(url.getHost())) {
            if (address.isLoopbackAddress() || address.isAnyLocalAddress() || address.isSiteLocalAddress()
                    || address.isLinkLocalAddress() || address.isMulticastAddress()
                    || (address.getAddress().length == 16 && (address.getAddress()[0] & 0xfe) == 0xfc)) {
                throw new IOException("адрес внутри сети: " + url.getHost());
            }
        }
    }

    private static boolean web(String scheme) {
        String low = scheme == null ? "" : scheme.toLowerCase(Locale.ROOT);
        return low.equals("http") || low.equals("https");
    }
}
