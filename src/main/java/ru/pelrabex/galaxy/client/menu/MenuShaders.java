package ru.pelrabex.galaxy.client.menu;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.client.pack.PackLibrary;
import ru.pelrabex.galaxy.client.pack.Shaders;
import ru.pelrabex.galaxy.packs.CuratedPacks;

/**
 * Шейдеры в комнате меню. Ставим шейдер при входе и возвращаем то, что стояло, при выходе.
 * Если в меню кадров мало, шейдер выключается, и это запоминается до следующего включения вручную.
 */
@Environment(EnvType.CLIENT)
public final class MenuShaders {
    /** Шейдер-пак из каталога, который качаем, если ни одного ещё не скачано. */
    private static final String DEFAULT = "complementary-reimagined";

    /** Меньше стольких кадров в секунду в меню — это тормоза. */
    private static final int SLOW_FPS = 20;

    /** Сколько секунд подряд в меню слайдимся, прежде чем выключим шейдер. */
    private static final int SLOW_SECONDS = 4;

    private MenuShaders() {}

    /** Настройки меню, хранятся в config/galaxy-mod-menu.json. */
    @Environment(EnvType.CLIENT)
    private static final class Settings {
        /** true/false — включён/выключен, null — игрок ещё не выбирал. */
        Boolean shaders;
        /** Шейдер отключился сам из-за лага. */
        boolean autoOff;
        /** true/false — включена, null — дефолт (авто по железу). */
        Boolean room;
    }

    /**
     * Loaded lazily on first use and then kept for the whole run; a missing or unreadable file
     * leaves all defaults (shaders and room null, autoOff false).
     */
    private static Settings settings;

    /**
     * An explicit player choice wins; with no choice the room is on only when the machine is not
     * counted as weak.
     */
    public static boolean roomOn() { return settings().room != null ? settings().room : !MenuRoom.weakMachine(); }

    public static void toggleRoom() {
        settings().room = !roomOn();
        save();
    }

    private static Path file() {
        return class_310.method_1551().field_1697.toPath().resolve("config").resolve("galaxy-mod-menu.json");
    }

    /**
     * Any read or parse failure falls back to fresh defaults instead of failing the menu; a JSON
     * null body also keeps the defaults.
     */
    private static Settings settings() {
        if (settings == null) {
            settings = new Settings();
            try {
                if (Files.isRegularFile(file())) {
                    var read = GSON.fromJson(Files.readString(file(), StandardCharsets.UTF_8), Settings.class);
                    if (read != null) settings = read;
                }
            } catch (IOException | RuntimeException broken) {
                GalaxyMod.LOGGER.warn("[меню] настройки меню не читаются: {}", broken.toString());
            }
        }
        return settings;
    }

    private static void save() {
        try {
            Files.createDirectories(file().getParent());
            // Write failures are only logged, so the in-memory choice still holds for this run
            // even if it is not persisted.
            Files.writeString(file(), GSON.toJson(settings()), StandardCharsets.UTF_8);
        } catch (IOException broken) {
            GalaxyMod.LOGGER.warn("[меню] настройки меню не записались: {}", broken.toString());
        }
    }

    private static final Gson GSON = new Gson();

    /** Шейдеры есть, и комната меню включена. */
    public static boolean available() { return Shaders.present() && roomOn(); }

    /** Включён ли шейдер в меню: выбор игрока, иначе — стоял ли шейдер до нас. */
    public static boolean on() {
        var s = settings().shaders;
        if (s != null) return s;
        // While we hold a saved "before", that decides the default, so our own applied shader does
        // not count as the player's original state.
        return before != null ? before.isPresent() : Shaders.active().isPresent();
    }

    /** Шейдер отключился сам из-за лага. */
    public static boolean autoOff() { return settings().autoOff; }

    /** Что стояло до нас, пока мы в комнате; null — мы ничего не меняли. */
    private static Optional<String> before;

    /** Входим в комнату: если надо, ставим шейдер. */
    public static void enter() {
        if (!available() || !MenuRoom.hasRoom()) return;
        if (!CuratedPacks.loaded()) CuratedPacks.refresh();
        // Игрок ещё не выбирал: шейдер не трогаем.
        var s = settings().shaders;
        // A null choice means the player never toggled, so entering the room leaves whatever
        // shader is active untouched.
        if (s == null) return;
        if (s) want(pick());
        else if (before == null && Shaders.active().isPresent()) want(null);
    }

