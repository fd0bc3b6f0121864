package ru.pelrabex.galaxy.client;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_313;
import net.minecraft.class_319;

import org.lwjgl.glfw.GLFW;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Окно без рамки на весь монитор. Выбор хранится в файле в папке настроек,
 * а уход игры в полный экран режим снимает.
 */
@Environment(EnvType.CLIENT)
public final class BorderlessWindow {
    private static final Path FILE = FabricLoader.getInstance().getConfigDir()
            .resolve("galaxy-mod-borderless.txt");

    /** желаемое состояние окна; null до первого чтения файла */
    private static Boolean wanted;
    /** включён ли режим сейчас */
    private static boolean on;
    /** место и размер окна до режима, к ним и возвращаемся */
    private static int savedX;
    private static int savedY;
    private static int savedWidth;
    private static int savedHeight;

    private BorderlessWindow() {
    }

    public static boolean enabled() {
        if (wanted == null) {
            wanted = load();
        }
        return wanted;
    }

    /** переключает режим и сразу же его применяет */
    public static boolean toggle() {
        // The file is read first, so toggling before any tick still flips the saved choice.
        wanted = !enabled();
        save();
        apply(class_310.method_1551());
        return wanted;
    }

    /** из клиентского тика: доводит окно до желаемого режима */
    public static void tick(class_310 client) {
        if (client.method_22683() == null) {
            return;
        }
        // игра ушла в полный экран при включённом режиме - режим снимаем и запоминаем это
        if (on && client.method_22683().method_4498()) {
            wanted = false;
            save();
            on = false;
            decorate(client.method_22683(), true);
            return;
        }
        // The window is only touched when it differs from the wanted state, so this does nothing
        // on most ticks.
        if (enabled() != on) {
            apply(client);
        }
    }

    /** выставляет окно в желаемый режим */
    private static void apply(class_310 client) {
        class_1041 window = client.method_22683();
        if (window == null) {
            return;
        }
        boolean want = enabled();
        if (want == on) {
            return;
        }
        if (want) {
            // из полного экрана сначала выходим
            if (window.method_4498()) {
                // The full-screen setting is turned off too, otherwise the game would go back to
                // full screen.
                client.field_1690.method_42447().method_41748(false);
                window.method_4500();
            }
            // запоминаем окно, чтобы вернуть его при выключении
            savedX = window.method_4499();
            savedY = window.method_4477();
            savedWidth = window.method_4480();
            savedHeight = window.method_4507();
            class_313 monitor = window.method_20831();
            if (monitor == null) {
                GalaxyMod.LOGGER.warn("Полный экран в окне: не понял, на каком мониторе игра");
                // Without a monitor, on stays false, so tick() will try again on the next tick.
                return;
            }
            class_319 mode = monitor.method_1617();
            decorate(window, false);
            // Monitor 0 keeps the window windowed. Its position and size are set to those of the
            // monitor, and -1 leaves the refresh rate free.
            GLFW.glfwSetWindowMonitor(window.method_4490(), 0, monitor.method_1616(),
                    monitor.method_1618(), mode.method_1668(), mode.method_1669(), -1);
            on = true;
        } else {
            decorate(window, true);
            // если размер не запомнили - оставляем текущий
            int width = savedWidth > 0 ? savedWidth : window.method_4480();
            int height = savedHeight > 0 ? savedHeight : window.method_4507();
            GLFW.glfwSetWindowMonitor(window.method_4490(), 0, savedX, savedY, width, height, -1);
            on = false;
        }
    }

    /** включает или снимает рамку окна */
    private static void decorate(class_1041 window, boolean decorated) {
        GLFW.glfwSetWindowAttrib(window.method_4490(), GLFW.GLFW_DECORATED,
                decorated ? GLFW.GLFW_TRUE : GLFW.GLFW_FALSE);
    }

    private static boolean load() {
        try {
            // Anything other than "on", or a missing file, means the mode is off.
            return Files.exists(FILE)
                    && "on".equals(Files.readString(FILE, StandardCharsets.UTF_8).trim());
        } catch (IOException e) {
            GalaxyMod.LOGGER.warn("Не прочитал настройку окна: {}", e.toString());
            return false;
        }
    }

    private static void save() {
        try {
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE, StandardCharsets.UTF_8)) {
                // This writes the wanted state, not the current one.
                writer.write(enabled() ? "on" : "off");
            }
        } catch (IOException e) {
            GalaxyMod.LOGGER.warn("Не записал настройку окна: {}", e.toString());
        }
    }
}
