package ru.pelrabex.galaxy.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_746;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Бинды команд на клавиши. Нажатие без открытого экрана посылает строку от имени игрока:
 * с {@code /} — как команду, без — как сообщение в чат. Срабатывает один раз на нажатие.
 * Настройки хранятся в {@code galaxy-mod-binds.json} в папке конфигов. До {@link #MAX} биндов.
 */
@Environment(EnvType.CLIENT)
public final class CommandBinds {

    /**
     * Бинд: клавиша и команда. Изменяемый — через {@link #setKey} и {@link #setCommand}.
     * {@code wasDown} — прошлое состояние клавиши для срабатывания по фронту нажатия.
     */
    @Environment(EnvType.CLIENT)
    public static final class Bind {
        /**
         * Key code as stored in the JSON file; -1 means no key is assigned, and such a bind never
         * fires.
         */
        private int key;
        private String command;
        /**
         * Transient and never written by save, so after a reload every bind starts as released and
         * a key already held does not fire.
         */
        private transient boolean wasDown;

        public Bind(int key, String command) {
            this.key = key;
            // Null becomes an empty string, so command is never null and tick can call isBlank
            // without a check.
            this.command = command == null ? "" : command;
        }

        public int key() { return this.key; }

        public void setKey(int key) { this.key = key; }

        public String command() { return this.command; }

        public void setCommand(String command) { this.command = command == null ? "" : command; }

        /** Локализованное имя клавиши для UI; {@code -1} → {@code galaxy.binds.no_key}. */
        public class_2561 keyName() {
            if (this.key == -1) {
                return class_2561.method_43471("galaxy.binds.no_key");
            }
            // Any key other than -1 is looked up as a keyboard key code.
            return class_3675.class_307.field_1668.method_1447(this.key).method_27445();
        }
    }

    /**
     * Resolved once when the class loads, so the path is fixed for the whole session.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir()
            .resolve("galaxy-mod-binds.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Наибольшее число биндов. */
    public static final int MAX = 12;

    private static final List<Bind> BINDS = new ArrayList<>();
    /**
     * Set before the file is read, so a missing or broken file is attempted only once per session
     * and never re-read.
     */
    private static boolean loaded;

    private CommandBinds() {
    }

    /** Все бинды в порядке списка (лениво загружает файл). */
    public static List<Bind> all() {
        load();
        // This is the live list, not a copy; edits through it change the binds directly, and they
        // reach disk only after save.
        return BINDS;
    }

    /** {@code true} — есть свободный бинд-слот. */
    public static boolean canAdd() {
        return all().size() < MAX;
    }

    /** Добавляет пустой (без клавиши и команды) бинд. @return созданный бинд или {@code null}, если уже {@link #MAX}. */
    public static Bind add() {
        if (!canAdd()) {
            // Nothing is added at the limit, so callers must handle null.
            return null;
        }
        Bind bind = new Bind(-1, "");
        // Not saved here: an empty bind reaches disk only on the next save or remove.
        BINDS.add(bind);
        return bind;
    }

    /** Убирает бинд и сохраняет. */
    public static void remove(Bind bind) {
        all().remove(bind);
        save();
    }

    /** Шлёт сработавшие бинды; вызывается раз в клиентский тик. */
    public static void tick(class_310 client) {
        class_746 player = client.field_1724;
        // Without a player or a window there is nothing to poll, and wasDown is left unchanged.
        if (player == null || client.method_22683() == null) {
            return;
        }
        // Клавиши действуют только без открытого экрана.
        boolean binds = client.field_1755 == null;
        for (Bind bind : all()) {
            // Unbound or blank binds skip the wasDown update as well, so a bind that just got its
            // key starts from a released state.
            if (bind.key == -1 || bind.command.isBlank()) {
                continue;
            }
            // With a screen open, down is forced to false, so a key held while a screen closes
            // does not fire until it is released and pressed again.
            boolean down = binds && class_3675.method_15987(client.method_22683().method_4490(), bind.key);
            // Fires only on the press edge; holding the key sends the line once, not once per
            // tick.
            if (down && !bind.wasDown) {
                send(client, bind.command);
            }
            bind.wasDown = down;
        }
    }

    private static void send(class_310 client, String line) {
        class_746 player = client.field_1724;
        // Trimming makes a line of only spaces count as empty, and " /cmd" is sent as a command.
        String message = line.trim();
        if (player == null || message.isEmpty()) {
            return;
        }
        // С "/" — команда, иначе — сообщение в чат.
        if (message.startsWith("/")) {
            // The leading slash is removed because the command method takes the text without it.
            player.field_3944.method_45730(message.substring(1));
        } else {
            player.field_3944.method_45729(message);
        }
    }

    private static void load() {
        if (loaded) {
            return;
        }
        // Binds loaded before the limit stay; if an error happens partway, the catch empties the
        // whole list instead.
        loaded = true;
        if (!Files.exists(FILE)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(FILE, StandardCharsets.UTF_8)) {
            JsonElement root = JsonParser.parseReader(reader);
            if (!root.isJsonArray()) {
                return;
            }
            for (JsonElement element : root.getAsJsonArray()) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject object = element.getAsJsonObject();
                // A missing field gives an unbound key or an empty command instead of skipping the
                // entry; a value of the wrong type throws and goes to the catch.
                int key = object.has("key") ? object.get("key").getAsInt() : -1;
                String command = object.has("command") ? object.get("command").getAsString() : "";
                BINDS.add(new Bind(key, command));
                // The limit is checked after adding, so at most MAX entries are kept and the rest
                // of the file is ignored.
                if (BINDS.size() >= MAX) {
                    break;
                }
            }
        } catch (Exception e) {
            GalaxyMod.LOGGER.warn("Не читается {}: {}", FILE.getFileName(), e.toString());
            // A half-read file leaves no binds rather than only some of them.
            BINDS.clear();
        }
    }

    public static void save() {
        // Loading first keeps a save made before any read from overwriting the file with an empty
        // list.
        load();
        JsonArray array = new JsonArray();
        for (Bind bind : BINDS) {
            JsonObject object = new JsonObject();
            object.addProperty("key", bind.key);
            object.addProperty("command", bind.command);
            array.add(object);
        }
        try {
            Files.createDirectories(FILE.getParent());
            // The file is rewritten in place, so a failure while writing can leave it incomplete.
            try (Writer writer = Files.newBufferedWriter(FILE, StandardCharsets.UTF_8)) {
                GSON.toJson(array, writer);
            }
        } catch (IOException e) {
            GalaxyMod.LOGGER.warn("Не сохраняется {}: {}", FILE.getFileName(), e.toString());
        }
    }
}