    /** Выходим: возвращаем то, что стояло до нас. */
    public static void leave() {
        // Restores only what want recorded; clearing before first means a second leave is a no-op.
        if (before == null) return;
        var restore = before;
        before = null;
        // Skips reapplying when the active shader already equals the saved one, avoiding a
        // needless reload.
        if (!restore.equals(Shaders.active())) Shaders.apply(restore.orElse(null));
    }

    /** Ставим, запоминая, что там было до нас: так снимается точно то же, что и стояло. */
    private static void want(String file) {
        var now = Shaders.active();
        // Only the first change in a room visit is recorded, so repeated toggles still restore the
        // state from before entering.
        if (before == null) before = now;
        wanted = file;
        // No reload when the requested state already matches, e.g. asking for no shader while none
        // is active.
        if (file == null && now.isEmpty()
                || file != null && now.isPresent() && now.get().equals(file)) return;
        Shaders.apply(file);
    }

    /** Переключатель шейдера в комнате: ручной выбор сохраняется в настройках. */
    public static void toggle() {
        settings().shaders = !on();
        settings().autoOff = false;
        save();
        // Resetting the sampler gives a manual choice a full SLOW_SECONDS window before auto-off
        // can fire again.
        slowSeconds = 0; lastSample = 0;
        if (settings().shaders) want(pick()); else want(null);
    }

    /** Какой шейдер ставить: активный, выбранный или скачанный из каталога; иначе качаем запасной. */
    private static String pick() {
        Optional<String> active = Shaders.active();
        if (active.isPresent()) return active.get();
        String chosen = Shaders.chosen().orElse(null);
        CuratedPacks.Entry fallback = null;
        for (var entry : CuratedPacks.of("shader")) {
            if (!PackLibrary.installed(entry)) {
                if (DEFAULT.equals(entry.id())) fallback = entry;
                continue;
            }
            if (entry.file().equals(chosen)) return entry.file();
            // An installed entry replaces a not-installed DEFAULT fallback, so an installed pack
            // always beats downloading one.
            if (fallback == null || !PackLibrary.installed(fallback)) fallback = entry;
        }
        if (fallback == null) return null;
        if (PackLibrary.installed(fallback)) return fallback.file();
        var download = fallback;
        // The callback runs back on the client thread and applies only if shaders are still wanted
        // and the room is still on screen.
        PackLibrary.download(download).thenAccept(ok -> class_310.method_1551().execute(() -> {
            if (ok && on() && MenuRoom.showing()) want(download.file());
        }));
        return null;
    }

    /** Когда последний раз мерили кадры и сколько секунд подряд их было мало. */
    private static long lastSample;
    private static int slowSeconds;
    /** Шейдер, который мы последним ставили. */
    private static String wanted;

    /**
     * Следит за шейдером в меню: если он слетел сам — запоминаем выключенным; если кадров мало
     * SLOW_SECONDS секунд подряд — выключаем и помним до следующего ручного включения.
     */
    public static void watch(class_310 client) {
        // The shader we set vanished on its own, for example failed to load, so this is remembered
        // as off, and "before" becomes empty so leaving does not reapply it.
        if (on() && wanted != null && Shaders.active().isEmpty() && MenuRoom.settled()) {
            settings().shaders = false;
            save();
            wanted = null;
            before = Optional.empty();
            return;
        }
        if (!on() || before == null || Shaders.active().isEmpty() || !MenuRoom.settled()) {
            slowSeconds = 0;
            return;
        }
        long now = System.currentTimeMillis();
        // Sampled at most once a second, so slowSeconds counts seconds, not frames: 4 samples
        // below 20 FPS in a row trigger auto-off.
        if (now - lastSample < 1000) return;
        lastSample = now;
        slowSeconds = client.method_47599() < SLOW_FPS ? slowSeconds + 1 : 0;
        if (slowSeconds < SLOW_SECONDS) return;
        GalaxyMod.LOGGER.info("[меню] шейдер в меню выключен: {} кадров в секунду", client.method_47599());
        settings().shaders = false;
        settings().autoOff = true;
        save();
        slowSeconds = 0;
        want(null);
    }
}
