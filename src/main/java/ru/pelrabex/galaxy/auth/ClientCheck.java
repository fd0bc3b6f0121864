/*
 * Gates the configuration phase of each connection on a check of the client's build. When a
 * connection configures and the check is enabled, prepare() builds the set of server mod ids once,
 * including jars nested in META-INF/jars, and hashes this mod's own jar. An Ask task is then
 * queued. The task either sends an Ask payload or disconnects a client that cannot receive it. The
 * client's Answer is judged against the hash, the mod lists and the pack lists, and then the task
 * is completed or the player is disconnected with a message. The static fields ours and ourHash
 * are filled by prepare() and read by judge().
 */
package ru.pelrabex.galaxy.auth;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModOrigin;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_8605;
import net.minecraft.class_8610;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.mixin.ConfigurationProfileInvoker;
import ru.pelrabex.galaxy.net.ClientCheckPayloads;
import ru.pelrabex.galaxy.packs.CuratedPacks;

public final class ClientCheck {
    /**
     * Key of the configuration task. Ask returns it from method_52375 and the receiver completes
     * the task with the same key, so the two must stay equal.
     */
    private static final class_8605.class_8606 KEY = new class_8605.class_8606("galaxy-mod:client_check");

    /* Моды, которые пропускаем всегда. Остальные сверяются с файлом
       galaxy-allowed-mods.txt в конфиге и с модами сервера. */
    private static final Set<String> ALLOWED_MODS = Set.of(
            "lambdynlights", "pridelib", "spruceui", "sodium", "continuity", "mcwholidays",
            "iris", "org_antlr_antlr4-runtime", "io_github_douira_glsl-transformer", "org_anarres_jcpp",
            "tlskincape");

    private ClientCheck() {
    }

    /**
     * Pack ids always accepted by the pack check. They are lowercase because strange() lowercases
     * each id before the lookup.
     */
    private static final Set<String> ALLOWED_PACKS = Set.of("vanilla", "fabric", "mod_resources", "server",
            "continuity", "continuity:default", "continuity:glass_pane_culling_fix");

    /* Наш состав мод-листа: id модов сервера + все моды, вложенные в их jar-ы.
       Считается при первом подключении, для сверки с модами клиента. */
    private static Set<String> ours;
    /* Сумма нашего jar-мода — клиент присылает свою, они должны сойтись. */
    private static String ourHash = "";

    /* Ники разработчиков: им не проверяют моды и наборы текстур по белым спискам. */
    private static final Set<String> AUTHORS = Set.of("dev_alpha", "dev_beta");

    /**
     * Registers the payload types for both directions of the configuration phase, then the
     * receiver and the CONFIGURE listener that use them.
     */
    public static void register() {
        PayloadTypeRegistry.configurationS2C().register(ClientCheckPayloads.Ask.ID, ClientCheckPayloads.Ask.CODEC);
        PayloadTypeRegistry.configurationC2S().register(ClientCheckPayloads.Answer.ID, ClientCheckPayloads.Answer.CODEC);

        ServerConfigurationNetworking.registerGlobalReceiver(ClientCheckPayloads.Answer.ID, (payload, context) -> {
            class_8610 handler = context.networkHandler();
            String nick = nickOf(handler);
            // judge reads ours and ourHash, which prepare() filled before the Ask task was added.
            String problem = judge(nick, payload); // null - всё впорядке
            // Only the outcome is queued onto the server's executor. When handler.method_48106()
            // is false there, the answer is dropped: the task is neither completed nor is the
            // player disconnected.
            context.server().execute(() -> {
                if (!handler.method_48106()) {
                    return;
                }
                if (problem == null) {
                    handler.completeTask(KEY);
                } else {
                    // Иначе отключаем с причиной.
                    handler.method_52396(class_2561.method_43470(problem));
                }
            });
        });

        ServerConfigurationConnectionEvents.CONFIGURE.register((handler, server) -> {
            // No task is added when the check is switched off or server.method_3724() returns
            // true, so such connections are never asked.
            if (!enabled() || server.method_3724()) {
                return;
            }
            // prepare() runs before the task is queued, so ours is already set when any Answer
            // reaches strange().
            prepare();
            handler.addTask(new Ask(handler));
        });
    }

