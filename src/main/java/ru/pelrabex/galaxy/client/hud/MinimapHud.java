package ru.pelrabex.galaxy.client.hud;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_757;

import org.joml.Matrix4f;

import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.client.ZoneClientState;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.quest.FirstSteps;

/**
 * Corner minimap: the cached terrain texture with zones, players, goal markers and compass
 * letters on top, north at the top.
 *
 * <p>The panel can be shown/hidden (remembered for the session) and zoomed in and out; it sits
 * in the top-right corner.
 */
@Environment(EnvType.CLIENT)
public final class MinimapHud {
    private static final int SCREEN_SIZE = 96;
    private static final int MARGIN = 8;
    /** Blocks per screen pixel at each zoom level. */
    private static final int[] ZOOM_STEPS = {1, 2, 4, 8};

    private static final int FRAME = 0xFF121418;
    private static final int GOLD = 0xFFB8862B;
    private static final int GOLD_DIM = 0xFF8A6520;
    private static final int LETTER_WASH = 0x40121418; // soft dark wash under each letter
    private static final int PLAYER_FILL = 0xB0FFFFFF;
    private static final int PLAYER_EDGE = 0xFF000000;
    private static final int ZONE_MINE = 0xCC4FD14F; // my zones, green
    private static final int ZONE_OTHER = 0xCCD14F4F; // other players', red
    private static final int ZONE_MINE_FILL = 0x2E4FD14F;
    private static final int ZONE_OTHER_FILL = 0x2ED14F4F;
    private static final int CORNER = 3;

    private static boolean visible = true;
    private static int zoomIndex = 1; // starts at 2 blocks per pixel

    private MinimapHud() {
    }

    public static void toggle() {
        visible = !visible;
    }

    public static boolean isVisible() {
        return visible;
    }

    public static void zoomIn() {
        // Lower index means fewer blocks per pixel. The index is clamped to 0..3, so repeated
        // presses stop at the ends.
        zoomIndex = Math.max(0, zoomIndex - 1);
    }

    public static void zoomOut() {
        zoomIndex = Math.min(ZOOM_STEPS.length - 1, zoomIndex + 1);
    }

    /** Blocks per screen pixel at the current zoom. */
    public static int blocksPerPixel() {
        return ZOOM_STEPS[zoomIndex];
    }

    public static void render(class_332 context, class_310 client) {
        // Switched off in the HUD options.
        if (!HudOptions.get().minimap) {
            return;
        }
        // The map is hidden while the HUD is off, or while any screen is open, and it needs both a
        // player and a world.
        if (!visible || client.field_1724 == null || client.field_1687 == null
                || client.field_1690.field_1842 || client.field_1755 != null) {
            return;
        }
        int scale = blocksPerPixel();
        // Updated before drawing so the texture and anchor match the current zoom.
        Minimap.update(client, scale);

        int left = context.method_51421() - SCREEN_SIZE - MARGIN;
        int top = MARGIN;

        context.method_25294(left - 2, top - 2, left + SCREEN_SIZE + 2, top + SCREEN_SIZE + 2, FRAME);
        context.method_49601(left - 1, top - 1, SCREEN_SIZE + 2, SCREEN_SIZE + 2, GOLD);

        // Follow the player inside the square texture: offset in screen pixels,
        // clamped so the view never leaves the square.
        int slack = (128 - SCREEN_SIZE) / 2;
        // The texture is 128 pixels square and the panel shows 96 of it, so slack is 16: the view
        // may slide up to 16 pixels from the centre on each axis. At 2 blocks per pixel, a player
        // 20 blocks east of the anchor gives offsetX = 10.
        int offsetX = class_3532.method_15340(Math.round((float) (client.field_1724.method_23317() - Minimap.anchorX()) / scale), -slack, slack);
        int offsetZ = class_3532.method_15340(Math.round((float) (client.field_1724.method_23321() - Minimap.anchorZ()) / scale), -slack, slack);
        // The source u/v start at slack + offset (0..32), so the 96-pixel window always stays
        // inside the 128-pixel texture.
        context.method_25293(Minimap.textureId(), left, top, SCREEN_SIZE, SCREEN_SIZE,
                slack + offsetX, slack + offsetZ, SCREEN_SIZE, SCREEN_SIZE, 128, 128);

        // This is the world point at the panel centre, rebuilt from the clamped offset rather than
        // the player position. Every overlay uses it, so markers stay aligned with the terrain
        // even when the player has walked past the slack.
        double viewX = Minimap.anchorX() + (double) offsetX * scale;
        double viewZ = Minimap.anchorZ() + (double) offsetZ * scale;
        // Zones are drawn first so players, goals and compass letters land on top of their fills.
        drawZones(context, client, left, top, scale, viewX, viewZ);
        drawPlayers(context, client, left, top, scale, viewX, viewZ);
        if (overworld(client)) {
            drawGoals(context, left, top, scale, viewX, viewZ);
        }
        drawCompass(context, client, left, top);
        if (HudOptions.get().coords) {
            drawCoords(context, client, left, top);
        }
    }

