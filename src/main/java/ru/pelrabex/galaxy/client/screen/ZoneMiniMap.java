/*
 * Renders a top-down map of the current zone, or of the player's surroundings, into one shared
 * 116-pixel square texture. draw picks a center and a block span, derives how many blocks each
 * pixel covers and the map's world origin, then calls sampleTerrain. sampleTerrain rebuilds the
 * colors array and the texture only when the origin, step, buffer or world has changed. Terrain
 * colors come from the block under each column's surface height, shaded by that height and tinted
 * for roads and the spawn buffer before upload. draw then overlays nearby claims, the highlighted
 * box or an edge marker, the player dot and a text panel to the right. All state is static, so
 * every caller shares one texture and one cache.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3620;
import net.minecraft.class_638;

import ru.pelrabex.galaxy.client.ZoneClientState;
import ru.pelrabex.galaxy.zone.Road;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneBox;

/**
 * Top-down terrain map of the current zone (or of the player's surroundings).
 * Each pixel is one sampled column colored by the block's map color, shaded by
 * height, with nearby claims, an optional highlighted box and the player's
 * position drawn on top.
 */
@Environment(EnvType.CLIENT)
public final class ZoneMiniMap {
    /**
     * Both the texture resolution and the drawn width and height in screen pixels; each pixel
     * stands for a square of sample by sample blocks.
     */
    public static final int SIZE = 116;

    private static final class_2960 TEXTURE_ID =
            class_2960.method_60655("galaxy-mod", "zone_minimap");
    /**
     * Created lazily by sampleTerrain on first use and then reused for every frame.
     */
    private static class_1043 texture;
    private static int[] colors;

    /**
     * Key of the last bake, compared in sampleTerrain; the first bake happens regardless because
     * colors starts out null.
     */
    private static int cachedOriginX = Integer.MIN_VALUE;
    private static int cachedOriginZ = Integer.MIN_VALUE;
    private static int cachedSample = -1;
    private static int cachedBuffer = Integer.MIN_VALUE;
    /**
     * Compared by reference, so a new world object forces a rebake even at the same coordinates.
     */
    private static Object cachedWorld;

    /** Optional box drawn as an outline, or as a marker when it is off the map. */
    private static ZoneClientState.Owned highlight;

    /**
     * Kept across draws until replaced; passing null removes both the outline and the marker.
     */
    public static void highlight(ZoneClientState.Owned zone) {
        highlight = zone;
    }

    private ZoneMiniMap() {
    }