    private static boolean enabled() {
        // Both the site auth switch and the clientCheckEnabled config flag must be on.
        return SiteAuth.enabled() && GalaxyConfig.get().clientCheckEnabled;
    }

    /* Строит мод-лист сервера, включая моды, вложенные в META-INF/jars,
       и считает сумму собственного jar-а. */
    private static void prepare() {
        // ours doubles as the done flag. Once it is set, the scan and the hashing are not repeated
        // for later connections.
        if (ours != null) {
            return;
        }
        Set<String> names = new LinkedHashSet<>();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            names.add(mod.getMetadata().getId().toLowerCase(Locale.ROOT));
            // Only mods whose origin is PATH are opened. Each of their paths that is a regular
            // file is scanned for nested jars, and directories are skipped.
            if (mod.getOrigin().getKind() != ModOrigin.Kind.PATH) {
                continue;
            }
            for (Path path : mod.getOrigin().getPaths()) {
                if (Files.isRegularFile(path)) {
                    // Depth 3 reaches three levels of nesting. inside() reads the jar's own
                    // META-INF/jars at depth 3, deeper() reads their nested jars at depth 2 and
                    // one level more at depth 1, and deeper() at depth 0 returns.
                    inside(path, names, 3);
                }
            }
        }
        ours = names;
        ourHash = hashOfOurJar();
        // A computed hash is 64 hex chars, so the 12-char prefix is always in range. An empty hash
        // logs a placeholder instead.
        GalaxyMod.LOGGER.info("Проверка сборки включена: модов на сервере {}, сумма мода {}",
                ours.size(), ourHash.isEmpty() ? "не посчитана" : ourHash.substring(0, 12));
    }

    /* Id вложенных jar-ов из META-INF/jars (до трёх уровней вглубь). */
    private static void inside(Path jar, Set<String> names, int depth) {
        // Any failure to open or read the outer jar is logged and ends this jar's scan. Ids added
        // before the failure stay in names.
        if (depth <= 0) {
            return;
        }
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(jar))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.isDirectory() && entry.getName().startsWith("META-INF/jars/") && entry.getName().endsWith(".jar")) {
                    // readAllBytes reads only the current entry. The nested jar is held in memory
                    // and parsed again from its bytes by idOf and deeper.
                    byte[] bytes = zip.readAllBytes();
                    String id = idOf(bytes);
                    if (id != null) {
                        names.add(id.toLowerCase(Locale.ROOT));
                    }
                    deeper(bytes, names, depth - 1);
                }
            }
        } catch (Exception e) {
            /* Не вышло прочитать — предупреждаем и идём дальше. */
            GalaxyMod.LOGGER.warn("Не смог заглянуть внутрь {}: {}", jar.getFileName(), e.toString());
        }
    }

    /* Id мода из fabric.mod.json внутри jar-а; null, если его нет. */
    private static String idOf(byte[] jar) {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(jar))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Only a fabric.mod.json at the root of the nested jar counts. The first one found
                // decides, and one without an id field gives null.
                if ("fabric.mod.json".equals(entry.getName())) {
                    JsonObject meta = JsonParser.parseString(
                            new String(zip.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                    return meta.has("id") ? meta.get("id").getAsString() : null;
                }
            }
        } catch (Exception e) {
            /* битый jar или описание — id нет */
        }
        return null;
    }

    /**
     * Same walk as inside(), but over bytes already in memory. Read errors are swallowed without
     * logging.
     */
    private static void deeper(byte[] jar, Set<String> names, int depth) {
        if (depth <= 0) {
            return;
        }
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(jar))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.isDirectory() && entry.getName().startsWith("META-INF/jars/") && entry.getName().endsWith(".jar")) {
                    byte[] bytes = zip.readAllBytes();
                    String id = idOf(bytes);
                    if (id != null) {
                        names.add(id.toLowerCase(Locale.ROOT));
                    }
                    deeper(bytes, names, depth - 1);
                }
            }
        } catch (Exception ignored) {
            /* без вложенных — не страшно */
        }
    }

    /* SHA-256 собственного jar-а мода; пустая строка, если посчитать не вышло. */
    public static String hashOfOurJar() {
        try {
            // An empty result turns off both hash checks in judge(). To get a hash, the mod must
            // be present with a PATH origin and have a path that is a regular file; a directory
            // path yields empty.
            ModContainer self = FabricLoader.getInstance().getModContainer("galaxy-mod").orElse(null);
            if (self == null || self.getOrigin().getKind() != ModOrigin.Kind.PATH) {
                return "";
            }
            for (Path path : self.getOrigin().getPaths()) {
                if (Files.isRegularFile(path)) {
                    return sha256(path);
                }
            }
        } catch (Exception e) {
            /* не вышло - сверка сборки просто не состоится */
        }
        return "";
    }

    private static String sha256(Path file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream in = Files.newInputStream(file)) {
            byte[] buffer = new byte[65536];
            // read returns -1 at the end of the stream, which ends the loop. The file is streamed
            // in 64 KiB chunks rather than loaded whole.
            for (int read; (read = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, read);
            }
        }
        StringBuilder out = new StringBuilder();
        for (byte b : digest.digest()) {
            // Writes two lowercase hex digits per byte, high nibble first. Byte 0x3A gives "3a",
            // and byte -1 masks to 0xf twice, giving "ff".
            out.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return out.toString();
    }

    public static boolean isAuthor(String nick) {
        // Case-insensitive match against the lowercase AUTHORS set. A null nick is never an
        // author.
        return nick != null && AUTHORS.contains(nick.toLowerCase(Locale.ROOT));
    }

    /* null если клиент проходит, иначе понятное сообщение для экрана лаунчера. */
    private static String judge(String nick, ClientCheckPayloads.Answer answer) {
        boolean author = nick != null && AUTHORS.contains(nick.toLowerCase(Locale.ROOT));
        /* Сначала сумма самого jar-мода: другая или не присланная — отказ. */
        if (!ourHash.isEmpty() && !answer.hash().isEmpty() && !ourHash.equals(answer.hash())) {
            // This refusal happens only when both sums are present and differ. A missing client
            // sum is left to the next check.
            GalaxyMod.LOGGER.warn("Отказ {}: сумма мода {} вместо {}", nick, short12(answer.hash()), short12(ourHash));
            return "Сборка не совпала с серверной.\n"
                    + "Перезапусти лаунчер - он обновит файлы и пустит.\n"
                    + "Играешь в TLauncher - скачай свежий архив модов: mods-server.example/download";
        }
        // With no server sum, neither this check nor the previous one can refuse.
        if (!ourHash.isEmpty() && answer.hash().isEmpty()) {
            GalaxyMod.LOGGER.warn("Отказ {}: клиент не прислал сумму мода", nick);
            return "Сборка не подтверждена.\n"
                    + "Перезапусти лаунчер - он обновит файлы и пустит.\n"
                    + "Играешь в TLauncher - скачай свежий архив модов: mods-server.example/download";
        }
        /* Пустой список модов — не пускаем. */
        if (idsOf(answer.mods()).isEmpty()) {
            // idsOf drops blank pieces, so a list of only commas or spaces counts as empty.
            GalaxyMod.LOGGER.warn("Отказ {}: клиент не назвал ни одного мода", nick);
            return "Сборка не подтверждена.\n"
                    + "Перезапусти лаунчер - он обновит файлы и пустит.\n"
                    + "Играешь в TLauncher - скачай свежий архив модов: mods-server.example/download";
        }
        // Authors skip only the list checks below. The hash checks and the empty mod list check
        // above still apply to them.
        if (author) {
            return null;
        }
        // A mod passes when it is in ALLOWED_MODS, in galaxy-allowed-mods.txt, or among the
        // server's own ids in ours. Any other id is refused.
        List<String> extraMods = strange(answer.mods(), ALLOWED_MODS, "galaxy-allowed-mods.txt", true, Set.of());
        if (!extraMods.isEmpty()) {
            GalaxyMod.LOGGER.warn("Отказ {}: лишние моды {}", nick, String.join(", ", extraMods));
            return "На сервер можно только с нашей сборкой.\n"
                    + "Лишнее: " + few(extraMods) + "\n"
                    + "Убери чужие моды (в TLauncher - из папки mods) и заходи снова.\n"
                    + "Нужен свой мод - предложи на форуме: mods-server.example/forum/mods";
        }
        /* Паки приходят как id#sha. Шейдеры (shader:<имя>#<sha>) должны быть
           из одобренного списка; наборы текстур с одобренной суммой пропускаем,
           остальные проверяем ниже по id. */
        Set<String> okResource = CuratedPacks.approved("resource");
        Set<String> okShader = CuratedPacks.approved("shader");
        List<String> unchecked = new ArrayList<>();
        // Each entry splits at its last '#'. "shader:foo#AB" gives id "shader:foo" and sum "ab".
        // An entry without '#' keeps the whole text as its id, with an empty sum.
        for (String piece : answer.packs().split(",")) {
            String entry = piece.trim();
            if (entry.isEmpty()) {
                continue;
            }
            int mark = entry.lastIndexOf('#');
            String id = mark < 0 ? entry : entry.substring(0, mark);
            String sum = mark < 0 ? "" : entry.substring(mark + 1).toLowerCase(Locale.ROOT);
            if (id.startsWith("shader:")) {
                // The first shader whose sum is not approved ends the check. Shaders never reach
                // the id check below.
                if (!okShader.contains(sum)) {
                    String shader = id.substring("shader:".length());
                    GalaxyMod.LOGGER.warn("Отказ {}: шейдер не из списка {}", nick, shader);
                    return "Шейдер «" + shader + "» не из списка сервера.\n"
                            + "Выбери из списка: Настройки -> Текстуры и шейдеры.";
                }
                continue;
            }
            // A pack with an approved resource sum is accepted whatever its id. The rest are
            // judged by id.
            if (!sum.isEmpty() && okResource.contains(sum)) {
                continue;
            }
            unchecked.add(id);
        }
        // ownPacks keeps only ids starting with file/ or folder/, so all other unchecked ids are
        // dropped here. Those left pass when they are in ALLOWED_PACKS, in
        // galaxy-allowed-packs.txt or among the client's own mod ids; the server's mods do not
        // count here.
        List<String> extraPacks = strange(ownPacks(String.join(",", unchecked)), ALLOWED_PACKS,
                "galaxy-allowed-packs.txt", false, idsOf(answer.mods()));
        if (!extraPacks.isEmpty()) {
            GalaxyMod.LOGGER.warn("Отказ {}: свои наборы текстур {}", nick, String.join(", ", extraPacks));
            return "Можно только наборы текстур из списка сервера.\n"
                    + "Выключи: " + few(extraPacks) + "\n"
                    + "Настройки -> Текстуры и шейдеры.";
        }
        return null;
    }

    /* Оставляет только паки игрока: file/ и folder/. */
    private static String ownPacks(String list) {
        // The prefix test ignores case, but each id keeps its case, since strange() lowercases it
        // later. For example, "File/X.zip, vanilla" gives "File/X.zip".
        List<String> own = new ArrayList<>();
        for (String piece : list.split(",")) {
            String id = piece.trim();
            String low = id.toLowerCase(Locale.ROOT);
            if (low.startsWith("file/") || low.startsWith("folder/")) {
                own.add(id);
            }
        }
        return String.join(",", own);
    }

    /* Непустые id из списка через запятую, в нижнем регистре. */
    private static Set<String> idsOf(String list) {
        // A HashSet removes duplicates, so "A, a, ,b" gives {a, b}.
        Set<String> out = new HashSet<>();
        for (String piece : list.split(",")) {
            String id = piece.trim().toLowerCase(Locale.ROOT);
            if (!id.isEmpty()) {
                out.add(id);
            }
        }
        return out;
    }

    /* allowed — встроенный белый список; serverToo — разрешены ещё и моды сервера. */
    private static List<String> strange(String list, Set<String> allowed, String file, boolean serverToo, Set<String> alsoAllowed) {
        // The file is read on every call, so edits to it apply to the next answer.
        Set<String> fromFile = allowedFromFile(file);
        List<String> out = new ArrayList<>();
        for (String piece : list.split(",")) {
            String id = piece.trim().toLowerCase(Locale.ROOT);
            if (id.isEmpty()) {
                continue;
            }
            // ours is read only when serverToo is set, which relies on prepare() having run.
            if (allowed.contains(id) || fromFile.contains(id) || alsoAllowed.contains(id)
                    || (serverToo && ours.contains(id))) {
                continue;
            }
            // Rejected ids come back lowercased, in input order. A repeated id is listed once per
            // occurrence.
            out.add(id);
        }
        return out;
    }

    private static String few(List<String> all) {
        // Shows at most four ids. With six ids the result is "a, b, c, d и ещё 2"; with four or
        // fewer it is just the joined list.
        String head = String.join(", ", all.subList(0, Math.min(4, all.size())));
        return all.size() > 4 ? head + " и ещё " + (all.size() - 4) : head;
    }

    private static String short12(String hash) {
        // Shortens a hash for logs. A shorter or empty hash is returned as is.
        return hash.length() > 12 ? hash.substring(0, 12) : hash;
    }

    private static Set<String> allowedFromFile(String name) {
        Path file = FabricLoader.getInstance().getConfigDir().resolve(name);
        // A missing file means no extra entries.
        if (!Files.isRegularFile(file)) {
            return Set.of();
        }
        try {
            Set<String> out = new LinkedHashSet<>();
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String id = line.trim().toLowerCase(Locale.ROOT);
                // Each line is trimmed and lowercased, and blank lines and lines starting with '#'
                // are skipped. A read failure yields an empty set.
                if (!id.isEmpty() && !id.startsWith("#")) {
                    out.add(id);
                }
            }
            return out;
        } catch (Exception e) {
            return Set.of();
        }
    }

    private static String nickOf(class_8610 handler) {
        // Reads the name from the profile exposed through the ConfigurationProfileInvoker mixin
        // interface on the handler.
        return ((ConfigurationProfileInvoker) handler).galaxy$profile().getName();
    }

    /**
     * Configuration task bound to one connection's handler. It ends either with a disconnect or
     * with completeTask(KEY) from the receiver.
     */
    private record Ask(class_8610 handler) implements class_8605 {
        @Override
        public void method_52376(Consumer<class_2596<?>> sender) {
            // A client without the Ask channel is disconnected here instead of being sent the
            // request.
            if (!ServerConfigurationNetworking.canSend(handler, ClientCheckPayloads.Ask.ID)) {
                handler.method_52396(class_2561.method_43470(
                        "Нужна сборка «Пора Копать»: наш лаунчер или моды в свой лаунчер.\n"
                                + "Скачать: mods-server.example"));
                return;
            }
            sender.accept(ServerConfigurationNetworking.createS2CPacket(ClientCheckPayloads.Ask.INSTANCE));
        }

        @Override
        public class_8605.class_8606 method_52375() {
            return KEY;
        }
    }
}