    // ── Coordinates line under the minimap ──

    private static final int COORDS_LINE = 14; // plaque height (12) + gap
    private static final int COORDS_NUMBER = 0xE8E8E8;
    private static final int GOAL_COLOUR = 0xFFFFD700;
    private static final int GOAL_SHADOW = 0xC0000000;
    private static final int ARENA_RING = 0xCCE8A54B;
    private static final int LAIR_RING = 0xCCFF9A3C;

    private static void drawCoords(class_332 context, class_310 client, int left, int top) {
        class_2338 pos = client.field_1724.method_24515();
        class_2561 text = class_2561.method_43469("galaxy.minimap.coords",
                number(pos.method_10263()), number(pos.method_10264()), number(pos.method_10260()));
        int width = client.field_1772.method_27525(text);
        int lineRight = left + SCREEN_SIZE + 2;
        // The plaque is at least as wide as the framed panel and grows to the left when the text
        // plus 6 pixels of padding is wider.
        int lineLeft = Math.min(left - 2, lineRight - width - 6);
        int y = top + SCREEN_SIZE + 4;
        HudStyle.plaque(context, lineLeft, y, lineRight - lineLeft, 12);
        // The text is centred between lineLeft and lineRight, whichever of the two widths won.
        context.method_51439(client.field_1772, text, (lineLeft + lineRight - width) / 2, y + 2, GOLD, true);
    }

    private static class_2561 number(int value) {
        return class_2561.method_43470(String.valueOf(value))
                .method_27694(style -> style.method_36139(COORDS_NUMBER));
    }

    /** The screen y just below the panel (and its coordinates line), so HUDs under it can stack with it. */
    public static int belowY(class_310 client) {
        HudOptions options = HudOptions.get();
        // The coordinates line counts only when render would draw it: minimap enabled, coordinates
        // on, the panel visible and the HUD not hidden.
        boolean coords = options.minimap && options.coords && visible && !client.field_1690.field_1842;
        // 8 + 96 + 6 = 110 without the coordinates line, and 124 with it.
        return MARGIN + SCREEN_SIZE + 6 + (coords ? COORDS_LINE : 0);
    }

    /**
     * Markers for the first-steps places not found yet, taken from the synced squares' centres.
     */
    private static void drawGoals(class_332 context, int left, int top, float scale,
            double centerX, double centerZ) {
        // Nothing to point at without state or once the first steps are done.
        GalaxyPlayerState state = GalaxyClientState.state();
        // Once firstSteps reaches STEPS_COUNT, no goal markers are drawn at all.
        if (state == null || state.firstSteps() >= FirstSteps.STEPS_COUNT) {
            return;
        }
        int places = state.places();
        List<int[]> squares = ZoneClientState.squares();
        // Square i is found when bit bits[i] is set in places. Only the first three squares can
        // carry a goal.
        int[] bits = {4, 2, 1}; // the found bit for each square, in order
        for (int i = 0; i < squares.size() && i < bits.length; i++) {
            if ((places & bits[i]) != 0) {
                continue;
            }
            int[] place = squares.get(i);
            // World offset divided by blocks per pixel gives screen pixels from the panel centre.
            // With scale 4, a goal 40 blocks east sits 10 pixels right of the centre.
            double x = left + SCREEN_SIZE / 2.0 + (place[0] - centerX) / scale;
            double y = top + SCREEN_SIZE / 2.0 + (place[1] - centerZ) / scale;
            // Keep it on the map — a far goal sits on the border, not off it.
            x = class_3532.method_15350(x, left + CORNER, left + SCREEN_SIZE - CORNER - 1);
            y = class_3532.method_15350(y, top + CORNER, top + SCREEN_SIZE - CORNER - 1);
            int px = (int) Math.round(x);
            int py = (int) Math.round(y);
            // A 5x5 shadow under a 3x3 fill, both centred on (px, py).
            context.method_25294(px - 2, py - 2, px + 3, py + 3, GOAL_SHADOW);
            context.method_25294(px - 1, py - 1, px + 2, py + 2, GOAL_COLOUR);
        }
    }

