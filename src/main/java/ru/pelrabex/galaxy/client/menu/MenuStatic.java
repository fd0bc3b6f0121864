package ru.pelrabex.galaxy.client.menu;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_332;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Комната меню в виде одной картинки. В шаблоне комнаты лежат точки, где стоит игрок и
 * откуда смотрит камера: по ним считаем, где на картинке стоит персонаж.
 */
@Environment(EnvType.CLIENT)
public final class MenuStatic {

    /** Текстура комнаты. */
    private static final class_2960 ROOM = class_2960.method_60655("galaxy-mod", "textures/gui/menu/room.png");

    /** Та же картинка как ресурс: из неё берём размеры. */
    private static final String ROOM_PNG = "/assets/galaxy-mod/textures/gui/menu/room.png";
    /** Шаблон комнаты, в нём точки лежат в galaxy-menu.json. */
    private static final String TEMPLATE = "/assets/galaxy-mod/menu_room/room.zip";

    /** Поле зрения камеры, с которой снята картинка. */
    private static final double FOV = 70.0;
    /** Рост стоящего игрока, в блоках. */
    private static final double HEIGHT = 1.8;

    /**
     * Loaded once per run; on failure width, height or the points stay unset and drawing simply
     * gets no figure.
     */
    private static boolean loaded;
    private static int width, height;
    /** [x, y, z, yaw, pitch]: где стоит игрок и откуда смотрит камера. */
    private static double[] stand, camera;

    private MenuStatic() {}

    private static void load() {
        if (loaded) return;
        loaded = true;
        try (InputStream in = MenuStatic.class.getResourceAsStream(ROOM_PNG)) {
            if (in != null) try (var image = class_1011.method_4309(in)) {
                width = image.method_4307();
                height = image.method_4323();
            }
        } catch (Exception broken) {
            GalaxyMod.LOGGER.warn("[меню] кадр комнаты не читается: {}", broken.toString());
        }
        try (InputStream in = MenuStatic.class.getResourceAsStream(TEMPLATE)) {
            if (in == null) return;
            try (ZipInputStream zip = new ZipInputStream(in)) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    // Only galaxy-menu.json is parsed; any other archive entry is skipped.
                    if (!entry.getName().equals("galaxy-menu.json")) continue;
                    var json = JsonParser.parseString(new String(zip.readAllBytes(),
                            StandardCharsets.UTF_8)).getAsJsonObject();
                    stand = spot(json.getAsJsonObject("stand"));
                    camera = spot(json.getAsJsonObject("camera"));
                }
            }
        } catch (Exception broken) {
            GalaxyMod.LOGGER.warn("[меню] точки комнаты не читаются: {}", broken.toString());
        }
    }

    private static double[] spot(JsonObject o) {
        return new double[] { o.get("x").getAsDouble(), o.get("y").getAsDouble(),
                o.get("z").getAsDouble(), o.get("yaw").getAsDouble(), o.get("pitch").getAsDouble() };
    }

    /**
     * Only a readable image with non-zero size counts, which also keeps draw from dividing by
     * zero.
     */
    public static boolean available() { load(); return width > 0 && height > 0; }

    /**
     * Рисует картинку и возвращает {x, y ног, рост} стоящего на экране.
     * null — точек нет или они не проецируются.
     */
    public static float[] draw(class_332 context, int screenW, int screenH) {
        load();
        // Same cover-fit as the snapshot, so the projected pixel is scaled and shifted by the same
        // scale and offset.
        double scale = Math.max((double) screenW / width, (double) screenH / height);
        double drawW = width * scale, drawH = height * scale;
        double offX = (screenW - drawW) / 2, offY = (screenH - drawH) / 2;

        RenderSystem.enableBlend();
        context.method_25293(ROOM, (int) Math.floor(offX), (int) Math.floor(offY),
                (int) Math.ceil(drawW), (int) Math.ceil(drawH),
                0, 0, width, height, width, height);

        if (stand == null || camera == null) return null;
        double[] feet = project(stand[0], stand[1], stand[2]);
        double[] head = project(stand[0], stand[1] + HEIGHT, stand[2]);
        if (feet == null || head == null) return null;
        float x = (float) (offX + feet[0] * scale);
        float feetY = (float) (offY + feet[1] * scale);
        // Height on screen is the distance from feet to head projected HEIGHT blocks up, positive
        // while the head is drawn above the feet.
        float tall = (float) ((feet[1] - head[1]) * scale);
        return new float[] { x, feetY, tall };
    }

    /** Мировая точка -> пиксель картинки; null — точка за камерой. */
    private static double[] project(double px, double py, double pz) {
        double yaw = Math.toRadians(camera[3]), pitch = Math.toRadians(camera[4]);
        // MC: forward = (-sin(yaw)cos(pitch), -sin(pitch), cos(yaw)cos(pitch)).
        double fx = -Math.sin(yaw) * Math.cos(pitch), fy = -Math.sin(pitch), fz = Math.cos(yaw) * Math.cos(pitch);
        // Оси «вправо» и «вверх» относительно камеры.
        double rx = -Math.cos(yaw), rz = -Math.sin(yaw);
        // Up is right x forward in MC axes; for yaw 0 and pitch 0 that gives forward (0,0,1),
        // right (-1,0,0), up (0,1,0).
        double ux = -rz * fy, uy = rz * fx - rx * fz, uz = rx * fy;
        double dx = px - camera[0], dy = py - camera[1], dz = pz - camera[2];
        double depth = dx * fx + dy * fy + dz * fz;
        // The small margin also keeps a near-zero depth from blowing up the division below.
        if (depth <= 0.01) return null; // сзади камеры, такое проецировать нельзя
        double tan = Math.tan(Math.toRadians(FOV / 2.0));
        double aspect = (double) width / height;
        // Horizontal span is widened by the image aspect, so the 70 degree field of view is
        // vertical.
        double nx = (dx * rx + dz * rz) / depth / (tan * aspect);
        double ny = (dx * ux + dy * uy + dz * uz) / depth / tan;
        // Normalised -1..1 becomes pixels with y flipped: ny = 1 is row 0.
        return new double[] { (nx + 1) / 2 * width, (1 - ny) / 2 * height };
    }
}
