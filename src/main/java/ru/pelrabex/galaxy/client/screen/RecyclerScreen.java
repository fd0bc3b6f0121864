/*
 * Draws the recycler's container window from a RecyclerScreenHandler. The background pass paints
 * the frame, slot wells, gear, chevrons and progress bar, and the label pass writes the title,
 * rent clock, countdown and status. Every animation runs on the wall clock, not on ticks, and
 * moves only while `working()` is not negative. The handler supplies the state: the index of the
 * input slot being worked on, progress out of 60, seconds of rent left, and whether the output is
 * full. Both passes are relative to the panel, whose size is fixed in the constructor.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_465;
import net.minecraft.class_5348;
import net.minecraft.class_5481;
import net.minecraft.class_7833;

import ru.pelrabex.galaxy.recycler.RecyclerScreenHandler;

/**
 * The recycler: a 3x3 input grid, an 18-slot output grid, a turning gear with a
 * progress bar between them, the rent clock and the player inventory.
 */
@Environment(EnvType.CLIENT)
public class RecyclerScreen extends class_465<RecyclerScreenHandler> {

    /**
     * ARGB colours; the panel pair uses alpha F2, so the world shows faintly through.
     */
    private static final int PANEL_TOP = 0xF2262B33;
    private static final int PANEL_BOTTOM = 0xF2171A1F;
    private static final int EDGE = 0xFF4E5661;
    private static final int EDGE_DARK = 0xFF0C0E11;
    private static final int BAY = 0xFF1C2026;
    private static final int BAY_EDGE = 0xFF39414B;
    private static final int HAZARD = 0xFFE3B21C;
    private static final int HAZARD_DARK = 0xFF1B1B1B;
    private static final int RIVET = 0xFF737C87;
    private static final int STEEL = 0xFF9AA3AD;
    private static final int STEEL_DARK = 0xFF6A727B;
    private static final int AMBER = 0xFFE3B21C;
    private static final int GREEN = 0xFF6FCF6F;
    private static final int RED = 0xFFE05A4F;
    private static final int MUTED = 0xFF8B939C;

    /**
     * Offsets from the panel's top-left; the label pass also reuses GEAR_X and GEAR_Y to centre
     * the countdown.
     */
    private static final int GEAR_X = 84;
    private static final int GEAR_Y = 47;
    private static final int BAR_X = 68;
    private static final int BAR_Y = 68;
    private static final int BAR_W = 32;
    private static final int STATUS_Y = 96;

    public RecyclerScreen(RecyclerScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // The size is set before init so the base class centres a 222x206 panel.
        this.field_2792 = 222;
        this.field_2779 = 206;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // The hovered-item tooltip is drawn last so it covers the slots.
        method_2380(context, mouseX, mouseY);
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int x = field_2776;
        int y = field_2800;
        int w = field_2792;
        int h = field_2779;

        // A 1px dark frame outside the panel, then the gradient, then a lighter edge on the panel
        // itself.
        context.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, EDGE_DARK);
        context.method_25296(x, y, x + w, y + h, PANEL_TOP, PANEL_BOTTOM);
        context.method_49601(x, y, w, h, EDGE);

        hazard(context, x + 1, y + 1, w - 2, 3);
        // x,y pairs for the four corner rivets, each 2x2.
        int[] rivet = new int[] {4, 7, w - 6, 7, 4, h - 6, w - 6, h - 6};
        for (int i = 0; i < rivet.length; i += 2) {
            context.method_25294(x + rivet[i], y + rivet[i + 1],
                    x + rivet[i] + 2, y + rivet[i + 1] + 2, RIVET);
        }

        RecyclerScreenHandler handler = this.field_2797;
        int working = handler.working();
        boolean turning = working >= 0;
        long now = System.currentTimeMillis();