    private static void drawCompass(class_332 context, class_310 client, int left, int top) {
        int middle = left + SCREEN_SIZE / 2;
        int centre = top + SCREEN_SIZE / 2;
        letter(context, client, "galaxy.minimap.north", middle, top + 2);
        // The south and east letters are inset by about the glyph height and width, so they stay
        // inside the panel.
        letter(context, client, "galaxy.minimap.south", middle, top + SCREEN_SIZE - 9);
        letter(context, client, "galaxy.minimap.west", left + 4, centre - 4);
        letter(context, client, "galaxy.minimap.east", left + SCREEN_SIZE - 8, centre - 4);
    }

    private static void letter(class_332 context, class_310 client, String key, int x, int y) {
        class_2561 text = class_2561.method_43471(key);
        int width = client.field_1772.method_27525(text);
        // The wash reaches 2 pixels past the text on each side and spans 10 rows, one above and
        // nine down from y.
        context.method_25294(x - width / 2 - 2, y - 1, x + width / 2 + 2, y + 9, LETTER_WASH);
        context.method_51439(client.field_1772, text, x - width / 2, y, GOLD, true);
    }

    /** The arena circle as a map ring. */
    private static void drawArena(class_332 context, int left, int top, double scale,
            int panel, double centerX, double centerZ) {
        drawCircle(context, ZoneClientState.arenaCircle(),
                ARENA_RING, left, top, scale, panel, centerX, centerZ);
    }

    /** A world-space circle {x,z,r} as a pixel ring; skipped when too small to matter. */
    private static void drawCircle(class_332 context, int[] arena, int colour,
            int left, int top, double scale, int panel, double centerX, double centerZ) {
        if (arena == null) {
            return;
        }
        // Here scale is pixels per block, the reciprocal of blocks per pixel.
        double pixelRadius = arena[2] * scale;
        if (pixelRadius < 2) {
            return; // too small on screen to draw as a ring
        }
        double centreX = left + panel + (arena[0] - centerX) * scale;
        double centreZ = top + panel + (arena[1] - centerZ) * scale;
        // About six samples per pixel of radius, with at least 48, so larger rings still draw
        // without gaps.
        int steps = Math.max(48, (int) Math.round(pixelRadius * 6));
        for (int i = 0; i < steps; i++) {
            double angle = 2 * Math.PI * i / steps;
            int px = class_3532.method_15357(centreX + Math.cos(angle) * pixelRadius);
            int py = class_3532.method_15357(centreZ + Math.sin(angle) * pixelRadius);
            // Each dot is kept only if it falls inside the panel, so rings crossing the border are
            // cut off, not clamped.
            if (px >= left && px < left + SCREEN_SIZE && py >= top && py < top + SCREEN_SIZE) {
                context.method_25294(px, py, px + 1, py + 1, colour);
            }
        }
    }

    /** Alternating outline colours, so neighbouring squares stay apart. */
    private static final int[] SQUARE_COLOURS = {0xCCB07FD8, 0xCC7FC98B};

    /**
     * The synced squares {x, z, half} as outlines on the ground.
     */
    private static void drawSquares(class_332 context, int left, int top, double scale,
            int panel, double centerX, double centerZ) {
        List<int[]> squares = ZoneClientState.squares();
        for (int i = 0; i < squares.size(); i++) {
            int[] square = squares.get(i);
            // Colours alternate by list position, so adjacent entries differ.
            int colour = SQUARE_COLOURS[i % SQUARE_COLOURS.length];
            int x1 = left + panel + class_3532.method_15357((square[0] - square[2] - centerX) * scale);
            int y1 = top + panel + class_3532.method_15357((square[1] - square[2] - centerZ) * scale);
            // The +1 makes the far edge include the last block, so half = 0 still covers one
            // block.
            int x2 = left + panel + class_3532.method_15357((square[0] + square[2] + 1 - centerX) * scale);
            int y2 = top + panel + class_3532.method_15357((square[1] + square[2] + 1 - centerZ) * scale);
            // The square is skipped only when it lies wholly outside the panel.
            if (x2 < left || x1 > left + SCREEN_SIZE || y2 < top || y1 > top + SCREEN_SIZE) {
                continue;
            }
            int clampedX1 = Math.max(left, x1);
            int clampedY1 = Math.max(top, y1);
            int clampedX2 = Math.min(left + SCREEN_SIZE, x2);
            int clampedY2 = Math.min(top + SCREEN_SIZE, y2);
            // An edge is drawn only when it lies on the map itself, so a clipped side shows no
            // false border.
            if (x1 >= left) {
                context.method_25294(x1, clampedY1, x1 + 1, clampedY2, colour);
            }
            if (x2 <= left + SCREEN_SIZE) {
                context.method_25294(x2 - 1, clampedY1, x2, clampedY2, colour);
            }
            if (y1 >= top) {
                context.method_25294(clampedX1, y1, clampedX2, y1 + 1, colour);
            }
            if (y2 <= top + SCREEN_SIZE) {
                context.method_25294(clampedX1, y2 - 1, clampedX2, y2, colour);
            }
        }
    }

