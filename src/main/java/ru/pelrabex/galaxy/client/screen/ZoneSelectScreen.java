/*
 * Lets the player choose a rectangular zone on a top-down terrain preview and send it to the
 * server. Terrain is sampled into a 104×104 grid of colours plus a closed-ground mask. Panning and
 * zooming move originX/originZ and resample, and drawing and mouse conversion share that origin
 * and the current sample size. The selection (minX, minZ, sizeX, sizeZ) is shared state edited by
 * the arrow pad, the numeric fields and left-drag. Render reads that state for the green box and
 * the footer status, and confirm packs it into a ZoneBox payload; minY and sizeY come only from
 * the initial box and are never edited here.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3620;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_638;
import net.minecraft.class_7919;

import ru.pelrabex.galaxy.client.ZoneClientState;
import ru.pelrabex.galaxy.net.ZoneBoxPayload;
import ru.pelrabex.galaxy.zone.Road;
import ru.pelrabex.galaxy.zone.ZoneBox;
import ru.pelrabex.galaxy.zone.ZoneType;

@Environment(EnvType.CLIENT)
public class ZoneSelectScreen extends class_437 {
    /**
     * zoomStep indexes this table, so DEFAULT_ZOOM of 2 starts at 4 blocks per sample, a view 104
     * × 4 = 416 blocks wide.
     */
    private static final int[] ZOOM = {1, 2, 4, 8, 16}; // blocks per sample
    private static final int DEFAULT_ZOOM = 2;
    private static final int SAMPLES = 104;
    private static final int PX = 2;                     // screen pixels per sample side
    /**
     * MAP is 208 pixels at every zoom; at 16 blocks per sample the same 208 pixels cover 1664
     * blocks.
     */
    private static final int MAP = SAMPLES * PX;         // base map size; zooming widens the radius, not the pixels

    private final ZoneType type;
    /**
     * When true, confirm sends the "reshape" action whatever the type.
     */
    private final boolean reshape;
    private final String zoneName;

    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int mapX;
    private int mapY;
    private int originX;        // world X of the first sample's left edge, at the current zoom
    private int originZ;
    private int zoomStep = DEFAULT_ZOOM;
    /**
     * Read on each call, so every conversion uses the zoom current at that moment; code that
     * changes zoomStep must read anchors first and move the origin afterwards.
     */
    private int sample() {
        return ZOOM[zoomStep];
    }
    /**
     * ARGB per sample, indexed row-major as j * SAMPLES + i; stays null until the first init.
     */
    private int[] colors;
    private byte[] closed;      // 0 free · 1 road · 2 buffer · per sample, drawn translucent over the map
    /**
     * Only the first sampleTerrain that finds a world and a player centres on the player; later
     * calls keep the panned or zoomed origin. Without a world it returns before this point, so
     * centring is retried next time.
     */
    private boolean centred;    // first sample decides the origin
    private boolean panning;
    private double panMouseX;
    private double panMouseY;

    private int minX;
    private int minY;
    private int minZ;
    private int sizeX;
    private int sizeY;
    private int sizeZ;
    private boolean dragging;
    private int dragStartX;
    private int dragStartZ;

    private class_342 fieldWidth;
    private class_342 fieldLength;

    /**
     * Copies the initial box into mutable fields; a null zoneName becomes an empty string so the
     * payload always gets a string.
     */
    public ZoneSelectScreen(ZoneType type, ZoneBox initial, boolean reshape, String zoneName) {
        super(class_2561.method_43471("galaxy.zone.select.title." + type.id()));
        this.type = type;
        this.reshape = reshape;
        this.zoneName = zoneName == null ? "" : zoneName;
        this.minX = initial.minX();
        this.minY = initial.minY();
        this.minZ = initial.minZ();
        this.sizeX = initial.sizeX();
        this.sizeY = initial.sizeY();
        this.sizeZ = initial.sizeZ();
    }

    /** The square the player stands on: {@code min(32, cap)} per side. */
    public static ZoneBox defaultBox(class_2338 player, ZoneType type) {
        // With a cap of 20 the side is 20 and a player at X=100 gives minX 90; an odd side such as
        // 31 gives minX = X - 15. The box spans the whole world height.
        int side = Math.min(32, ZoneClientState.maxSide(type));
        return ZoneBox.of(player.method_10263() - side / 2, ZoneClientState.worldBottom(),
                player.method_10260() - side / 2, side, ZoneClientState.worldHeight(), side);
    }

    @Override
    protected void method_25426() {
        // The panel fits the screen with a 5-pixel margin on each side, capped at 232×350; on a
        // 200-wide screen it is 190 wide.
        panelWidth = Math.min(232, this.field_22789 - 10);
        panelHeight = Math.min(350, this.field_22790 - 10);
        panelX = (this.field_22789 - panelWidth) / 2;
        panelY = (this.field_22790 - panelHeight) / 2;
        // Centres the 208-pixel map in the panel: (232 - 208) / 2 = 12 pixels in. A panel narrower
        // than the map makes this offset negative.
        mapX = panelX + (panelWidth - MAP) / 2;
        mapY = panelY + 18;
        // init can run again on resize; skipping the resample keeps the panned and zoomed view.
        if (colors == null) {
            sampleTerrain();
        }

        int buttonRow = panelY + panelHeight - 50;
        // The control row sits 58 pixels above the buttons: 52 for the arrow pad's height plus a
        // 6-pixel gap.
        int controlRow = buttonRow - 52 - 6;

        // The arrow pad moves the square a block, sixteen with shift.
        addMovePad(panelX + 8, controlRow);

        // The fields start to the right of the pad: an 8-pixel margin, the 52-pixel pad, then a
        // 10-pixel gap.
        int fieldsX = panelX + 8 + 52 + 10;
        int fieldsWidth = panelX + panelWidth - 8 - fieldsX;
        // Width runs along X, length along Z.
        fieldWidth = numberRow("galaxy.zone.select.width", fieldsX, controlRow + 7, fieldsWidth,
                () -> sizeX, v -> sizeX = Math.max(1, v));
        fieldLength = numberRow("galaxy.zone.select.length", fieldsX, controlRow + 29, fieldsWidth,
                () -> sizeZ, v -> sizeZ = Math.max(1, v));

        // Two equal buttons share the panel width minus three 8-pixel gaps.
        int buttonWidth = (panelWidth - 24) / 2;
        method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.zone.select.cancel"), b -> method_25419())
                .method_46434(panelX + 8, buttonRow, buttonWidth, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.zone.select.done"), b -> confirm())
                .method_46434(panelX + 16 + buttonWidth, buttonRow, buttonWidth, 20).method_46431());
    }

    /**
     * A little compass on the left: up / left / right / down, each button drawn with its
     * own little arrow. Shift moves it by 16 — one chunk.
     */
    private void addMovePad(int x, int y) {
        // A 16-pixel button plus a 2-pixel gap; the four buttons form a plus shape inside a 52×52
        // square.
        int step = 18;
        arrow(x + step, y, 0, -1);
        arrow(x, y + step, -1, 0);
        arrow(x + step * 2, y + step, 1, 0);
        arrow(x + step, y + step * 2, 0, 1);
    }

    private void arrow(int x, int y, int dx, int dz) {
        method_37063(new ArrowButton(x, y, dx, dz, b -> {
            // The step is read when the button is pressed. Only the corner moves, so the size
            // fields need no refresh.
            int step = method_25442() ? 16 : 1;
            minX += dx * step;
            minZ += dz * step;
        }));
    }

    @Environment(EnvType.CLIENT)
    private static final class ArrowButton extends class_4185 {
        private final int dx;
        private final int dz;

        private ArrowButton(int x, int y, int dx, int dz, class_4185.class_4241 onPress) {
            // The label is empty because the arrow is painted in the render override below.
            super(x, y, 16, 16, class_2561.method_43473(), onPress, field_40754);
            this.dx = dx;
            this.dz = dz;
            method_47400(class_7919.method_47407(class_2561.method_43471("galaxy.zone.select.move")));
        }

        @Override
        protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            super.method_48579(context, mouseX, mouseY, delta);
            // The centre lies 8 pixels in from the widget's corner, the middle of the 16×16
            // button.
            int cx = method_46426() + 8;
            int cy = method_46427() + 8;
            // The arrow is drawn white when field_22763 is set and grey otherwise.
            int color = field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0;
            // Four one-pixel rows or columns widen by one pixel per side, from 1 pixel at depth 0
            // to 7 at depth 3. For "up", the tip is at cy - 2 and the base at cy + 1; "down"
            // mirrors this, and left and right do the same along X.
            for (int depth = 0; depth < 4; depth++) {
                if (dz != 0) {
                    int y = dz < 0 ? cy - 2 + depth : cy + 1 - depth;
                    context.method_25294(cx - depth, y, cx + depth + 1, y + 1, color);
                } else {
                    int x = dx < 0 ? cx - 2 + depth : cx + 1 - depth;
                    context.method_25294(x, cy - depth, x + 1, cy + depth + 1, color);
                }
            }
        }
    }

    /** A row of "LBL  [-] [ field ] [+]". */
    private class_342 numberRow(String key, int x, int y, int width,
                                IntSupplier get, IntConsumer set) {
        int labelWidth = 52;
        int stepper = 14;
        // Leaves room for the 52-pixel label, two 14-pixel steppers and a 2-pixel gap on each
        // side; a 140-wide row gives a 56-pixel field.
        int fieldWidth = width - labelWidth - stepper * 2 - 4;
        method_37063(class_4185.method_46430(class_2561.method_43470("-"), b -> {
            set.accept(get.getAsInt() - 1);
            refreshFields();
        }).method_46434(x + labelWidth, y, stepper, 16).method_46431());
        class_342 field = new class_342(field_22793, x + labelWidth + stepper + 2, y, fieldWidth, 16,
                class_2561.method_43471(key));
        field.method_1880(8);
        field.method_1852(String.valueOf(get.getAsInt()));
        // Accepts an empty string or a lone minus so typing can start over, and otherwise at most
        // seven digits. parseInt therefore never overflows, since the largest value is 9,999,999.
        field.method_1890(s -> s.isEmpty() || s.equals("-") || s.matches("-?\\d{1,7}"));
        // Typing applies as you type: the map follows the field, the way the arrows do.
        field.method_1863(s -> {
            if (!s.isEmpty() && !s.equals("-")) {
                set.accept(Integer.parseInt(s));
            }
        });
        method_37063(field);
        method_37063(class_4185.method_46430(class_2561.method_43470("+"), b -> {
            set.accept(get.getAsInt() + 1);
            refreshFields();
        }).method_46434(x + width - stepper, y, stepper, 16).method_46431());
        // y + 4 lowers the text to sit inside the 16-pixel row; the list is cleared in
        // method_37067, so re-init does not add duplicate labels.
        labels.add(new Label(class_2561.method_43471(key), x, y + 4));
        return field;
    }

    /** Row labels, drawn after the widgets in render. */
    @Environment(EnvType.CLIENT)
    private record Label(class_2561 text, int x, int y) {}
    private final List<Label> labels = new ArrayList<>();

    /**
     * Called after stepper and drag changes so both fields show the current sizeX and sizeZ.
     */
    private void refreshFields() {
        fieldWidth.method_1852(String.valueOf(sizeX));
        fieldLength.method_1852(String.valueOf(sizeZ));
    }

    @Override
    public void method_37067() {
        // Cleared before the widgets are rebuilt, so each init ends with exactly the two labels
        // its rows add.
        labels.clear();
        super.method_37067();
    }

    // ----- terrain preview -----

    private void sampleTerrain() {
        // With no world or player, both arrays are still allocated, all zero, so drawMap has
        // arrays to read.
        class_638 world = field_22787 == null ? null : field_22787.field_1687;
        colors = new int[SAMPLES * SAMPLES];
        closed = new byte[SAMPLES * SAMPLES];
        if (world == null || field_22787.field_1724 == null) {
            return;
        }
        if (!centred) {
            class_2338 player = field_22787.field_1724.method_24515();
            // 52 samples from here to each edge.
            originX = player.method_10263() - SAMPLES / 2 * sample();
            originZ = player.method_10260() - SAMPLES / 2 * sample();
            centred = true;
        }
        class_2338.class_2339 pos = new class_2338.class_2339();
        int buffer = ZoneClientState.bufferHalf();
        for (int j = 0; j < SAMPLES; j++) {
            for (int i = 0; i < SAMPLES; i++) {
                // Takes the block at each sample's middle: at 4 blocks per sample bx = originX +
                // 4i + 2. At 1 block per sample the half is 0, so the block itself is used.
                int bx = originX + i * sample() + sample() / 2;
                int bz = originZ + j * sample() + sample() / 2;
                int index = j * SAMPLES + i;
                // The buffer is a square around the world origin, |x| and |z| both within
                // bufferHalf; a zero or negative value turns it off.
                boolean inBuffer = buffer > 0 && Math.abs(bx) <= buffer && Math.abs(bz) <= buffer;
                boolean overworld = world.method_27983() == class_1937.field_25179;
                // Marks are made only in the overworld, and a road takes precedence over the
                // buffer.
                closed[index] = (byte) ((!overworld) ? 0
                        : Road.onRoad(bx, bz) ? 1 : inBuffer ? 2 : 0);
                // Only sample chunks that are loaded.
                if (!world.method_8393(bx >> 4, bz >> 4)) {
                    colors[index] = 0xFF1A1A1A;
                    continue;
                }
                // The heightmap gives the height above the topmost block, so top - 1 is the
                // surface block whose map colour is used.
                int top = world.method_8624(class_2902.class_2903.field_13202, bx, bz);
                pos.method_10103(bx, top - 1, bz);
                class_2680 state = world.method_8320(pos);
                class_3620 mapColor = state.method_26205(world, pos);
                int rgb = mapColor == class_3620.field_16008 ? 0x1A1A1A : mapColor.field_16011;
                // Forces full alpha onto the shaded RGB.
                colors[index] = 0xFF000000 | shade(rgb, top);
            }
        }
    }

    /** Light from height alone. */
    private static int shade(int rgb, int top) {
        // The factor is 0.75 at y=63 and 1.0 at y=103, clamped to 0.55–1.25: y=0 gives about 0.36,
        // which becomes 0.55. Each channel is then capped at 255.
        float factor = Math.clamp(0.75F + (top - 63) / 160.0F, 0.55F, 1.25F);
        int r = Math.min(255, Math.round(((rgb >> 16) & 0xFF) * factor));
        int g = Math.min(255, Math.round(((rgb >> 8) & 0xFF) * factor));
        int b = Math.min(255, Math.round((rgb & 0xFF) * factor));
        return (r << 16) | (g << 8) | b;
    }

    private int blockToPixelX(int blockX) {
        // floorDiv keeps blocks left of the origin left of the map: at 4 blocks per sample,
        // originX - 1 maps to sample -1, which is mapX - 2.
        return mapX + Math.floorDiv(blockX - originX, sample()) * PX;
    }

    private int blockToPixelZ(int blockZ) {
        return mapY + Math.floorDiv(blockZ - originZ, sample()) * PX;
    }

    private int pixelToBlockX(double pixelX) {
        // Returns the west edge of the sample under the cursor: mapX + 5 is sample 2, so at 4
        // blocks per sample it gives originX + 8. Mouse positions therefore snap to the grid.
        return originX + (int) Math.floor((pixelX - mapX) / PX) * sample();
    }

    private int pixelToBlockZ(double pixelZ) {
        return originZ + (int) Math.floor((pixelZ - mapY) / PX) * sample();
    }

    private boolean overMap(double mouseX, double mouseY) {
        // Half-open bounds, matching the 104 × 2 pixels actually drawn.
        return mouseX >= mapX && mouseX < mapX + MAP && mouseY >= mapY && mouseY < mapY + MAP;
    }

    // ----- interaction -----

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (overMap(mouseX, mouseY)) {
            // applyDrag runs at once, so a click alone selects one sample square.
            if (button == 0) {
                this.dragging = true;
                this.dragStartX = pixelToBlockX(mouseX);
                this.dragStartZ = pixelToBlockZ(mouseY);
                applyDrag(dragStartX, dragStartZ);
                return true;
            }
            // Remembers the cursor; panning works from the offset against it.
            if (button == 1) {
                this.panning = true;
                this.panMouseX = mouseX;
                this.panMouseY = mouseY;
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // A drag continues outside the map, and pixelToBlock extrapolates past the edges, so the
        // selection can reach beyond the view.
        if (dragging && button == 0) {
            applyDrag(pixelToBlockX(mouseX), pixelToBlockZ(mouseY));
            return true;
        }
        if (panning && button == 1) {
            // Move in whole samples and keep the remainder, so the map stays under the cursor.
            int stepsX = (int) ((mouseX - panMouseX) / PX);
            int stepsZ = (int) ((mouseY - panMouseY) / PX);
            if (stepsX != 0 || stepsZ != 0) {
                originX -= stepsX * sample();
                originZ -= stepsZ * sample();
                panMouseX += stepsX * PX;
                panMouseY += stepsZ * PX;
                // Each step of at least one sample resamples the whole 104×104 grid.
                sampleTerrain();
            }
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (dragging && button == 0) {
            dragging = false;
            return true;
        }
        if (panning && button == 1) {
            panning = false;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (overMap(mouseX, mouseY) && verticalAmount != 0) {
            // Scrolling up lowers zoomStep, giving fewer blocks per sample. The result is clamped
            // to 0–4, and at a limit the event is consumed without a change.
            int next = Math.clamp(zoomStep - (int) Math.signum(verticalAmount), 0, ZOOM.length - 1);
            if (next == zoomStep) {
                return true;
            }
            // Zoom around the block under the cursor: it stays under it.
            int anchorX = pixelToBlockX(mouseX);
            int anchorZ = pixelToBlockZ(mouseY);
            zoomStep = next;
            originX = anchorX - (int) ((mouseX - mapX) / PX) * sample();
            originZ = anchorZ - (int) ((mouseY - mapY) / PX) * sample();
            sampleTerrain();
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /** Drag paints from the first corner to the cursor — both ends fixed to the sample grid. */
    private void applyDrag(int blockX, int blockZ) {
        // At 4 blocks per sample, a start of 100 and a cursor of 92 give minX 92 and size 8 + 4 =
        // 12. That covers blocks 92–103, including the whole sample at each end.
        minX = Math.min(dragStartX, blockX);
        minZ = Math.min(dragStartZ, blockZ);
        sizeX = Math.abs(blockX - dragStartX) + sample();
        sizeZ = Math.abs(blockZ - dragStartZ) + sample();
        refreshFields();
    }

    // ----- confirm -----

    private void confirm() {
        // The box is sent as it stands; the size and overlap checks in drawFooter only display a
        // status and do not block this.
        ZoneBox box = ZoneBox.of(minX, minY, minZ, sizeX, sizeY, sizeZ);
        // SPAWN and MARKET share the "create_spawn" action; the switch lists every constant it
        // handles.
        String name = reshape ? "reshape" : switch (type) {
            case HOME -> "create_home";
            case CITY -> "create_city";
            case SPAWN, MARKET -> "create_spawn";
        };
        // zoneName goes with every action, as an empty string when none was given.
        ClientPlayNetworking.send(ZoneBoxPayload.of(name, box, zoneName));
        method_25419();
    }

    @Override
    public void method_25419() {
        // Both Cancel and Done come here and return to the zones tab; if field_22787 is null,
        // nothing happens.
        if (field_22787 != null) {
            field_22787.method_1507(new GalaxyScreen(GalaxyTab.ZONES));
        }
    }

    // ----- render -----

    protected void method_57734(float delta) {
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The order is background, panel fill, frame and title, then the map layers bottom up,
        // then the widgets, then the labels over them, and the footer last.
        method_25420(context, mouseX, mouseY, delta);
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xF0101010);
        context.method_49601(panelX, panelY, panelWidth, panelHeight, 0xFFB8862B);
        context.method_51439(field_22793, field_22785, panelX + 8, panelY + 6, 0xFFD700, false);

        // Terrain first, then claims, the selection and the player marker, so each is drawn over
        // the one before.
        drawMap(context);
        drawClaims(context);
        drawSelection(context);
        drawPlayerMarker(context);
        context.method_49601(mapX, mapY, MAP, MAP, 0xFF666666);

        super.method_25394(context, mouseX, mouseY, delta);
        for (Label label : labels) {
            context.method_51439(field_22793, label.text(), label.x(), label.y(), 0xFFCCCCCC, false);
        }

        drawFooter(context, mouseX, mouseY);
    }

    private void drawMap(class_332 context) {
        // Each sample is filled as a PX×PX square.
        for (int j = 0; j < SAMPLES; j++) {
            for (int i = 0; i < SAMPLES; i++) {
                int x = mapX + i * PX;
                int y = mapY + j * PX;
                context.method_25294(x, y, x + PX, y + PX, colors[j * SAMPLES + i]);
            }
        }
        // The closed ground on top of the terrain: road in red, buffer in orange.
        // Translucent, so the land stays legible underneath.
        if (closed != null && closed.length == colors.length) {
            for (int j = 0; j < SAMPLES; j++) {
                for (int i = 0; i < SAMPLES; i++) {
                    int kind = closed[j * SAMPLES + i];
                    if (kind == 0) {
                        continue;
                    }
                    int x = mapX + i * PX;
                    int y = mapY + j * PX;
                    context.method_25294(x, y, x + PX, y + PX,
                            kind == 1 ? 0x66FF5555 : 0x33FF8844);
                }
            }
        }
        // A faint line along every chunk border in view.
        int firstChunkX = originX - Math.floorMod(originX, 16);
        for (int blockX = firstChunkX; blockX < originX + SAMPLES * sample(); blockX += 16) {
            int pixelX = blockToPixelX(blockX);
            // The first border can fall left of the map and is skipped.
            if (pixelX >= mapX && pixelX < mapX + MAP) {
                context.method_25294(pixelX, mapY, pixelX + 1, mapY + MAP, 0x30FFFFFF);
            }
        }
        int firstChunkZ = originZ - Math.floorMod(originZ, 16);
        for (int blockZ = firstChunkZ; blockZ < originZ + SAMPLES * sample(); blockZ += 16) {
            int pixelZ = blockToPixelZ(blockZ);
            if (pixelZ >= mapY && pixelZ < mapY + MAP) {
                context.method_25294(mapX, pixelZ, mapX + MAP, pixelZ + 1, 0x30FFFFFF);
            }
        }
    }

    private void drawClaims(class_332 context) {
        for (ZoneClientState.Nearby claim : ZoneClientState.nearby()) {
            // Each claim is clipped to the map; max edges use minX + sizeX, one past the last
            // block.
            int x1 = Math.max(mapX, blockToPixelX(claim.minX()));
            int y1 = Math.max(mapY, blockToPixelZ(claim.minZ()));
            int x2 = Math.min(mapX + MAP, blockToPixelX(claim.minX() + claim.sizeX()));
            int y2 = Math.min(mapY + MAP, blockToPixelZ(claim.minZ() + claim.sizeZ()));
            // Claims entirely outside the view clip to an empty or inverted rectangle and are
            // skipped.
            if (x2 <= x1 || y2 <= y1) {
                continue;
            }
            // Own claims in blue, someone else's in red.
            context.method_25294(x1, y1, x2, y2, claim.mine() ? 0x663399FF : 0x99FF2222);
            context.method_49601(x1, y1, x2 - x1, y2 - y1,
                    claim.mine() ? 0xCC3399FF : 0xFFFF3333);
        }
    }

    private void drawSelection(class_332 context) {
        // The same clipping as for claims; a selection entirely off the view draws nothing.
        int x1 = Math.max(mapX, blockToPixelX(minX));
        int y1 = Math.max(mapY, blockToPixelZ(minZ));
        int x2 = Math.min(mapX + MAP, blockToPixelX(minX + sizeX));
        int y2 = Math.min(mapY + MAP, blockToPixelZ(minZ + sizeZ));
        if (x2 > x1 && y2 > y1) {
            context.method_25294(x1, y1, x2, y2, 0x6644FF44);
            context.method_49601(x1, y1, x2 - x1, y2 - y1, 0xFF44FF44);
        }
    }

    private void drawPlayerMarker(class_332 context) {
        if (field_22787 == null || field_22787.field_1724 == null) {
            return;
        }
        class_2338 pos = field_22787.field_1724.method_24515();
        int x = blockToPixelX(pos.method_10263());
        int y = blockToPixelZ(pos.method_10260());
        // The marker shows only while the player's block lies inside the view.
        if (x < mapX || x >= mapX + MAP || y < mapY || y >= mapY + MAP) {
            return;
        }
        // A 3×3 white square with a black centre pixel.
        context.method_25294(x - 1, y - 1, x + 2, y + 2, 0xFFFFFFFF);
        context.method_25294(x, y, x + 1, y + 1, 0xFF000000);
    }

    private static final int ARROW = 16;
    private static final int PAD_SPAN = 52;

    /**
     * Returns the first claim in nearby() order that contains the block, or null if none does.
     */
    private ZoneClientState.Nearby claimAt(int blockX, int blockZ) {
        for (ZoneClientState.Nearby claim : ZoneClientState.nearby()) {
            if (claim.overlaps(blockX, blockZ)) {
                return claim;
            }
        }
        return null;
    }

    /**
     * Edges are inclusive: a selection ending at X=99 and a claim starting at X=100 are apart. Own
     * claims are skipped, and the first foreign overlap found is returned.
     */
    private ZoneClientState.Nearby overlappedForeignClaim() {
        for (ZoneClientState.Nearby claim : ZoneClientState.nearby()) {
            if (claim.mine()) {
                continue;
            }
            boolean apart = minX + sizeX - 1 < claim.minX()
                    || minX > claim.minX() + claim.sizeX() - 1
                    || minZ + sizeZ - 1 < claim.minZ()
                    || minZ > claim.minZ() + claim.sizeZ() - 1;
            if (!apart) {
                return claim;
            }
        }
        return null;
    }

    private void drawFooter(class_332 context, int mouseX, int mouseY) {
        // Below the map: the selection's corner on the left, the hovered block on the right.
        class_2561 corner = class_2561.method_43469("galaxy.zone.select.corner", minX, minZ);
        context.method_51439(field_22793, corner, mapX, mapY + MAP + 3, 0xFFAAAAAA, false);
        if (overMap(mouseX, mouseY)) {
            int hoverX = pixelToBlockX(mouseX);
            int hoverZ = pixelToBlockZ(mouseY);
            ZoneClientState.Nearby under = claimAt(hoverX, hoverZ);
            // Shows plain coordinates, or the owner of the claim under the cursor coloured by
            // whether it is the player's own.
            class_2561 at = under == null
                    ? class_2561.method_43470(hoverX + " : " + hoverZ)
                    : class_2561.method_43469(under.mine() ? "galaxy.zone.select.yours"
                            : "galaxy.zone.select.taken", under.owner())
                    .method_27692(under.mine() ? class_124.field_1075 : class_124.field_1061);
            // Right-aligned to the map's edge by measuring the text width.
            context.method_51439(field_22793, at,
                    mapX + MAP - field_22793.method_27525(at), mapY + MAP + 3, 0xFFAAAAAA, false);
        }

        boolean city = type == ZoneType.CITY;
        int maxSide = ZoneClientState.maxSide(type);
        // Cities use the larger of the general and city minimums.
        int minSide = city ? Math.max(ZoneClientState.minSide(), ZoneClientState.cityMinSide())
                : ZoneClientState.minSide();
        int longest = Math.max(sizeX, sizeZ);
        ZoneClientState.Nearby clash = overlappedForeignClaim();

        class_2561 status;
        // Only the first matching message appears, in the order overlap, too small, too big, then
        // the summary: an overlapping 10×10 box reports the overlap, not its size.
        if (clash != null) {
            status = class_2561.method_43469("galaxy.zone.select.overlaps", clash.owner())
                    .method_27692(class_124.field_1061);
        } else if (sizeX < minSide || sizeZ < minSide) {
            status = class_2561.method_43469("galaxy.zone.error.too_small", minSide).method_27692(class_124.field_1061);
        } else if (longest > maxSide) {
            status = class_2561.method_43469("galaxy.zone.error.too_big", maxSide).method_27692(class_124.field_1061);
        } else if (city) {
            status = class_2561.method_43469("galaxy.zone.select.summary_gold",
                    sizeX + "x" + sizeZ, maxSide, ZoneClientState.cityPrice(sizeX, sizeZ));
        } else {
            status = class_2561.method_43469("galaxy.zone.select.summary", sizeX + "x" + sizeZ, maxSide);
        }
        // Wrapped to the panel width minus both 8-pixel margins.
        List<class_5481> lines = field_22793.method_1728(status, panelWidth - 16);
        // Lines stack upward from 6 pixels above the panel bottom, 10 pixels apart; two lines
        // start 26 pixels above it.
        int y = panelY + panelHeight - 6 - lines.size() * 10;
        for (class_5481 line : lines) {
            context.method_51430(field_22793, line, panelX + 8, y, 0xFFCCCCCC, false);
            y += 10;
        }
    }
}