        // Each well extends 4px around its grid; e.g. 3 slots of 18 give 54, plus 6, for 60 wide.
        bay(context, x + 12 - 4, y + 34 - 4, 60, 60);
        bay(context, x + 102 - 4, y + 34 - 4, 114, 60);
        // The input slot being worked on glows.
        for (int j = 0; j < 9; j++) {
            int sx = x + 12 + (j % 3) * 18;
            int sy = y + 34 + (j / 3) * 18;
            if (j == working) {
                // breath swings over 140±115 (25..255) with a period near one second. Red is
                // breath, green is 70% of it, blue stays 0x10, so at 255 the glow is 255/178/16.
                int breath = (int) (140 + 115 * Math.sin(now / 160.0));
                GalaxyWindow.slot(context, sx, sy, 0xFF3B3B45,
                        0xFF000000 | breath << 16 | breath * 7 / 10 << 8 | 0x10);
            } else {
                GalaxyWindow.slot(context, sx, sy);
            }
        }
        for (int i = 0; i < 18; i++) {
            GalaxyWindow.slot(context, x + 102 + (i % 6) * 18, y + 34 + (i / 6) * 18, 0xFF2A2A30);
        }

        // The 250ms phase makes the two chevrons blink in turn.
        chevron(context, x + 12 + 56, y + GEAR_Y, turning, now, 0L);
        chevron(context, x + 102 - 7, y + GEAR_Y, turning, now, 250L);
        // About 240 degrees per second; the modulo keeps the float small.
        gear(context, x + GEAR_X, y + GEAR_Y, turning ? now % 100_000L * 0.24F : 0.0F);
        bar(context, x + BAR_X, y + BAR_Y, turning, now);

        context.method_25294(x + 6, y + STATUS_Y - 3, x + w - 6, y + STATUS_Y + 11, BAY);
        context.method_49601(x + 6, y + STATUS_Y - 3, w - 12, 14, BAY_EDGE);

        // Player inventory: three rows from y 124, hotbar at y 182.
        bay(context, x + 30 - 4, y + 124 - 4, 168, 82);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                GalaxyWindow.slot(context, x + 30 + col * 18, y + 124 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            GalaxyWindow.slot(context, x + 30 + col * 18, y + 182);
        }
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(this.field_22793, class_2561.method_43471("galaxy.recycler.screen.title"), 10, 9, AMBER, true);

        int left = this.field_2797.secondsLeft();
        class_2561 rent = class_2561.method_43469("galaxy.recycler.screen.rent",
                String.format(Locale.ROOT, "%d:%02d", left / 60, left % 60));
        boolean blink = left < 30 && System.currentTimeMillis() / 400L % 2L == 0L;
        // Over 120s green, over 60s amber, otherwise red. Under 30s it switches to another colour
        // every other 400ms.
        int rentColour = left > 120 ? GREEN : left > 60 ? AMBER : (blink ? -8770008 : RED);
        context.method_51439(this.field_22793, rent, field_2792 - 10 - field_22793.method_27525(rent), 9,
                rentColour, true);

        context.method_51439(this.field_22793, class_2561.method_43471("galaxy.recycler.screen.input"), 10, 22, MUTED, false);
        context.method_51439(this.field_22793, class_2561.method_43471("galaxy.recycler.screen.output"), 100, 22, MUTED, false);

        int working = this.field_2797.working();
        // progress counts up to 60 ticks, so 20 per second gives the seconds left; e.g. progress
        // 24 shows 1.8, and idle shows the full 3.0.
        String seconds = working >= 0
                ? String.format(Locale.ROOT, "%.1f", (60 - this.field_2797.progress()) / 20.0)
                : "3.0";
        class_2561 time = class_2561.method_43469("galaxy.recycler.screen.seconds", seconds);
        context.method_51439(this.field_22793, time, GEAR_X - field_22793.method_27525(time) / 2, GEAR_Y + 30,
                working >= 0 ? AMBER : MUTED, false);