    private static boolean overworld(class_310 client) {
        return client.field_1687 != null
                && client.field_1687.method_27983() == class_1937.field_25179;
    }

    /** Rings, squares and nearby protection zones; each zone draws from its minimum corner. */
    private static void drawZones(class_332 context, class_310 client, int left, int top,
            int scale, double centerX, double centerZ) {
        // 96 / (96 × scale) is simply 1 / scale pixels per block; at scale 2 that is 0.5.
        double zoneScale = (double) SCREEN_SIZE / (SCREEN_SIZE * (double) scale);
        int panel = SCREEN_SIZE / 2;
        // The arena and lair rings and the squares are overworld features only — the nearby
        // zones below draw in any dimension.
        if (overworld(client)) {
            drawArena(context, left, top, zoneScale, panel, centerX, centerZ);
            drawCircle(context, ZoneClientState.lairCircle(),
                    LAIR_RING, left, top, zoneScale, panel, centerX, centerZ);
            drawSquares(context, left, top, zoneScale, panel, centerX, centerZ);
        }
        for (ZoneClientState.Nearby zone : ZoneClientState.nearby()) {
            int x1 = left + panel + class_3532.method_15357((zone.minX() - centerX) * zoneScale);
            int y1 = top + panel + class_3532.method_15357((zone.minZ() - centerZ) * zoneScale);
            // The max edge is min + size, an exclusive bound, so a 16-block zone spans 16 / scale
            // pixels.
            int x2 = left + panel + class_3532.method_15357((zone.minX() + zone.sizeX() - centerX) * zoneScale);
            int y2 = top + panel + class_3532.method_15357((zone.minZ() + zone.sizeZ() - centerZ) * zoneScale);
            // Skip what's entirely off the map.
            if (x2 < left || x1 > left + SCREEN_SIZE || y2 < top || y1 > top + SCREEN_SIZE) {
                continue;
            }
            int clampedX1 = Math.max(left, x1);
            int clampedY1 = Math.max(top, y1);
            int clampedX2 = Math.min(left + SCREEN_SIZE, x2);
            int clampedY2 = Math.min(top + SCREEN_SIZE, y2);
            int colour = zone.mine() ? ZONE_MINE : ZONE_OTHER;
            int fill = zone.mine() ? ZONE_MINE_FILL : ZONE_OTHER_FILL;

            // The translucent fill is clamped to the panel and drawn before the outline so the
            // edges sit on top.
            context.method_25294(clampedX1, clampedY1, clampedX2, clampedY2, fill);
            if (x1 >= left) {
                context.method_25294(x1, clampedY1, x1 + 1, clampedY2, colour);
            }
            if (x2 <= left + SCREEN_SIZE) {
                context.method_25294(x2 - 1, clampedY1, x2, clampedY2, colour);
            }
            if (y1 >= top) {
                context.method_25294(clampedX1, y1, clampedX2, y1 + 1, colour);
            }
            if (y2 <= top + SCREEN_SIZE) {
                context.method_25294(clampedX1, y2 - 1, clampedX2, y2, colour);
            }
            // Each corner bracket needs both of its sides on the map; the far corners are shifted
            // back by CORNER so they grow inward.
            corner(context, clampedX1, clampedY1, x1 >= left, y1 >= top, colour);
            corner(context, clampedX2 - CORNER, clampedY1, x2 <= left + SCREEN_SIZE, y1 >= top, colour);
            corner(context, clampedX1, clampedY2 - CORNER, x1 >= left, y2 <= top + SCREEN_SIZE, colour);
            corner(context, clampedX2 - CORNER, clampedY2 - CORNER, x2 <= left + SCREEN_SIZE, y2 <= top + SCREEN_SIZE, colour);
        }
    }

    /** A short L-shaped corner just inside (x, y) — only on the sides still on the map. */
    private static void corner(class_332 context, int x, int y, boolean hasX, boolean hasY, int colour) {
        if (!hasX || !hasY) {
            return;
        }
        context.method_25294(x, y, x + CORNER, y + 2, colour);
        context.method_25294(x, y, x + 2, y + CORNER, colour);
    }

