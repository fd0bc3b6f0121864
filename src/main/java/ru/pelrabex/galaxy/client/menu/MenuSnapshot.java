package ru.pelrabex.galaxy.client.menu;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_332;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Снимок комнаты меню: им встречается меню, пока комната строится за ним.
 * Свой снимок берётся один раз за запуск и хранится в galaxy-menu/snapshot.png;
 * пока его нет, показывается встроенный кадр.
 */
@Environment(EnvType.CLIENT)
public final class MenuSnapshot {

    /**
     * Dynamic texture id shared by the saved snapshot and the bundled frame; install re-registers
     * it each time.
     */
    private static final class_2960 ID = class_2960.method_60655("galaxy-mod", "menu_snapshot");
    /** Встроенный кадр комнаты на случай, если своего снимка ещё нет. */
    private static final String BUNDLED = "/assets/galaxy-mod/textures/gui/menu/room.png";

    private static class_1043 texture;
    private static int width, height;
    /** Попытка загрузки с диска уже была: не читаем файл каждый кадр. */
    private static boolean tried;
    /** Свой снимок уже взят в этом запуске: второй не накладываем поверх. */
    private static boolean takenThisRun;

    private MenuSnapshot() {}

    private static Path file() {
        return class_310.method_1551().field_1697.toPath()
                .resolve("galaxy-menu").resolve("snapshot.png");
    }

    /** Рисует снимок, обрезая его по экрану; false — снимка нет. */
    public static boolean draw(class_332 context, int screenW, int screenH, float alpha) {
        if (!ready()) return false;
        // Cover-fit: the larger ratio fills the screen and the overflow is cropped evenly, e.g. a
        // 1920x1080 frame on 800x600 scales by 0.5556 to 1067x600.
        double scale = Math.max((double) screenW / width, (double) screenH / height);
        int w = (int) Math.ceil(width * scale);
        int h = (int) Math.ceil(height * scale);
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
        context.method_25293(ID, (screenW - w) / 2, (screenH - h) / 2, w, h,
                0, 0, width, height, width, height);
        // The colour is reset so the alpha does not leak into later GUI drawing.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        return true;
    }

    private static boolean ready() {
        if (texture != null) return true;
        // One attempt per run: after a failure no file is reread until afterWorld installs a fresh
        // shot.
        if (tried) return false;
        tried = true;

        // Свой снимок идёт первым; встроенный кадр — только если своего ещё нет.
        class_1011 image = null;
        try {
            Path file = file();
            if (Files.isRegularFile(file)) {
                try (InputStream in = Files.newInputStream(file)) {
                    image = class_1011.method_4309(in);
                }
            } else {
                try (InputStream in = MenuSnapshot.class.getResourceAsStream(BUNDLED)) {
                    if (in != null) image = class_1011.method_4309(in);
                }
            }
        } catch (IOException | RuntimeException broken) {
            GalaxyMod.LOGGER.warn("[меню] кадр комнаты не читается: {}", broken.toString());
        }
        if (image == null) return false;
        install(image);
        return true;
    }

    private static void install(class_1011 image) {
        width = image.method_4307();
        height = image.method_4323();
        // The old texture is closed before replacement so its GPU memory is not held after
        // re-registering.
        if (texture != null) texture.close();
        texture = new class_1043(image);
        texture.method_4527(true, false);
        class_310.method_1551().method_1531().method_4616(ID, texture);
    }

    /** Разрешает снять новый снимок. */
    public static void retake() {
        takenThisRun = false;
    }

    /**
     * Режим проверки: на один кадр меню прячет себя, чтобы снимок взялся без него,
     * а после записи снимка игра закрывается.
     */
    private static final boolean EMPTY = Boolean.getBoolean("galaxy.menuSnapshotEmpty");
    private static boolean hiding;

    /** Меню сейчас прячет себя ради снимка. */
    public static boolean hidingSelf() { return hiding; }

    /** Комната построена: снимаем кадр один раз за запуск и пишем его на диск. */
    public static void afterWorld(class_310 client) {
        if (takenThisRun || !MenuRoom.settled()) return;
        // In check mode the first settled frame only sets hiding so the menu vanishes, and the
        // shot is taken on the next call.
        if (EMPTY && !hiding) { hiding = true; return; }
        hiding = false;
        takenThisRun = true;

        class_1011 shot = class_318.method_1663(client.method_1522());
        // A separate copy goes to disk because shot is owned by the texture and may be closed when
        // replaced; the copy is closed by the writer.
        class_1011 copy = new class_1011(shot.method_4307(), shot.method_4323(), false);
        copy.method_4317(shot);
        install(shot); // сам снимок уходит в текстуру, на диск пишем копию

        tried = true; // снимок уже есть, с диска не читаем
        class_156.method_27958().execute(() -> {
            try {
                Path file = file();
                Files.createDirectories(file.getParent());
                // Writing to a temp file and then an atomic move means a crash never leaves a
                // half-written snapshot.png.
                Path temp = file.resolveSibling("snapshot.png.tmp");
                copy.method_4314(temp);
                Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
                // В режиме проверки после записи закрываем игру.
                if (EMPTY) class_310.method_1551().execute(() -> class_310.method_1551().method_1592());
            } catch (IOException broken) {
                GalaxyMod.LOGGER.warn("[меню] кадр комнаты не записался: {}", broken.toString());
            } finally {
                copy.close();
            }
        });
    }
}
