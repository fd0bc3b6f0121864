/*
 * Runs a client-side surgery screen. Organ marks are projected from the patient's body through
 * OperationCamera, and clicking a mark acts on that organ's slot in the handler. The Operate
 * button starts a timed animation. The integer operating is the shared clock: -1 means idle, start
 * sets it to 0, and each method_37432 tick advances it and drives the camera zoom. At tick 50 that
 * tick sends the click through field_1761, and after 81 ticks operating returns to -1. While
 * operating is non-negative, mouse clicks and every key but Escape are swallowed, and the drawing
 * methods read it to show the incision, flash and faster pulse. method_25426 opens the camera and
 * sets field_1842 to true after saving it; method_25432 must follow to close the camera and
 * restore the flag.
 */
package ru.pelrabex.galaxy.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_465;

import org.lwjgl.glfw.GLFW;

import ru.pelrabex.galaxy.race.Organ;
import ru.pelrabex.galaxy.screen.OperationScreenHandler;

/** Operation screen: organ hotspots over the patient's body, a vitals monitor
 * and the player inventory. */
@Environment(EnvType.CLIENT)
public class OperationScreen extends class_465<OperationScreenHandler> {
    /**
     * MONITOR backs the ECG readout and SLOT every slot frame painted in method_2389.
     */
    private static final class_2960 MONITOR = sprite("monitor");
    private static final class_2960 SLOT = sprite("slot");

    /**
     * Colours are ARGB; PANEL's alpha of 0xE6 leaves the panel slightly see-through while the
     * other entries are opaque.
     */
    private static final int PANEL = 0xE60E1418;
    private static final int PANEL_EDGE = 0xFF38444C;
    private static final int PANEL_GLOW = 0xFF28C8D8;
    private static final int LABEL = 0xFFDDE8EC;
    private static final int ECG_TRACE = 0xFF4CFF7A;
    private static final int MARK = 0xFFF2F6F8;
    private static final int MARK_HOT = 0xFFFFC84A;

    /**
     * One offset pair per Organ, indexed by ordinal and handed to OperationCamera.organ; adding or
     * reordering Organ constants needs a matching row here, or screenPoint reads the wrong pair or
     * runs past the end.
     */
    private static final float[][] ORGAN_POINT = {
            {0, 2.5f}, {-1.5f, 4.5f}, {0, 8.5f}, {2, 11}, {0, 16},
            {-6, 13.5f}, {2, 22.5f}, {-6, 19.5f}, {6, 14.5f} };

    /**
     * The incision finishes 10 ticks before this tick, the flash peaks one tick before it, and the
     * fast ECG runs until it.
     */
    private static final int OPERATION_TICKS = 50;

    /**
     * Counts every method_37432 call; together with the partial tick it drives the ECG scroll and
     * the pulsing of hot marks.
     */
    private int ticks;
    private int operating = -1;
    /**
     * start resets this, so the first beat index computed in an operation differs from it and is
     * heard.
     */
    private int lastBeat = -1;
    /**
     * hudWasHidden keeps field_1842 as it was before this screen changed it; hudSaved stops a
     * repeated method_25426 from overwriting it with the forced true.
     */
    private boolean hudWasHidden;
    private boolean hudSaved;

    public OperationScreen(OperationScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // field_2792 and field_2779 are the width and height of the panel method_2389 paints;
        // field_25269 and field_25270 are where method_2388 draws field_29347.
        field_2792 = 176;
        field_2779 = 168;
        field_25269 = 8;
        field_25270 = 75;
    }