    /**
     * Other players get a white dot. The local player gets an arrow pointing the way they look.
     */
    private static void drawPlayers(class_332 context, class_310 client, int left, int top,
            int scale, double centerX, double centerZ) {
        double playerScale = (double) SCREEN_SIZE / (SCREEN_SIZE * (double) scale);
        int panel = SCREEN_SIZE / 2;
        for (class_1657 player : client.field_1687.method_18456()) {
            double dx = (player.method_23317() - centerX) * playerScale;
            double dz = (player.method_23321() - centerZ) * playerScale;
            int x = left + panel + class_3532.method_15357(dx);
            int y = top + panel + class_3532.method_15357(dz);
            // Dots need one pixel of room inside the panel edge. A player outside it is not drawn,
            // unlike goals, which are clamped.
            if (x < left + 1 || x > left + SCREEN_SIZE - 2 || y < top + 1 || y > top + SCREEN_SIZE - 2) {
                continue;
            }
            if (player == client.field_1724) {
                // The +0.5 centres the arrow on the pixel the dot would fill.
                drawArrow(context, x + 0.5F, y + 0.5F, player.method_36454());
            } else {
                context.method_25294(x - 2, y - 2, x + 3, y + 3, PLAYER_EDGE);
                context.method_25294(x - 1, y - 1, x + 2, y + 2, PLAYER_FILL);
            }
        }
    }

    /**
     * A notched arrowhead: a dark outline pass inflated 45% under the fill pass, both drawn as
     * triangles.
     */
    private static void drawArrow(class_332 context, float cx, float cy, float yawDeg) {
        // Pending draws are flushed first so the raw triangles don't get ordered before them.
        context.method_51452();
        Matrix4f matrix = context.method_51448().method_23760().method_23761();
        double yaw = Math.toRadians(yawDeg);
        // Minecraft yaw 0 faces +z, which points down the screen here, and yaw grows clockwise,
        // hence -sin, cos.
        float dx = (float) -Math.sin(yaw); // forward (yaw 0 = south): +z
        float dy = (float) Math.cos(yaw);

        RenderSystem.setShader(class_757::method_34540);
        RenderSystem.enableBlend();
        // No culling, so the triangles draw whichever way they wind.
        RenderSystem.disableCull();
        class_287 buffer = class_289.method_1348().method_60827(
                class_293.class_5596.field_27379, class_290.field_1576);
        // The outline is drawn first and the fill after it, so the fill covers all but a dark rim.
        arrow(buffer, matrix, cx, cy, dx, dy, 1.45F, PLAYER_EDGE); // outline: inflated 45%
        arrow(buffer, matrix, cx, cy, dx, dy, 1.0F, PLAYER_FILL);
        class_286.method_43433(buffer.method_60800());
        RenderSystem.enableCull();
    }

    /** Two triangles of the notched arrowhead around (cx, cy), pointing along (dx, dy). */
    private static void arrow(class_287 buffer, Matrix4f matrix, float cx, float cy,
            float dx, float dy, float size, int argb) {
        float len = 5.0F * size;   // tip distance
        float back = 3.5F * size;  // base corner distance
        float wide = 3.0F * size;  // base corner offset
        float notch = 1.5F * size; // where the tail comes back to
        // (px, py) is forward turned 90 degrees, giving the sideways direction for the base
        // corners.
        float px = -dy;
        float py = dx;
        float tipX = cx + dx * len, tipY = cy + dy * len;
        float leftX = cx - dx * back + px * wide, leftY = cy - dy * back + py * wide;
        float rightX = cx - dx * back - px * wide, rightY = cy - dy * back - py * wide;
        float notchX = cx - dx * notch, notchY = cy - dy * notch;
        // The unsigned shift keeps alpha in 0..255 for colours with the top bit set.
        int a = argb >>> 24;
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        // The arrow is two triangles, tip-left-notch and tip-notch-right. The notch sits 1.5
        // behind the centre while the corners are 3.5 behind, which cuts the tail into a V.
        buffer.method_22918(matrix, tipX, tipY, 0).method_1336(r, g, b, a);
        buffer.method_22918(matrix, leftX, leftY, 0).method_1336(r, g, b, a);
        buffer.method_22918(matrix, notchX, notchY, 0).method_1336(r, g, b, a);
        buffer.method_22918(matrix, tipX, tipY, 0).method_1336(r, g, b, a);
        buffer.method_22918(matrix, notchX, notchY, 0).method_1336(r, g, b, a);
        buffer.method_22918(matrix, rightX, rightY, 0).method_1336(r, g, b, a);
    }
}