    /**
     * Draws nothing when there is no player or world; width is the total room, and the text panel
     * gets what is left after the map and a 10-pixel gap.
     */
    public static void draw(class_332 context, class_327 textRenderer, int x, int y, int width) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }
        class_2338 player = client.field_1724.method_24515();
        Zone zone = ZoneClientState.zone();

        int centerX;
        int centerZ;
        int span;
        if (zone != null) {
            ZoneBox b = zone.box();
            centerX = b.minX() + b.sizeX() / 2;
            centerZ = b.minZ() + b.sizeZ() / 2;
            // The view spans 5/3 of the box's larger side, at least 32 blocks: a 60x30 box gives
            // 100, and a 12x12 box gives 20, raised to 32.
            span = Math.max(Math.max(b.sizeX(), b.sizeZ()) * 5 / 3, 32);
        } else {
            centerX = player.method_10263();
            centerZ = player.method_10260();
            span = 128;
        }

        // Ceiling division, so SIZE pixels always cover the span: 100 blocks gives (100+115)/116 =
        // 1 block per pixel, and the 128-block player view gives 243/116 = 2, a 232-block view.
        int sample = Math.max(1, (span + SIZE - 1) / SIZE);
        int viewSize = SIZE * sample;
        // World coordinate of the top-left pixel, chosen so the center lands in the middle of the
        // map.
        int originX = centerX - viewSize / 2;
        int originZ = centerZ - viewSize / 2;

        // Must run before the blit so the texture matches this frame's origin and scale.
        sampleTerrain(client, originX, originZ, sample);
        context.method_25290(TEXTURE_ID, x, y, 0.0F, 0.0F, SIZE, SIZE, SIZE, SIZE);
        context.method_49601(x, y, SIZE, SIZE, 0xFF555555);

        // Nearby claims: the player's own in green, others in red.
        for (ZoneClientState.Nearby nb : ZoneClientState.nearby()) {
            // Corners are clamped to the map before filling, so a partly visible claim is cropped,
            // and a claim fully off the map collapses to zero width and is skipped by the check
            // below.
            int sx0 = clamp(toScreen(nb.minX(), originX, sample, x), x, x + SIZE);
            int sz0 = clamp(toScreen(nb.minZ(), originZ, sample, y), y, y + SIZE);
            int sx1 = clamp(toScreen(nb.minX() + nb.sizeX(), originX, sample, x), x, x + SIZE);
            int sz1 = clamp(toScreen(nb.minZ() + nb.sizeZ(), originZ, sample, y), y, y + SIZE);
            if (sx1 > sx0 && sz1 > sz0) {
                int fill = nb.mine() ? 0x4455FF55 : 0x44FF5555;
                int border = nb.mine() ? 0xFF55FF55 : 0xFFFF5555;
                context.method_25294(sx0, sz0, sx1, sz1, fill);
                context.method_49601(sx0, sz0, sx1 - sx0, sz1 - sz0, border);
            }
        }

        // Highlighted box: outlined where it overlaps the map, otherwise a
        // marker clamped to the map's edge.
        if (highlight != null) {
            int sx0 = toScreen(highlight.minX(), originX, sample, x);
            int sz0 = toScreen(highlight.minZ(), originZ, sample, y);
            int sx1 = toScreen(highlight.minX() + highlight.sizeX(), originX, sample, x);
            int sz1 = toScreen(highlight.minZ() + highlight.sizeZ(), originZ, sample, y);
            // True when the box's screen rectangle overlaps the map by at least one pixel on both
            // axes.
            boolean visible = sx1 > x && sx0 < x + SIZE && sz1 > y && sz0 < y + SIZE;
            if (visible) {
                int ox0 = clamp(sx0, x, x + SIZE);
                int oz0 = clamp(sz0, y, y + SIZE);
                int ox1 = clamp(sx1, x, x + SIZE);
                int oz1 = clamp(sz1, y, y + SIZE);
                context.method_49601(ox0, oz0, ox1 - ox0, oz1 - oz0, 0xFFFFD700);
            } else {
                // The marker center is kept 2 pixels inside the edges so the 5-pixel black square
                // (mx-2 to mx+3) never leaves the map.
                int mx = clamp(toScreen(highlight.centerX(), originX, sample, x), x + 2, x + SIZE - 3);
                int my = clamp(toScreen(highlight.centerZ(), originZ, sample, y), y + 2, y + SIZE - 3);
                context.method_25294(mx - 2, my - 2, mx + 3, my + 3, 0xFF000000);
                context.method_25294(mx - 1, my - 1, mx + 2, my + 2, 0xFFFFD700);
            }
        }

        // Clamped 1 pixel inside so the 3x3 dot and its border stay on the map; a player outside
        // the view is shown pinned to the nearest edge.
        int px = clamp(toScreen(player.method_10263(), originX, sample, x), x + 1, x + SIZE - 2);
        int pz = clamp(toScreen(player.method_10260(), originZ, sample, y), y + 1, y + SIZE - 2);
        context.method_25294(px - 1, pz - 1, px + 2, pz + 2, 0xFF000000);
        context.method_25294(px, pz, px + 1, pz + 1, 0xFFFFFFFF);

        // The scale line shows viewSize, the blocks actually covered, rather than the requested
        // span.
        drawInfo(context, textRenderer, x + SIZE + 10, y, width - SIZE - 10, zone, viewSize);
    }

    /**
     * Tints road columns and the square buffer around the world origin.
     * Overworld only.
     */
    private static void bakeClosedGround(class_638 world, int originX, int originZ, int sample, int buffer) {
        // Leaves the colors untouched in any world other than the one compared against here.
        if (world.method_27983() != class_1937.field_25179) {
            return;
        }
        for (int sy = 0; sy < SIZE; sy++) {
            for (int sx = 0; sx < SIZE; sx++) {
                // Samples the middle block of each pixel's cell, the same point sampleTerrain
                // uses, so tints line up with the terrain; with sample 2, pixel 3 maps to originX
                // + 7.
                int bx = originX + sx * sample + sample / 2;
                int bz = originZ + sy * sample + sample / 2;
                // buffer is a half-width: the square runs from -buffer to +buffer inclusive on
                // both axes, and 0 or less turns it off; inside the buffer its tint wins over the
                // road tint.
                boolean buf = buffer > 0 && Math.abs(bx) <= buffer && Math.abs(bz) <= buffer;
                if (buf || Road.onRoad(bx, bz)) {
                    int idx = sy * SIZE + sx;
                    // Writes into colors before sampleTerrain copies them to the image, so this
                    // must run between sampling and the upload loop.
                    colors[idx] = over(colors[idx], buf ? 0x33FF8844 : 0x66FF5555);
                }
            }
        }
    }

    /** Source-over blend of an ARGB tint onto an opaque color. */
    private static int over(int base, int tint) {
        // With tint 0x66FF5555, a = 102/255 = 0.4, so red becomes 255*0.4 + base red*0.6; the
        // base's alpha is ignored and the result is always opaque.
        float a = ((tint >>> 24) & 0xFF) / 255.0f;
        int r = Math.round(((tint >> 16) & 0xFF) * a + ((base >> 16) & 0xFF) * (1 - a));
        int g = Math.round(((tint >> 8) & 0xFF) * a + ((base >> 8) & 0xFF) * (1 - a));
        int b = Math.round((tint & 0xFF) * a + (base & 0xFF) * (1 - a));
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private static void drawInfo(class_332 context, class_327 textRenderer, int x, int y,
                                 int width, Zone zone, int span) {
        // The panel is skipped entirely when it would be narrower than 60 pixels.
        if (width < 60) {
            return;
        }
        int cy = y;
        if (zone == null) {
            context.method_51439(textRenderer, class_2561.method_43471("galaxy.zone.tab.map_no_zone"),
                    x, cy, 0xFF777777, false);
        } else {
            // Falls back to the translated zone type when the zone has no name.
            class_2561 title = zone.name() != null
                    ? class_2561.method_43470(zone.name())
                    : class_2561.method_43471("galaxy.zone.type." + zone.type().id());
            context.method_51439(textRenderer, title.method_27661().method_27692(class_124.field_1067),
                    x, cy, 0xFFFFD700, false);
            cy += 12;
            context.method_51439(textRenderer, class_2561.method_43469("galaxy.zone.info.owner", zone.ownerName()),
                    x, cy, 0xFFCCCCCC, false);
            cy += 16;
            context.method_51439(textRenderer, class_2561.method_43471("galaxy.zone.tab.builders"),
                    x, cy, 0xFFAAAAAA, false);
            cy += 11;
            if (zone.builders().isEmpty()) {
                context.method_51439(textRenderer, class_2561.method_43471("galaxy.zone.info.no_builders"),
                        x + 4, cy, 0xFF777777, false);
            } else {
                for (Zone.Builder b : zone.builders().values()) {
                    // Stops once the next line would fall within 24 pixels of the map's bottom,
                    // printing an ellipsis in place of the first builder that does not fit, which
                    // keeps the list clear of the scale line at y + SIZE - 10.
                    if (cy > y + SIZE - 24) {
                        context.method_51439(textRenderer, class_2561.method_43470("..."), x + 4, cy, 0xFF777777, false);
                        break;
                    }
                    context.method_51439(textRenderer, class_2561.method_43470(b.name()), x + 4, cy, 0xFFCCCCCC, false);
                    cy += 11;
                }
            }
        }
        // Pinned to the bottom of the map's height whatever was drawn above it.
        context.method_51439(textRenderer, class_2561.method_43469("galaxy.zone.tab.map_scale", span),
                x, y + SIZE - 10, 0xFF777777, false);
    }

    private static void sampleTerrain(class_310 client, int originX, int originZ, int sample) {
        class_638 world = client.field_1687;
        // Part of the cache key because bakeClosedGround tints by it.
        int buffer = ZoneClientState.bufferHalf();

        if (texture == null) {
            // Registered once under TEXTURE_ID, the same id that draw blits; clearing colors
            // forces the first bake below.
            texture = new class_1043(new class_1011(SIZE, SIZE, false));
            client.method_1531().method_4616(TEXTURE_ID, texture);
            colors = null;
        }
        // Re-bake only when the sampled area, the buffer or the world changed.
        if (colors != null && originX == cachedOriginX && originZ == cachedOriginZ
                && sample == cachedSample && buffer == cachedBuffer && world == cachedWorld) {
            return;
        }
        cachedOriginX = originX;
        cachedOriginZ = originZ;
        cachedSample = sample;
        cachedBuffer = buffer;
        cachedWorld = world;

        // A fresh array for each bake; pixels are stored row by row, index sy * SIZE + sx.
        colors = new int[SIZE * SIZE];
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (int sy = 0; sy < SIZE; sy++) {
            for (int sx = 0; sx < SIZE; sx++) {
                int worldX = originX + sx * sample + sample / 2;
                int worldZ = originZ + sy * sample + sample / 2;
                int idx = sy * SIZE + sx;
                // Shifting by 4 gives the chunk coordinate, rounding down for negatives; columns
                // in chunks that are not loaded get dark gray and no block is read.
                if (!world.method_8393(worldX >> 4, worldZ >> 4)) {
                    colors[idx] = 0xFF1A1A1A;
                    continue;
                }
                // Reads the block one below the height returned for this column and colors the
                // pixel by that block.
                int surfaceY = world.method_8624(class_2902.class_2903.field_13202, worldX, worldZ);
                pos.method_10103(worldX, surfaceY - 1, worldZ);
                class_2680 state = world.method_8320(pos);
                class_3620 mapColor = state.method_26205(world, pos);
                // This one map color is replaced with the same dark gray used for unloaded chunks.
                int rgb = mapColor == class_3620.field_16008 ? 0x1A1A1A : mapColor.field_16011;
                colors[idx] = 0xFF000000 | shade(rgb, surfaceY);
            }
        }
        bakeClosedGround(world, originX, originZ, sample, buffer);
        class_1011 image = texture.method_4525();
        for (int sy = 0; sy < SIZE; sy++) {
            for (int sx = 0; sx < SIZE; sx++) {
                int argb = colors[sy * SIZE + sx];
                // NativeImage holds ABGR component order.
                int abgr = (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16);
                image.method_4305(sx, sy, abgr);
            }
        }
        // Pushes the rewritten image to the texture so the next blit shows the new bake.
        texture.method_4524();
    }

    /** Higher terrain is drawn lighter. */
    private static int shade(int rgb, int surfaceY) {
        // The factor is 0.75 at y 63 and changes by 1/160 per block, clamped to 0.55 to 1.25: y
        // 143 gives 1.25, and y 31 or lower gives 0.55. Channels are capped at 255.
        float factor = Math.clamp(0.75f + (surfaceY - 63) / 160.0f, 0.55f, 1.25f);
        int r = Math.min(255, Math.round(((rgb >> 16) & 0xFF) * factor));
        int g = Math.min(255, Math.round(((rgb >> 8) & 0xFF) * factor));
        int b = Math.min(255, Math.round((rgb & 0xFF) * factor));
        return (r << 16) | (g << 8) | b;
    }

    private static int toScreen(int world, int origin, int sample, int screenOrigin) {
        // floorDiv rounds negative offsets down, so a block 1 west of the origin at sample 2 maps
        // to pixel -1, not 0.
        return screenOrigin + Math.floorDiv(world - origin, sample);
    }

    private static int clamp(int value, int min, int max) {
        // Math.max is applied last, so min wins if min exceeds max.
        return Math.max(min, Math.min(max, value));
    }
}