        class_2561 status;
        int statusColour;
        // A full output takes priority over a running job.
        if (this.field_2797.full()) {
            status = class_2561.method_43471("galaxy.recycler.screen.full");
            statusColour = RED;
        } else if (working >= 0) {
            // The status names the item in the slot being worked on.
            class_1799 current = this.field_2797.method_7611(working).method_7677();
            status = class_2561.method_43469("galaxy.recycler.screen.working", current.method_7964());
            statusColour = AMBER;
        } else {
            status = class_2561.method_43471("galaxy.recycler.screen.idle");
            statusColour = MUTED;
        }
        int room = field_2792 - 20;
        class_5481 line;
        // Text too wide for the panel minus 20 is cut to leave room for "..." and rejoined before
        // being drawn.
        if (field_22793.method_27525(status) > room) {
            String ellipsis = "...";
            class_5348 shortened = field_22793.method_1714(status, room - field_22793.method_1727(ellipsis));
            line = class_2477.method_10517().method_30934(
                    class_5348.method_29433(shortened, class_5348.method_29430(ellipsis)));
        } else {
            line = status.method_30937();
        }
        int statusWidth = field_22793.method_30880(line);
        // Centred in the panel by its final, possibly shortened, width.
        context.method_51430(this.field_22793, line, (field_2792 - statusWidth) / 2, STATUS_Y, statusColour, false);
        context.method_51439(this.field_22793, this.field_29347, 28, 111, MUTED, false);
    }

    private static void hazard(class_332 context, int x, int y, int w, int h) {
        for (int sx = 0; sx < w; sx++) {
            for (int sy = 0; sy < h; sy++) {
                // (sx+sy)/4 parity makes diagonal stripes 4px wide.
                boolean yellow = ((sx + sy) / 4) % 2 == 0;
                context.method_25294(x + sx, y + sy, x + sx + 1, y + sy + 1, yellow ? HAZARD : HAZARD_DARK);
            }
        }
    }

    private static void bay(class_332 context, int x, int y, int w, int h) {
        context.method_25294(x, y, x + w, y + h, BAY);
        context.method_49601(x, y, w, h, BAY_EDGE);
    }

    private static void gear(class_332 context, int cx, int cy, float angle) {
        // Moves to the gear centre and rotates by the angle. It draws eight teeth 45° apart, then
        // two 18px squares offset by 45° that form the octagonal body, then the hub and axle.
        // Every push is matched by a pop.
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(cx, cy, 0.0F);
        matrices.method_22907(class_7833.field_40718.rotationDegrees(angle));
        for (int i = 0; i < 8; i++) {
            matrices.method_22903();
            matrices.method_22907(class_7833.field_40718.rotationDegrees(45.0F * i));
            context.method_25294(-2, -13, 2, -8, STEEL_DARK);
            matrices.method_22909();
        }
        context.method_25294(-9, -9, 9, 9, STEEL);
        matrices.method_22903();
        matrices.method_22907(class_7833.field_40718.rotationDegrees(45.0F));
        context.method_25294(-9, -9, 9, 9, STEEL);
        matrices.method_22909();
        context.method_25294(-5, -5, 5, 5, STEEL_DARK);
        context.method_25294(-2, -2, 2, 2, EDGE_DARK);
        matrices.method_22909();
    }

    private void bar(class_332 context, int x, int y, boolean turning, long now) {
        context.method_25294(x - 1, y - 1, x + BAR_W + 1, y + 7, EDGE_DARK);
        context.method_25294(x, y, x + BAR_W, y + 6, BAY);
        if (!turning) {
            return;
        }
        // Progress is capped at 60; e.g. 30 fills 32*30/60 = 16px. It turns green once it is
        // within 2px of full, which first happens at progress 57.
        int progress = Math.min(this.field_2797.progress(), 60);
        int filled = BAR_W * progress / 60;
        int colour = filled >= BAR_W - 2 ? GREEN : AMBER;
        context.method_25294(x, y, x + filled, y + 6, colour);

        // Moving stripes over the filled part
        int shift = (int) (now / 60L % 6L);
        for (int i = -6 + shift; i < filled; i += 6) {
            int left = Math.max(0, i);
            int right = Math.min(filled, i + 2);
            if (right > left) {
                context.method_25294(x + left, y, x + right, y + 6, 0x40FFFFFF);
            }
        }
    }

    private static void chevron(class_332 context, int x, int y, boolean turning, long now, long phase) {
        // Columns of height 7, 5, 3 and 1 form a right-pointing arrow; idle draws it grey and
        // unlit.
        boolean on = turning && (now + phase) / 250L % 2L == 0L;
        int colour = turning ? (on ? AMBER : 0xFF8A6A12) : 0xFF3A4048;
        for (int i = 0; i < 4; i++) {
            context.method_25294(x + i, y - 3 + i, x + i + 1, y + 4 - i, colour);
        }
    }
}
