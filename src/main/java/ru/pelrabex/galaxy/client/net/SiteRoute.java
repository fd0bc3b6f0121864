package ru.pelrabex.galaxy.client.net;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_9812;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Выбирает путь до сайта и игрового сервера: напрямую или через ru-адрес.
 * Выбор сохраняется в конфиге, чтобы следующий запуск сразу шёл по рабочему пути.
 */
@Environment(EnvType.CLIENT)
public final class SiteRoute {

    public static final String MAIN_SITE = System.getProperty("porakopatb.site", "https://site.example");
    public static final String RU_SITE = System.getProperty("porakopatb.site", "https://ru.site.example");
    public static final String MAIN_GAME = "mc.site.example";
    public static final String RU_GAME = "ru.site.example";

    private static final String FILE = "galaxy-mod-route.txt";
    /** Порог проверки - столько должно дойти, иначе путь считаем нерабочим. */
    private static final int PROBE_BYTES = 64 * 1024;
    private static final int CONNECT_MS = 5000;
    private static final int PROBE_MS = 6000;

    /**
     * This field is written by the probe thread and read by callers; volatile makes the change
     * visible without locking.
     */
    private static volatile boolean viaMoscow;

    /** {@code true} для ru, {@code false} для основного, {@code null} - как у сайта. */
    private static volatile Boolean gameViaMoscow;

    private static final String GAME_FILE = "galaxy-mod-game-route.txt";
    private static final int GAME_PORT = 25565;
    private static final int GAME_PROBE_MS = 5000;
    private static final int PROTOCOL = 767;
    /** Файл для проверки: с него должно дойти 64 КБ без обрыва. */
    private static final String GAME_PROBE_PATH = "/probe.bin";

    /** Столько разрывов подряд на одном адресе переключают путь в игру. */
    private static final int DROPS_TO_SWITCH = 2;
    /** Окно, за которое два разрыва считаются подряд. */
    private static final long DROP_WINDOW_MS = 30L * 60 * 1000;
    /** Срок жизни выбора, сделанного по разрывам. */
    private static final long STICKY_MS = 24L * 60 * 60 * 1000;

    /**
     * These drop counters are guarded by the class lock in dropped().
     */
    private static String dropHost = "";
    private static int drops;
    private static long dropAt;

    private SiteRoute() {}

    public static String site() {
        return viaMoscow ? RU_SITE : MAIN_SITE;
    }

    /** Куда заходить в игру. Выбор для игры может отличаться от выбора для сайта. */
    public static String gameHost() {
        Boolean forced = gameViaMoscow;
        // When there is no separate game choice, the game follows the site route.
        boolean moscow = forced != null ? forced : viaMoscow;
        return moscow ? RU_GAME : MAIN_GAME;
    }

    /** Один ли это из наших игровых адресов. */
    public static boolean ours(String host) {
        // The comparison ignores case because the host comes from the server entry as typed.
        return host != null && (MAIN_GAME.equalsIgnoreCase(host) || RU_GAME.equalsIgnoreCase(host));
    }

