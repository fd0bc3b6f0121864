package ru.pelrabex.galaxy.client.net;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Отпечаток компьютера для входа на сайт: SHA-256 от сведений о системе,
 * которые видны локально (ОС, пользователь, имя машины, число ядер, machine-id).
 * Сеть и внешние программы не трогаются.
 */
@Environment(EnvType.CLIENT)
public final class Hardware {

    private static volatile String id;
    /**
     * id() is synchronized, so a login that asks while the warm thread is computing waits and gets
     * the same value.
     */
    private static volatile boolean warming;

    private Hardware() {}

    /** Посчитать отпечаток заранее, в фоне, чтобы вход его не ждал. */
    public static void warm() {
        if (id != null || warming) return;
        warming = true;
        Thread worker = new Thread(Hardware::id, "galaxy-hardware");
        worker.setDaemon(true);
        worker.start();
    }

    /** Отпечаток: 64 шестнадцатеричных знака. Считается один раз. */
    public static synchronized String id() {
        // Computed once. If compute() returns "" on failure, that empty value is kept and never
        // retried.
        if (id == null) id = compute();
        return id;
    }

    private static String compute() {
        StringBuilder facts = new StringBuilder();
        for (String key : new String[] {"os.name", "os.arch", "os.version", "user.name", "user.home"}) {
            facts.append(System.getProperty(key, "")).append('\n');
        }
        // COMPUTERNAME first, HOSTNAME as fallback, or an empty line if neither is set. Each fact
        // ends in a newline so neighbouring values can't run together.
        facts.append(System.getenv().getOrDefault("COMPUTERNAME", System.getenv().getOrDefault("HOSTNAME", ""))).append('\n');
        facts.append(System.getenv().getOrDefault("PROCESSOR_IDENTIFIER", "")).append('\n');
        facts.append(Runtime.getRuntime().availableProcessors()).append('\n');
        // Linux keeps a stable machine id in one of these files.
        for (String file : new String[] {"/etc/machine-id", "/var/lib/dbus/machine-id"}) {
            try {
                Path path = Path.of(file);
                if (Files.isRegularFile(path)) {
                    // Trimmed so a trailing newline in the file doesn't change the sum.
                    facts.append(Files.readString(path, StandardCharsets.UTF_8).trim());
                    break;
                }
            } catch (Exception unreadable) {
                // нет файла или нет прав - обходимся без него
            }
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(digest.digest(facts.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception broken) {
            GalaxyMod.LOGGER.warn("[вход] отпечаток не посчитался: {}", broken.toString());
            return "";
        }
    }
}