    private static class_2960 sprite(String name) {
        return class_2960.method_60655("galaxy-mod", "textures/gui/operation/" + name + ".png");
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The panel sits 10 units in from the right edge, leaving the left side for the scene;
        // with field_22789 = 480 it starts at 294.
        field_2776 = field_22789 - field_2792 - 10;
        // Centred vertically but never above 4: a field_22790 of 160 gives max(4, -4) = 4.
        field_2800 = Math.max(4, (field_22790 - field_2779) / 2);
        // The button is 54 below the panel top and inset 8 on each side, so it is 160 wide.
        method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.operation.operate"), button -> start())
                .method_46434(field_2776 + 8, field_2800 + 54, field_2792 - 16, 20).method_46431());
        // The camera is keyed by the handler's patientId and stays open until method_25432.
        OperationCamera.open(field_2797.patientId());
        if (field_22787 != null) {
            // Only the first call records the original flag; on later calls field_1842 already
            // holds the forced true.
            if (!hudSaved) {
                hudWasHidden = field_22787.field_1690.field_1842;
                hudSaved = true;
            }
            field_22787.field_1690.field_1842 = true;
        }
    }

    @Override
    public void method_25432() {
        OperationCamera.close();
        if (field_22787 != null) {
            field_22787.field_1690.field_1842 = hudWasHidden;
        }
        // Clearing the guard lets the next method_25426 capture the flag afresh.
        hudSaved = false;
        super.method_25432();
    }

    /** "Operate" pressed: starts the operation animation. */
    private void start() {
        // Presses during a run are ignored, so each run plays one animation and sends one click.
        if (operating >= 0) {
            return;
        }
        operating = 0;
        lastBeat = -1;
        play(class_3417.field_14975, 1.6f, 0.6f);
    }

    @Override
    protected void method_37432() {
        super.method_37432();
        // ticks advances even when idle, which keeps the ECG moving.
        ticks++;
        if (operating < 0) {
            OperationCamera.zoom(0);
            return;
        }
        // The counter is incremented before use, so the first tick after start sees 1.
        operating++;
        // Zoom ramps linearly: operating 15 gives about 0.5, 30 gives just under 1, and later
        // ticks are capped at 1.0.
        OperationCamera.zoom(Math.min(1.0f, operating / 30.000002f));
        if (operating == OPERATION_TICKS) {
            // Without field_22787 or field_1761, the sound and click are skipped but the animation
            // still runs to its end.
            if (field_22787 != null && field_22787.field_1761 != null) {
                play(class_3417.field_14706, 1.4f, 0.5f);
                // Send the Operate button click to the server-side handler.
                field_22787.field_1761.method_2900(field_2797.field_7763, 0);
            }
        }
        // After the increment to 81 the counter returns to -1, so a run lasts 81 ticks before
        // Operate responds again.
        if (operating > 80) {
            operating = -1;
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    // --- mouse ---

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Every click is consumed during a run, including clicks on the panel and the inventory.
        if (operating >= 0) {
            return true;
        }
        Organ organ = hotspotAt(mouseX, mouseY);
        // Only buttons 0 and 1 act on a mark; other buttons, or clicks away from a mark, go to
        // super.
        if (organ != null && (button == 0 || button == 1)) {
            // Route the click through the organ's slot as a regular pickup.
            class_1735 slot = field_2797.field_7761.get(1 + organ.ordinal());
            // The organ's slot sits at 1 + ordinal in field_7761, so Organ order must match the
            // handler's slot list; field_7874 passes that slot's own index.
            method_2383(slot, slot.field_7874, button, class_1713.field_7790);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    protected boolean method_2381(double mouseX, double mouseY, int left, int top, int button) {
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape falls through to super, as do all keys while idle.
        if (operating >= 0 && keyCode != GLFW.GLFW_KEY_ESCAPE) {
            return true; // keys are blocked during the operation; Escape still closes
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    // --- body spaces ---

    /** The organ's anchor point projected to screen coordinates. */
    private float[] screenPoint(Organ organ, float delta) {
        class_1309 patient = OperationCamera.patient();
        if (patient == null) {
            return null;
        }
        // delta is forwarded so the point follows the body between ticks.
        float[] at = ORGAN_POINT[organ.ordinal()];
        return OperationCamera.project(OperationCamera.organ(patient, at[0], at[1], delta));
    }

    private Organ hotspotAt(double mouseX, double mouseY) {
        // Hotspots need a blend of at least 0.95, while scene draws marks from 0.9, so marks in
        // between are visible but not yet clickable.
        if (OperationCamera.blend(1.0f) < 0.95f) {
            return null;
        }
        Organ best = null;
        // The limit starts at the squared radius, 8 * 8 = 64, so no square root is needed.
        double bestDistance = (HOTSPOT_RADIUS) * (double) HOTSPOT_RADIUS;
        for (Organ organ : Organ.values()) {
            float[] point = screenPoint(organ, 1.0f);
            if (point == null) {
                continue;
            }
            double dx = point[0] - mouseX;
            double dy = point[1] - mouseY;
            // Each hit shrinks the limit so the nearest mark wins, for example distances 5 then 3
            // pick the second; with <= a later organ in values() order wins a tie.
            if (dx * dx + dy * dy <= bestDistance) {
                bestDistance = dx * dx + dy * dy;
                best = organ;
            }
        }
        return best;
    }

    private static final int HOTSPOT_RADIUS = 8;

    // --- drawing ---

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        float time = ticks + delta;
        // Draw order matters: vignette, then marks and flash, then the panel, which covers them.
        vignette(context);
        scene(context, mouseX, mouseY, delta, time);
        method_2389(context, delta, mouseX, mouseY);
    }

    /** Darkened screen edges. */
    private void vignette(class_332 context) {
        int width = field_22789;
        int height = field_22790;
        // A band is a fifth of the larger dimension, for example 96 rings on a 480 by 270 screen.
        int band = Math.max(width, height) / 5;
        for (int i = 0; i < band; i++) {
            // Alpha falls off quadratically from 0x90 at the edge; with band 96, ring 48 gets 0x90
            // * 0.25 = 36.
            int alpha = (int) (0x90 * Math.pow(1.0f - i / (float) band, 2.0));
            int color = alpha << 24;
            // Each ring is a one-pixel frame inset by i; the rows stop one short of each column,
            // so corners are not blended twice.
            context.method_25294(i, i, i + 1, height - i, color);
            context.method_25294(width - i - 1, i, width - i, height - i, color);
            context.method_25294(i + 1, i, width - i - 1, i + 1, color);
            context.method_25294(i + 1, height - i - 1, width - i - 1, height - i, color);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        Organ hovered = hotspotAt(mouseX, mouseY);
        // Organ tooltips appear only while field_2797.method_34255() is empty.
        if (hovered != null && field_2797.method_34255().method_7960()) {
            context.method_51434(field_22793, organTooltip(hovered), mouseX, mouseY);
        } else if (field_2787 != null && !field_2787.method_7681() && field_2787.field_7874 == 0) {
            context.method_51438(field_22793,
                    class_2561.method_43471("galaxy.operation.biocard").method_27692(class_124.field_1065), mouseX, mouseY);
        } else {
            method_2380(context, mouseX, mouseY);
        }
    }

    private List<class_2561> organTooltip(Organ organ) {
        List<class_2561> lines = new ArrayList<>();
        // The first line is the organ's name, followed by one line per item, each name copied with
        // method_27661 before it is restyled.
        lines.add(class_2561.method_43471(organ.translationKey()).method_27692(class_124.field_1065));
        for (class_1792 item : organ.items()) {
            lines.add(new class_1799(item).method_7964().method_27661().method_27692(class_124.field_1080));
        }
        return lines;
    }

    private void scene(class_332 context, int mouseX, int mouseY, float delta, float time) {
        if (OperationCamera.patient() == null) {
            class_2561 text = class_2561.method_43471("galaxy.operation.no_patient");
            // The text is centred on the area left of the panel, at half of field_2776 - 10.
            context.method_27534(field_22793, text, (field_2776 - 10) / 2, field_22790 / 2, 0xFFE0E0E0);
            return;
        }
        float blend = OperationCamera.blend(delta);
        if (blend < 0.9f) {
            return; // don't draw marks into empty air during the transition
        }

        // Uses the same hover test as the tooltip, so the hot mark and the tooltip agree.
        Organ hovered = hotspotAt(mouseX, mouseY);
        for (Organ organ : Organ.values()) {
            float[] point = screenPoint(organ, delta);
            if (point == null) {
                continue;
            }
            boolean hot = organ == hovered;
            mark(context, Math.round(point[0]), Math.round(point[1]), hot, time);

            // Reads the organ's slot at the same 1 + ordinal index as the click path.
            class_1799 inside = field_2797.field_7761.get(1 + organ.ordinal()).method_7677();
            if (!inside.method_7960()) {
                // The stack is drawn at 75% size, 5 right of and 15 above the mark; push and pop
                // keep the transform from leaking to the next organ.
                context.method_51448().method_22903();
                context.method_51448().method_46416(point[0] + 5, point[1] - 15, 0);
                context.method_51448().method_22905(0.75f, 0.75f, 1.0f);
                context.method_51427(inside, 0, 0);
                context.method_51431(field_22793, inside, 0, 0);
                context.method_51448().method_22909();
            }
        }

        if (operating >= 0) {
            // Progress reaches 1 at operating + delta = 40, and operating 20 gives 0.5.
            incision(context, delta, Math.min(1.0f, (operating + delta) / (OPERATION_TICKS - 10)));
        }
        // The flash on "operate".
        float flash = operating >= OPERATION_TICKS - 6 && operating <= OPERATION_TICKS + 4
                ? 1.0f - Math.abs(operating + delta - OPERATION_TICKS + 1) / 6.0f : 0;
        // The flash lasts from operating 44 to 54 and is 1 - |operating + delta - 49| / 6: 49
        // gives alpha 0xB0, 46 gives 0x58, and 44 gives one sixth.
        if (flash > 0) {
            context.method_25294(0, 0, field_22789, field_22790, ((int) (0xB0 * flash) << 24) | 0x00FFF4E0);
        }
    }

    /** Dark outline ring plus a bright ring and crosshair. */
    private static void mark(class_332 context, int x, int y, boolean hot, float time) {
        int color = hot ? MARK_HOT : MARK;
        // Normal marks have radius 5; hot ones use 6 plus the truncated method_15374(time * 0.35f)
        // + 1, so their size shifts with time.
        int radius = hot ? 6 + (int) (class_3532.method_15374(time * 0.35f) + 1) : 5;
        // A half-transparent black ring one unit larger outlines the coloured one.
        ring(context, x, y, radius + 1, 0x80000000);
        ring(context, x, y, radius, color);
        context.method_25294(x - 3, y, x + 4, y + 1, color);
        context.method_25294(x, y - 3, x + 1, y + 4, color);
        context.method_25294(x - 3, y + 1, x + 4, y + 2, 0x60000000);
    }

    private static void ring(class_332 context, int cx, int cy, int radius, int color) {
        // Eight dots per unit of radius, for example 40 dots at radius 5, evenly spaced around the
        // full circle.
        int steps = radius * 8;
        for (int i = 0; i < steps; i++) {
            double a = Math.PI * 2 * i / steps;
            int x = cx + (int) Math.round(Math.cos(a) * radius);
            int y = cy + (int) Math.round(Math.sin(a) * radius);
            context.method_25294(x, y, x + 1, y + 1, color);
        }
    }

    /** The incision drawn from the neck toward the stomach as the operation progresses. */
    private void incision(class_332 context, float delta, float progress) {
        // With no patient both points are null and nothing is drawn.
        float[] from = screenPoint(Organ.NECK, delta);
        float[] to = screenPoint(Organ.STOMACH, delta);
        if (from == null || to == null) {
            return;
        }
        float ex = from[0] + (to[0] - from[0]) * progress;
        float ey = from[1] + (to[1] - from[1]) * progress;
        // One step per unit of drawn length, with at least 1, so the 2 by 2 dots overlap; a cut 30
        // long gets 31 dots.
        int steps = Math.max(1, (int) Math.hypot(ex - from[0], ey - from[1]));
        for (int i = 0; i <= steps; i++) {
            float t = i / (float) steps;
            int x = Math.round(from[0] + (ex - from[0]) * t);
            int y = Math.round(from[1] + (ey - from[1]) * t);
            // Two pixels wide.
            context.method_25294(x, y, x + 2, y + 2, 0xFFB01818);
        }
        // While the cut is unfinished, a two-coloured vertical bar sits just right of the tip: a
        // light part 7 tall with a brown part 6 tall above it.
        if (progress < 1.0f) {
            int x = Math.round(ex);
            int y = Math.round(ey);
            context.method_25294(x + 2, y - 6, x + 4, y + 1, 0xFFE0E6EA);
            context.method_25294(x + 2, y - 12, x + 4, y - 6, 0xFF5A3A20);
        }
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int x0 = field_2776;
        int y0 = field_2800;
        float time = ticks + delta;
        // Blending lets the translucent PANEL colour mix with the scene behind it.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        context.method_25294(x0, y0, x0 + field_2792, y0 + field_2779, PANEL);
        context.method_49601(x0, y0, field_2792, field_2779, PANEL_EDGE);
        context.method_49601(x0 + 1, y0 + 1, field_2792 - 2, field_2779 - 2, 0xFF1C2328);
        // Corner brackets.
        context.method_25294(x0 + 2, y0 + 2, x0 + 30, y0 + 3, PANEL_GLOW);
        context.method_25294(x0 + 2, y0 + 2, x0 + 3, y0 + 30, PANEL_GLOW);
        context.method_25294(x0 + field_2792 - 30, y0 + field_2779 - 3, x0 + field_2792 - 2, y0 + field_2779 - 2, PANEL_GLOW);
        context.method_25294(x0 + field_2792 - 3, y0 + field_2779 - 30, x0 + field_2792 - 2, y0 + field_2779 - 2, PANEL_GLOW);

        // Status readout with the ECG trace.
        image(context, MONITOR, x0 + 100, y0 + 18, 66, 30);
        // The trace sits inside the monitor image, 24 in and 4 down.
        ecg(context, x0 + 124, y0 + 22, 32, 19, time);

        // Biocard slot and its label.
        image(context, SLOT, x0 + 9, y0 + 23, 18, 18);
        label(context, class_2561.method_43471("galaxy.operation.biocard"), x0 + 10 + 20, y0 + 24 + 5);

        // Player inventory divider and slot frames.
        context.method_25294(x0 + 8, y0 + 79, x0 + field_2792 - 8, y0 + 80, 0xFF2A343A);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Frames are offset by -1 on both axes around an 18-unit grid that starts at (8,
                // 86).
                image(context, SLOT, x0 + 8 + column * 18 - 1, y0 + 86 + row * 18 - 1, 18, 18);
            }
        }
        for (int column = 0; column < 9; column++) {
            // The hotbar frames sit at 86 + 57 with no offset, 4 below where a fourth grid row
            // would fall.
            image(context, SLOT, x0 + 8 + column * 18 - 1, y0 + 86 + 57, 18, 18);
        }
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51448().method_22903();
        // The title is shifted to (8, 7) and scaled by 0.8, while field_29347 is drawn unscaled.
        context.method_51448().method_46416(8, 7, 0);
        context.method_51448().method_22905(0.8f, 0.8f, 1.0f);
        context.method_51439(field_22793, field_22785, 0, 0, 0xFFE8F0F2, false);
        context.method_51448().method_22909();
        context.method_51439(field_22793, field_29347, field_25269, field_25270, 0xFFB4C4CC, false);
    }

    private static void image(class_332 context, class_2960 texture, int x, int y, int width, int height) {
        // Region and texture size are both four times the drawn size, with u and v at 0, so the
        // whole PNG is expected at four times the drawn resolution.
        context.method_25293(texture, x, y, width, height, 0, 0,
                width * 4, height * 4, width * 4, height * 4);
    }

    private void label(class_332 context, class_2561 text, int left, int top) {
        context.method_51448().method_22903();
        context.method_51448().method_46416(left, top, 0);
        context.method_51448().method_22905(0.75f, 0.75f, 1.0f);
        context.method_51439(field_22793, text, 0, 0, LABEL, false);
        context.method_51448().method_22909();
    }

    /** A heart-rate trace: a PQRS sawtooth plus HUD numbers. */
    private void ecg(class_332 context, int left, int top, int width, int height, float time) {
        // busy covers operating 0 to 50, so the fast trace and ticks stop at the click while the
        // animation runs on to 81.
        boolean busy = operating >= 0 && operating <= OPERATION_TICKS;
        int bpm = busy ? 130 : 72;
        // 960 / 72 is about 13.3 pixels per beat and 960 / 130 about 7.4; the T bump needs phase
        // above 8, so the busy trace never shows it.
        float period = 960.0f / bpm; // pixels per beat
        int base = top + 9;
        int previous = base;
        for (int i = 1; i < width - 1; i++) {
            // The trace scrolls 1.8 pixels per tick; i - time * 1.8f goes negative, and Java's %
            // keeps the sign, so the double modulo brings phase into [0, period).
            float phase = ((i - time * 1.8f) % period + period) % period;
            int y = base - beat(phase);
            // Each column fills from the previous height to the current one, so spikes show as
            // joined strokes rather than lone dots.
            context.method_25294(left + i, Math.min(previous, y), left + i + 1, Math.max(previous, y) + 1, ECG_TRACE);
            previous = y;
        }
        // The index rises by one each time the scroll covers another period, about every 4.1 ticks
        // at 130 bpm, and each change plays one tick.
        int beatIndex = (int) Math.floor((time * 1.8f + width) / period);
        if (busy && beatIndex != lastBeat) {
            lastBeat = beatIndex;
            play(class_3417.field_18311.comp_349(), 1.9f, 0.25f); // a tick on every beat while operating
        }
        context.method_51448().method_22903();
        context.method_51448().method_46416(left + 1, top + height - 5, 0);
        context.method_51448().method_22905(0.45f, 0.45f, 1.0f);
        // The readout shows SpO2 96 while busy and 99 otherwise, drawn at 0.45 scale.
        context.method_51439(field_22793, class_2561.method_43470("♥" + bpm + "  SpO2 " + (busy ? 96 : 99)), 0, 0, 0xFF7CFFA0, false);
        context.method_51448().method_22909();
    }

    /** One beat of the trace: flat, R up, S down, flat, T bump. */
    private static int beat(float phase) {
        // Returns a height that ecg subtracts from base: 0 then 1 over [0, 2), 1, -1, then the
        // spike of 6 and -3, flat from 6 to 8, and 1 strictly between 8 and 11.
        if (phase < 2) return (int) phase;
        if (phase < 3) return 1;
        if (phase < 4) return -1;
        if (phase < 5) return 6;
        if (phase < 6) return -3;
        if (phase > 8 && phase < 11) return 1;
        return 0;
    }

    private void play(class_3414 sound, float pitch, float volume) {
        // Arguments reach method_4757 in sound, pitch, volume order.
        if (field_22787 != null) {
            field_22787.method_1483().method_4873(class_1109.method_4757(sound, pitch, volume));
        }
    }
}