    public static void start() {
        // Прямое подключение - запасной вариант после системных прокси.
        proxyFallback();
        // Сохранённый путь в игру: ru действует всегда, main - только пока выбор свежий.
        String[] sticky = readFile(GAME_FILE).split(" ");
        // A bare "ru" from the probe is kept without time limit; "main" with a timestamp is
        // honoured only while sticky() says it is fresh.
        if ("ru".equals(sticky[0])) {
            gameViaMoscow = true;
        } else if (sticky(sticky)) {
            gameViaMoscow = false;
        }
        // Сетевые разрывы считаем: после нескольких подряд следующий вход идёт другим путём.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            class_9812 data = handler.method_48296().method_60926();
            class_642 info = handler.method_45734();
            // Only network-level drops are counted; kicks and normal quits leave the counter
            // alone.
            if (data == null || info == null || !networkFailure(data.comp_2853())) return;
            dropped(class_639.method_2950(info.field_3761).method_2952());
        });
        Thread game = new Thread(SiteRoute::probeGame, "galaxy-game-route-probe");
        game.setDaemon(true);
        game.start();
        // The system property fixes the site route and skips the site probe; the game probe has
        // already started and is not affected.
        String forced = System.getProperty("porakopatb.route");
        if ("ru".equals(forced) || "main".equals(forced)) {
            viaMoscow = "ru".equals(forced);
            return;
        }
        // Until the probe finishes, the last saved route is used, so the first requests do not
        // wait for the network.
        viaMoscow = "ru".equals(read());
        Thread probe = new Thread(SiteRoute::probe, "galaxy-route-probe");
        probe.setDaemon(true);
        probe.start();
    }

    /** Выбирает путь для входа в игру: напрямую или через ru-адрес. */
    private static void probeGame() {
        String[] cached = readFile(GAME_FILE).split(" ");
        // A route chosen from drops is kept for a day as long as that address still answers;
        // otherwise the full check below runs again.
        if (sticky(cached) && answers("ru".equals(cached[0]) ? RU_GAME : MAIN_GAME)) {
            GalaxyMod.LOGGER.info("[route] игра через {} - выбрано по обрывам",
                    "ru".equals(cached[0]) ? RU_GAME : MAIN_GAME);
            return;
        }
        boolean answers = answers(MAIN_GAME);
        // The download test only runs when the main host answers, since a host that cannot be
        // reached is handled as not answering.
        boolean stalled = answers && stalls(MAIN_GAME);
        if (!answers || stalled) {
            if (answers(RU_GAME)) {
                GalaxyMod.LOGGER.info("[route] {} {} - игра через {}", MAIN_GAME,
                        stalled ? "отвечает, но 64 КБ с него не дошли" : "не отвечает напрямую", RU_GAME);
                gameViaMoscow = true;
                writeFile(GAME_FILE, "ru");
                return;
            }
            // RU не ответил; основной хотя бы отвечает - остаёмся на нём.
            if (answers) {
                // Null makes the game follow the site route instead of pinning main.
                gameViaMoscow = null;
                writeFile(GAME_FILE, "main");
                return;
            }
            GalaxyMod.LOGGER.info("[route] игровой сервер не ответил ни напрямую, ни через Москву");
            return;
        }
        if (Boolean.TRUE.equals(gameViaMoscow)) {
            GalaxyMod.LOGGER.info("[route] игра снова отвечает напрямую");
        }
        gameViaMoscow = null;
        writeFile(GAME_FILE, "main");
    }

    /**
     * Качает {@code /probe.bin} с сервера напрямую. {@code true}, если за отведённое время
     * пришло меньше 64 КБ, загрузка не уложилась в срок или соединение оборвалось.
     */
    private static boolean stalls(String host) {
        HttpURLConnection link;
        try {
            // IPv6-адрес в URI берётся в квадратные скобки.
            String ip = InetAddress.getByName(host).getHostAddress();
            // The address is resolved first so the request goes to the same host by IP; without
            // brackets an IPv6 address would be read as host and port.
            URI uri = URI.create("http://" + (ip.contains(":") ? "[" + ip + "]" : ip) + GAME_PROBE_PATH);
            // NO_PROXY forces a direct path, because this measures the direct route, not whatever
            // the system proxy would use.
            link = (HttpURLConnection) uri.toURL().openConnection(Proxy.NO_PROXY);
            link.setConnectTimeout(CONNECT_MS);
            link.setReadTimeout(PROBE_MS);
            link.setRequestProperty("User-Agent", "Example-Mod/1.0");
            link.connect();
        } catch (Exception noAnswer) {
            // Не подключились - зависанием это не считаем.
            return false;
        }
        // The deadline bounds the whole download; the read timeout only bounds the gap between two
        // reads.
        long deadline = System.currentTimeMillis() + PROBE_MS;
        try {
            // A non-200 answer means the server is reachable, so it does not count as a stall.
            if (link.getResponseCode() != 200) return false;
            byte[] buffer = new byte[8192];
            int total = 0;
            try (InputStream in = link.getInputStream()) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    total += n;
                    if (System.currentTimeMillis() > deadline) return true;
                }
            }
            // Fewer than 64 KB, for example a stream that ends after 40 KB, is treated as a stall.
            return total < PROBE_BYTES;
        } catch (Exception cut) {
            // Обрыв по пути считаем зависанием.
            return true;
        } finally {
            link.disconnect();
        }
    }

    /**
     * Сетевой разрыв во время игры. Второй подряд в пределах окна на том же адресе
     * переключает следующий вход на другой путь, если тот отвечает.
     */
    private static void dropped(String host) {
        boolean main = MAIN_GAME.equalsIgnoreCase(host);
        if (!main && !RU_GAME.equalsIgnoreCase(host)) return;
        long now = System.currentTimeMillis();
        String target;
        synchronized (SiteRoute.class) {
            // The counter restarts when the host changes or the previous drop is older than the
            // window, so only repeated drops on one address within 30 minutes count.
            if (!host.equalsIgnoreCase(dropHost) || now - dropAt > DROP_WINDOW_MS) drops = 0;
            dropHost = host;
            dropAt = now;
            // The first drop only records itself; the second resets the counter and goes on to try
            // the other address.
            if (++drops < DROPS_TO_SWITCH) return;
            drops = 0;
            target = main ? RU_GAME : MAIN_GAME;
        }
        // The reachability check runs off the disconnect callback's thread because it can block
        // for up to two connect timeouts.
        Thread check = new Thread(() -> {
            if (!answers(target)) {
                GalaxyMod.LOGGER.info("[route] {} рвётся, но {} не отвечает - остаёмся", host, target);
                return;
            }
            // A switch away from main stores true (ru); a switch away from ru stores false (main),
            // overriding the site choice.
            gameViaMoscow = main;
            // The timestamp makes this choice expire after STICKY_MS; plain "ru" or "main" written
            // by the probe has no timestamp.
            writeFile(GAME_FILE, (main ? "ru " : "main ") + System.currentTimeMillis());
            GalaxyMod.LOGGER.info("[route] {} рвётся - следующий вход через {}", host, target);
        }, "galaxy-game-route-switch");
        check.setDaemon(true);
        check.start();
    }

    /**
     * Разрыв именно на сетевом уровне: таймаут или общая причина с сетевым исключением.
     * Прочие причины отключения счётчик не наращивают.
     */
    private static boolean networkFailure(class_2561 reason) {
        // Only translatable reasons carry a key; a literal text reason is never counted.
        if (reason == null || !(reason.method_10851() instanceof class_2588 key)) return false;
        return switch (key.method_11022()) {
            case "disconnect.timeout" -> true;
            // Общая причина: смотрим на текст исключения.
            case "disconnect.genericReason" -> {
                String text = reason.getString();
                yield text.contains("SocketException") || text.contains("IOException")
                        || text.contains("Connection reset");
            }
            default -> false;
        };
    }

    /** Сохранённый выбор действует сутки с момента записи. */
    private static boolean sticky(String[] cached) {
        // A line without a timestamp, such as "ru" or "main", is never sticky.
        if (cached.length < 2) return false;
        try {
            long at = Long.parseLong(cached[1]);
            return System.currentTimeMillis() - at < STICKY_MS;
        } catch (NumberFormatException broken) {
            return false;
        }
    }

    /**
     * Отвечает ли сервер на status-запрос, а не просто принимает TCP-соединение.
     * Шлём хендшейк протокола 767 и ждём ответный пакет 0x00.
     */
    private static boolean answers(String host) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, GAME_PORT), CONNECT_MS);
            socket.setSoTimeout(CONNECT_MS);
            // Handshake: id, протокол, хост, порт 25565, next state=1 (status).
            ByteArrayOutputStream handshake = new ByteArrayOutputStream();
            writeVarInt(handshake, 0x00);
            writeVarInt(handshake, PROTOCOL);
            byte[] name = host.getBytes(StandardCharsets.UTF_8);
            writeVarInt(handshake, name.length);
            handshake.write(name);
            // The port goes in as an unsigned 16-bit big-endian value, so 25565 is written as the
            // two bytes 0x63 and 0xDD rather than as a VarInt.
            handshake.write(0x63);
            handshake.write(0xDD);
            writeVarInt(handshake, 1);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            writeVarInt(out, handshake.size());
            handshake.writeTo(out);
            // Status request: длина, id 0x00. Дальше нам нужен именно входящий пакет 0x00.
            out.write(0x01);
            out.write(0x00);
            socket.getOutputStream().write(out.toByteArray());
            socket.getOutputStream().flush();
            InputStream in = socket.getInputStream();
            int length = readVarInt(in);
            int packet = readVarInt(in);
            // Any response with packet id 0x00 counts; the status JSON is not read or parsed, so
            // one successful round trip is enough.
            return length > 0 && packet == 0x00;
        } catch (Exception unreachable) {
            return false;
        }
    }

    private static void writeVarInt(OutputStream out, int value) throws IOException {
        // The unsigned shift lets negative values end after five bytes instead of looping forever;
        // 767 is written as 0xFF 0x05.
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    private static int readVarInt(InputStream in) throws IOException {
        int value = 0;
        // Five 7-bit groups cover a 32-bit int; a sixth continuation byte is rejected as
        // malformed.
        for (int shift = 0; shift < 35; shift += 7) {
            int b = in.read();
            // A stream closed mid-number is an error, so the caller reports the host as not
            // answering.
            if (b < 0) throw new EOFException();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IOException("VarInt too long");
    }

    /**
     * Оборачивает системный ProxySelector: к его списку прокси добавляется
     * прямое подключение как последний вариант.
     */
    private static void proxyFallback() {
        ProxySelector system = ProxySelector.getDefault();
        // With no system selector there is nothing to wrap, and the default behaviour stays.
        if (system == null) return;
        ProxySelector.setDefault(new ProxySelector() {
            @Override public List<Proxy> select(URI uri) {
                // The system list is copied because it may be unmodifiable; direct is appended
                // last so it is tried only after every proxy.
                List<Proxy> list = new ArrayList<>(system.select(uri));
                if (!list.contains(Proxy.NO_PROXY)) list.add(Proxy.NO_PROXY);
                return list;
            }

            @Override public void connectFailed(URI uri, SocketAddress address, IOException failure) {
                system.connectFailed(uri, address, failure);
            }
        });
    }

    private static void probe() {
        boolean route;
        // Main is preferred: ru is used only when main fails the 64 KB check.
        if (reaches(MAIN_SITE)) route = false;
        else if (reaches(RU_SITE)) route = true;
        else return; // ни один путь не дошёл - оставляем как есть
        if (route != viaMoscow)
            GalaxyMod.LOGGER.info("[route] сайт и сервер теперь через {}", route ? RU_SITE : MAIN_SITE);
        viaMoscow = route;
        write(route ? "ru" : "main");
    }

    /**
     * Достижим ли сайт: {@code /api/probe} должен отдать не меньше 64 КБ за отведённое время.
     * Важно число дошедших байт, а не только код ответа.
     */
    private static boolean reaches(String site) {
        long deadline = System.currentTimeMillis() + PROBE_MS;
        try {
            // Unlike the game probe, this goes through the default proxy selector, including the
            // direct fallback added at startup.
            HttpURLConnection link = (HttpURLConnection) URI.create(site + "/api/probe").toURL().openConnection();
            link.setConnectTimeout(CONNECT_MS);
            link.setReadTimeout(PROBE_MS);
            link.setRequestProperty("User-Agent", "Example-Mod/1.0");
            if (link.getResponseCode() != 200) return false;
            byte[] buffer = new byte[8192];
            int total = 0;
            try (InputStream in = link.getInputStream()) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    total += n;
                    // Слишком медленно - путь не годится.
                    if (System.currentTimeMillis() > deadline) return false;
                }
            }
            // A 200 reply is not enough; the full 64 KB must arrive within PROBE_MS.
            return total >= PROBE_BYTES;
        } catch (Exception unreachable) {
            return false;
        }
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE);
    }

    private static String read() {
        try {
            return Files.readString(file(), StandardCharsets.UTF_8).trim();
        } catch (Exception none) { return ""; }
    }

    private static void write(String route) {
        try {
            Files.writeString(file(), route, StandardCharsets.UTF_8);
        } catch (Exception ignored) {
        }
    }

    private static String readFile(String name) {
        try {
            return Files.readString(FabricLoader.getInstance().getConfigDir().resolve(name), StandardCharsets.UTF_8).trim();
        } catch (Exception none) { return ""; }
    }

    private static void writeFile(String name, String value) {
        try {
            Files.writeString(FabricLoader.getInstance().getConfigDir().resolve(name), value, StandardCharsets.UTF_8);
        } catch (Exception ignored) {
        }
    }
}
