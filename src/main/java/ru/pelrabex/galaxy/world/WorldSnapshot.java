/*
 * Renders a square area of the world to PNG files and checks its blocks. shoot requests the chunks
 * that cover the square, takes the top block of each column from a heightmap, and shades it by its
 * height between the lowest and highest columns found. It writes that top view plus two vertical
 * slices to the "snapshots" directory, while plan draws one horizontal layer. Every image uses
 * colour() for a block's map colour and block() to paint one cell. connect and checkSupport walk a
 * box around the centre to rejoin block shapes and count blocks that cannot stay in place.
 */
package ru.pelrabex.galaxy.world;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Снимки участка земли: карта сверху и два среза, яркость по относительной высоте.
 */
public final class WorldSnapshot {

    /**
     * Pixels per block side: radius 10 gives 21 cells, drawn as 63×63 pixels.
     */
    private static final int ZOOM = 3;
    private static final int SLICE_HEIGHT = 24;

    private WorldSnapshot() {
    }

    /** Карта сверху плюс продольный и поперечный срезы по центру. Возвращает путь к верхней карте. */
    public static String shoot(class_3218 world, class_2338 centre, int radius, String name) {
        File dir = new File("snapshots");
        // Returns null when the directory can't be created; a failed PNG write also returns null.
        if (!dir.exists() && !dir.mkdirs()) return null;

        int size = radius * 2 + 1;
        // загрузить чанки участка
        for (int cx = (centre.method_10263() - radius) >> 4; cx <= (centre.method_10263() + radius) >> 4; cx++)
            for (int cz = (centre.method_10260() - radius) >> 4; cz <= (centre.method_10260() + radius) >> 4; cz++)
                world.method_8497(cx, cz);

        BufferedImage top = new BufferedImage(size * ZOOM, size * ZOOM, BufferedImage.TYPE_INT_RGB);
        int[][] height = new int[size][size];
        int[][] colour = new int[size][size];
        int low = Integer.MAX_VALUE, high = Integer.MIN_VALUE;
        for (int dx = 0; dx < size; dx++)
            for (int dz = 0; dz < size; dz++) {
                int x = centre.method_10263() - radius + dx;
                int z = centre.method_10260() - radius + dz;
                // The heightmap value is the first position above the column's top block, so
                // subtracting 1 lands on the surface block itself.
                int y = world.method_8624(class_2902.class_2903.field_13197, x, z) - 1;
                class_2338 pos = new class_2338(x, y, z);
                height[dx][dz] = y;
                colour[dx][dz] = colour(world, pos);
                low = Math.min(low, y);
                high = Math.max(high, y);
            }

        // Clamped to at least 1 so a perfectly flat area doesn't divide by zero.
        int span = Math.max(1, high - low);
        for (int dx = 0; dx < size; dx++)
            for (int dz = 0; dz < size; dz++) {
                // Brightness runs from 0.65 at the lowest column to 1.0 at the highest; with low
                // 60, high 80 and y 70 it is 0.825.
                double light = 0.65 + 0.35 * (height[dx][dz] - low) / span;
                int rgb = shade(colour[dx][dz], light);
                block(top, dx, dz, rgb);
            }

        // продольный и поперечный срезы через центр, высоту от пола до 24 блоков вверх
        BufferedImage alongX = slice(world, centre, radius, true);
        BufferedImage alongZ = slice(world, centre, radius, false);

        try {
            ImageIO.write(top, "png", new File(dir, name + "_top.png"));
            ImageIO.write(alongX, "png", new File(dir, name + "_x.png"));
            ImageIO.write(alongZ, "png", new File(dir, name + "_z.png"));
        } catch (IOException e) {
            GalaxyMod.LOGGER.warn("Snapshot failed: {}", e.toString());
            return null;
        }
        // Only the top-view path is returned; the _x and _z slices sit next to it with the same
        // name.
        return dir.getAbsolutePath() + File.separator + name + "_top.png";
    }

    /**
     * Срез на конкретном уровне y. Возвращает путь к картинке.
     */
    public static String plan(class_3218 world, class_2338 centre, int radius, int y, String name) {
        File dir = new File("snapshots");
        if (!dir.exists() && !dir.mkdirs()) return null;
        int size = radius * 2 + 1;
        BufferedImage img = new BufferedImage(size * ZOOM, size * ZOOM, BufferedImage.TYPE_INT_RGB);
        for (int dx = 0; dx < size; dx++)
            for (int dz = 0; dz < size; dz++) {
                class_2338 pos = new class_2338(centre.method_10263() - radius + dx, y,
                        centre.method_10260() - radius + dz);
                block(img, dx, dz, colour(world, pos));
            }
        // The level goes into the file name, so plans of different y values don't overwrite each
        // other.
        File file = new File(dir, name + "_plan" + y + ".png");
        try {
            ImageIO.write(img, "png", file);
        } catch (IOException e) {
            GalaxyMod.LOGGER.warn("Snapshot failed: {}", e.toString());
            return null;
        }
        return file.getAbsolutePath();
    }

    private static BufferedImage slice(class_3218 world, class_2338 centre, int radius, boolean alongX) {
        int size = radius * 2 + 1;
        // The slice covers 24 levels, from two blocks below the centre up to 21 above it.
        int floor = centre.method_10264() - 2;
        BufferedImage img = new BufferedImage(size * ZOOM, SLICE_HEIGHT * ZOOM, BufferedImage.TYPE_INT_RGB);
        for (int along = 0; along < size; along++)
            for (int level = 0; level < SLICE_HEIGHT; level++) {
                class_2338 pos;
                int rgb = 0x101010;
                // Looks up to three blocks deep, perpendicular to the slice, and keeps the first
                // non-air block; 0x101010 marks that nothing has been found yet.
                for (int depth = 0; depth <= 2 && rgb == 0x101010; depth++) {
                    int x = alongX ? centre.method_10263() - radius + along : centre.method_10263() + depth;
                    int z = alongX ? centre.method_10260() + depth : centre.method_10260() - radius + along;
                    int y = floor + level;
                    pos = new class_2338(x, y, z);
                    class_2680 state = world.method_8320(pos);
                    if (!state.method_26215()) {
                        // Higher levels are drawn a little brighter, from 0.75 at the floor to
                        // almost 1.0 at the top.
                        rgb = shade(colour(world, pos), 0.75 + 0.25 * ((double) level / SLICE_HEIGHT));
                    }
                }
                // верхние уровни рисуются вверху картинки
                block(img, along, (SLICE_HEIGHT - 1) - level, rgb);
            }
        return img;
    }

    private static int colour(class_3218 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        // Air is drawn near-black, matching the empty value used in the slices.
        if (state.method_26215()) return 0x101010;
        int c = state.method_26205(world, pos).field_16011;
        // A block with no map colour gets dark grey, so it doesn't look like empty space.
        return c == 0 ? 0x303030 : c;
    }

    /**
     * Обновляет формы блоков в области по их соседям (соединения заборов, стёкол и т.п.).
     */
    public static void connect(class_3218 world, class_2338 centre, int radius, int height) {
        // Covers a box from 5 blocks below the centre up to height blocks above it, across the
        // full square.
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++)
                for (int dy = -5; dy <= height; dy++) {
                    class_2338 pos = centre.method_10069(dx, dy, dz);
                    class_2680 state = world.method_8320(pos);
                    if (state.method_26215()) continue;
                    class_2680 joined = class_2248.method_9510(state, world, pos);
                    // Block states are shared instances, so != means the shape really changed, and
                    // only those positions are written.
                    if (joined != state) world.method_8652(pos, joined, 2);
                }
    }

    /**
     * Считает блоки в области, которые не могут стоять на своём месте; первые 40 пишет в лог.
     */
    public static int checkSupport(class_3218 world, class_2338 centre, int radius, int height) {
        // Covers from 2 blocks below the centre up to height blocks above it. Every unsupported
        // block is counted, but only the first 40 are logged one by one.
        int floating = 0;
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++)
                for (int dy = -2; dy <= height; dy++) {
                    class_2338 pos = centre.method_10069(dx, dy, dz);
                    class_2680 state = world.method_8320(pos);
                    if (state.method_26215()) continue;
                    // блок может стоять на этом месте
                    if (state.method_26184(world, pos)) continue;
                    if (++floating <= 40) {
                        GalaxyMod.LOGGER.warn("Unsupported block: {} at {}, {}, {}",
                                state.method_26204().method_9539(), pos.method_10263(), pos.method_10264(),
                                pos.method_10260());
                    }
                }
        if (floating > 0) GalaxyMod.LOGGER.warn("Unsupported blocks in total: {}", floating);
        return floating;
    }

    /**
     * Paints a ZOOM×ZOOM square for cell (x, y). Pixels outside the image are skipped.
     */
    private static void block(BufferedImage img, int x, int y, int rgb) {
        for (int sx = 0; sx < ZOOM; sx++)
            for (int sz = 0; sz < ZOOM; sz++) {
                int px = x * ZOOM + sx;
                int py = y * ZOOM + sz;
                if (px >= 0 && px < img.getWidth() && py >= 0 && py < img.getHeight()) img.setRGB(px, py, rgb);
            }
    }

    /**
     * Scales each channel and caps it at 255: 0x808080 at 0.75 becomes 0x606060.
     */
    private static int shade(int rgb, double light) {
        int r = (int) Math.min(255, ((rgb >> 16) & 0xFF) * light);
        int g = (int) Math.min(255, ((rgb >> 8) & 0xFF) * light);
        int b = (int) Math.min(255, (rgb & 0xFF) * light);
        return (r << 16) | (g << 8) | b;
    }
}
