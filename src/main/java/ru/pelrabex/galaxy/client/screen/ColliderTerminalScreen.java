/*
 * Draws a fixed 276 by 250 terminal whose contents all come from numbered integers read off the
 * handler through value(n) and valid(). When valid() is false, the tiles, ring info, energy bar
 * and product line give way to one fault card and an error message, while the lap and focus
 * controls are drawn either way. Each of the eight buttons carries an integer id that is sent with
 * the handler's field_7763 through method_2900 on press, so the handler alone decides what an id
 * changes. The background pass (method_2389) and the text pass (method_2388) share the same row
 * constants, so a row moves by changing its constant once.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_5348;
import net.minecraft.class_5481;

import ru.pelrabex.galaxy.block.collider.ColliderStructure;
import ru.pelrabex.galaxy.block.collider.ColliderTerminalBlockEntity;
import ru.pelrabex.galaxy.block.collider.ColliderTier;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.screen.ColliderTerminalScreenHandler;

/** Collider terminal: status, tier tiles, ring info, the collision energy bar with its production bands,
 *  the expected product, and the lap/focus/tuning controls. */
@Environment(EnvType.CLIENT)
public class ColliderTerminalScreen extends class_465<ColliderTerminalScreenHandler> {

    /**
     * Colours are ARGB with alpha in the top byte; PANEL's 0xF2 lets a little of what lies behind
     * show through, while the other colours here are opaque.
     */
    private static final int PANEL = 0xF20E1216;
    private static final int BORDER = 0xFFB8862B;
    private static final int HEADER = 0xFF161C22;
    private static final int CARD = 0xFF171D24;
    private static final int CARD_EDGE = 0xFF2A3540;
    private static final int ACCENT = 0xFF5FD3E8;
    private static final int TEXT = 0xFFE6EDF2;
    private static final int MUTED = 0xFF8794A1;
    private static final int DIM = 0xFF5B6772;
    private static final int GOLD = 0xFFFFD25A;
    private static final int GREEN = 0xFF63E07A;
    private static final int RED = 0xFFFF6B5E;
    private static final int AMBER = 0xFFFFC04D;
    private static final int BAR_BACK = 0xFF1E262E;
    /** Production band shading for the lead and plutonium energy ranges. */
    private static final int LEAD_BAND = 0xFF5C7EA6;
    private static final int PLUTONIUM_BAND = 0xFF43B05A;

    /**
     * Pixel offsets from the panel's top-left. Each *_Y is a row top, and the rows stack from
     * below the 20-pixel header down to TUNE_Y + BUTTON_H = 244, inside HEIGHT.
     */
    private static final int WIDTH = 276;
    private static final int HEIGHT = 250;
    private static final int PAD = 8;
    private static final int TILES_Y = 26;
    private static final int TILE_H = 28;
    private static final int INFO_Y = 59;
    private static final int ENERGY_Y = 90;
    private static final int ENERGY_H = 62;
    private static final int RESULT_Y = 156;
    private static final int LAPS_Y = 180;
    private static final int FOCUS_Y = 202;
    private static final int TUNE_Y = 226;
    private static final int BUTTON_H = 18;
    /**
     * Width kept free at the left of the lap and focus rows for their captions; buttons start
     * after it, and controls() trims the captions to CONTROL_LABEL - 4.
     */
    private static final int CONTROL_LABEL = 52;
    /** Minimum energy bar scale; the bar grows past it for higher energies. */
    private static final int SCALE_MIN = 2_200;

    public ColliderTerminalScreen(ColliderTerminalScreenHandler handler, class_1661 inventory,
            class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = WIDTH;
        this.field_2779 = HEIGHT;
        this.field_25270 = -100;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // x values here already include field_2776, while y stays panel-relative because addButton
        // adds field_2800. With buttonsLeft at left+60 and stepRight at left+268, "-10" spans
        // 60..88, "-1" spans 90..114, "+1" spans 214..238 and "+10" spans 240..268, leaving
        // 116..212 for the value well.
        int buttonsLeft = this.field_2776 + PAD + CONTROL_LABEL;
        int stepRight = this.field_2776 + WIDTH - PAD;
        int stepWidth = 28;
        int fineWidth = 24;
        int gap = 2;
        // Ids are 0/1 for +1/-1 lap, 2/3 for +10/-10, 4/5 for +5%/-5% focus, and 6/7 for the lead
        // and plutonium tune buttons; the handler must read the same numbers.
        this.addButton(buttonsLeft, LAPS_Y, stepWidth, class_2561.method_43470("-10"), null, 3);
        this.addButton(buttonsLeft + stepWidth + gap, LAPS_Y, fineWidth, class_2561.method_43470("-1"), null, 1);
        this.addButton(stepRight - stepWidth - gap - fineWidth, LAPS_Y, fineWidth, class_2561.method_43470("+1"),
                null, 0);
        this.addButton(stepRight - stepWidth, LAPS_Y, stepWidth, class_2561.method_43470("+10"), null, 2);

        int fineStepWidth = 54;
        this.addButton(buttonsLeft, FOCUS_Y, fineStepWidth, class_2561.method_43470("-5%"), null, 5);
        this.addButton(stepRight - fineStepWidth, FOCUS_Y, fineStepWidth, class_2561.method_43470("+5%"), null, 4);

        // half = (276 - 16) / 2 = 130, so each tune button is 128 wide: one at left+8..136, the
        // other at left+140..268, with a 4-pixel gap between them.
        int half = (WIDTH - PAD * 2) / 2;
        this.addButton(this.field_2776 + PAD, TUNE_Y, half - 2,
                class_2561.method_43471("galaxy.collider.terminal.tune_lead"),
                new class_1799(GalaxyItems.LEAD), 6);
        this.addButton(stepRight - (half - 2), TUNE_Y, half - 2,
                class_2561.method_43471("galaxy.collider.terminal.tune_plutonium"),
                new class_1799(GalaxyItems.PLUTONIUM), 7);
    }

    /**
     * The press action does nothing when field_22787 or its field_1761 is null; otherwise it
     * passes the handler's field_7763 and the captured id to method_2900.
     */
    private void addButton(int x, int y, int width, class_2561 label, class_1799 icon, int id) {
        this.method_37063(new TerminalButton(x, this.field_2800 + y, width, BUTTON_H, label, icon,
                button -> {
                    if (this.field_22787 != null && this.field_22787.field_1761 != null) {
                        this.field_22787.field_1761.method_2900(this.field_2797.field_7763, id);
                    }
                }));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // method_2380 runs after super so that what it draws lands on top of the finished screen.
        super.method_25394(context, mouseX, mouseY, delta);
        this.method_2380(context, mouseX, mouseY);
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int left = this.field_2776;
        int top = this.field_2800;
        context.method_25294(left, top, left + WIDTH, top + HEIGHT, PANEL);
        context.method_49601(left, top, WIDTH, HEIGHT, BORDER);
        context.method_25294(left + 1, top + 1, left + WIDTH - 1, top + 20, HEADER);
        // BORDER & 0x80FFFFFF keeps the gold RGB but sets alpha to 0x80 (0x80B8862B), giving a
        // faint one-pixel divider under the header.
        context.method_25294(left + 1, top + 20, left + WIDTH - 1, top + 21, BORDER & 0x80FFFFFF);

        if (this.field_2797.valid()) {
            int tile = this.tileWidth();
            // With tile = 62, the cards start at 8, 74, 140 and 206, and the last one ends exactly
            // at WIDTH - PAD = 268.
            for (int i = 0; i < 4; i++) {
                card(context, left + PAD + i * (tile + 4), top + TILES_Y, tile, TILE_H);
            }
            card(context, left + PAD, top + ENERGY_Y, WIDTH - PAD * 2, ENERGY_H);
        } else {
            // A single 148-tall card covers y 26..174, ending above the lap row at 180 so the
            // controls stay visible during a fault.
            card(context, left + PAD, top + TILES_Y, WIDTH - PAD * 2, 148);
        }
        this.valueCell(context, LAPS_Y);
        this.valueCell(context, FOCUS_Y);
    }

    private static void card(class_332 context, int x, int y, int w, int h) {
        context.method_25294(x, y, x + w, y + h, CARD);
        context.method_49601(x, y, w, h, CARD_EDGE);
    }

    /** Dark well behind each numeric field (lap row, focus row). */
    private void valueCell(class_332 context, int rowY) {
        // The 56-pixel insets clear two step buttons and their gaps (28 + 2 + 24 plus 2), giving a
        // 96-pixel well from left+116 to left+212; controls() repeats the same insets to centre
        // the numbers.
        int from = this.field_2776 + PAD + CONTROL_LABEL + 56;
        int to = this.field_2776 + WIDTH - PAD - 56;
        int y = this.field_2800 + rowY;
        context.method_25294(from, y, to, y + BUTTON_H, 0xFF0A0D10);
        context.method_49601(from, y, to - from, BUTTON_H, CARD_EDGE);
    }

    /**
     * Four tiles share WIDTH - 2*PAD minus three 4-pixel gaps: (276 - 16 - 12) / 4 = 62.
     */
    private int tileWidth() {
        return (WIDTH - PAD * 2 - 12) / 4;
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        class_327 font = this.field_22793;
        context.method_51439(font, this.field_22785, PAD, 6, GOLD, false);
        this.status(context);

        if (this.field_2797.valid()) {
            this.tiles(context);
            this.info(context);
            this.energy(context);
            this.result(context);
        } else {
            this.fault(context);
        }
        this.controls(context);
    }

    private void status(class_332 context) {
        class_2561 word;
        int color;
        // Priority order is fault first, then value(7) at zero or below meaning no power, and OK
        // otherwise.
        if (!this.field_2797.valid()) {
            word = class_2561.method_43471("galaxy.collider.terminal.status.fault");
            color = RED;
        } else if (this.field_2797.value(7) <= 0) {
            word = class_2561.method_43471("galaxy.collider.terminal.status.no_power");
            color = AMBER;
        } else {
            word = class_2561.method_43471("galaxy.collider.terminal.status.ok");
            color = GREEN;
        }
        // The word is right-aligned to end at WIDTH - PAD, and the LED is placed 9 pixels left of
        // where the word starts.
        int w = this.field_22793.method_27525(word);
        context.method_51439(this.field_22793, word, WIDTH - PAD - w, 6, color, false);
        // The status LED pulses only in the OK state and stays solid otherwise.
        boolean blink = this.field_22787 != null && this.field_22787.field_1687 != null
                && (this.field_22787.field_1687.method_8510() / 10) % 2 == 0;
        int dotX = WIDTH - PAD - w - 9;
        // A 7x7 black frame sits behind the 5x5 coloured dot.
        context.method_25294(dotX - 1, 6, dotX + 6, 13, 0xFF000000);
        // In the OK state the alpha drops to 0x99 whenever blink is false, which alternates as the
        // method_8510 value divided by 10 flips parity; with no field_22787 or field_1687, blink
        // stays false and the green dot stays dimmed.
        context.method_25294(dotX, 7, dotX + 5, 12, !blink && color == GREEN ? color & 0x00FFFFFF | 0x99000000 : color);
    }

    private ColliderTier tier() {
        ColliderTier[] tiers = ColliderTier.values();
        // value(8) is clamped into the array range, so -1 shows the first tier and any index past
        // the end shows the last, rather than throwing.
        return tiers[Math.min(tiers.length - 1, Math.max(0, this.field_2797.value(8)))];
    }

    private void tiles(class_332 context) {
        ColliderTier tier = this.tier();
        int power = this.field_2797.value(7);
        int tile = this.tileWidth();

        this.tile(context, 0, tile, "galaxy.collider.terminal.tile.tier",
                tier.label().method_27661(), ACCENT);

        // chance is held in tenths of a percent: 125 is shown as "12.5%", and zero or less is
        // drawn in amber.
        int chance = this.field_2797.value(14);
        this.tile(context, 1, tile, "galaxy.collider.terminal.tile.chance",
                class_2561.method_43470(String.format(Locale.ROOT, "%.1f%%", chance / 10.0)),
                chance > 0 ? TEXT : AMBER);

        this.tile(context, 2, tile, "galaxy.collider.terminal.tile.rate",
                class_2561.method_43469("galaxy.collider.terminal.tile.rate_value",
                        String.format("%.0f", tier.ticksPerRun() / 20.0)), TEXT);

        // 50 and above is green, 1 to 49 amber, and zero or below red.
        int powerColor = power >= 50 ? GREEN : power > 0 ? AMBER : RED;
        this.tile(context, 3, tile, "galaxy.collider.terminal.tile.power",
                class_2561.method_43470(power + "%"), powerColor);

        // A thin gauge under the power tile starts at x = 8 + 3*66 + 5 = 211 and is 52 wide; power
        // is clamped to 0..100, so 50 fills round(52 * 0.5) = 26 pixels.
        int barX = PAD + 3 * (tile + 4) + 5;
        int barW = tile - 10;
        int barY = TILES_Y + 23;
        context.method_25294(barX, barY, barX + barW, barY + 2, BAR_BACK);
        int filled = Math.round(barW * (Math.max(0, Math.min(100, power))) / 100.0f);
        context.method_25294(barX, barY, barX + filled, barY + 2, powerColor);
    }

    private void tile(class_332 context, int index, int width, String labelKey, class_2561 value, int color) {
        // Text is inset 5 pixels in each tile and trimmed to width - 10, which is 52 pixels.
        int x = PAD + index * (width + 4) + 5;
        context.method_51430(this.field_22793, fit(class_2561.method_43471(labelKey), width - 10), x, TILES_Y + 4,
                MUTED, false);
        context.method_51430(this.field_22793, fit(value, width - 10), x, TILES_Y + 15, color, false);
    }

    private void info(class_332 context) {
        // Ring summary, then the most pressing hint.
        class_2561 ring = class_2561.method_43469("galaxy.collider.terminal.ring",
                this.field_2797.value(1),
                this.field_2797.value(2),
                this.field_2797.value(10));
        context.method_51430(this.field_22793, fit(ring, WIDTH - PAD * 2), PAD, INFO_Y, MUTED, false);

        // Only one hint shows: zero or negative value(5) comes first, then uncooled, then crowded;
        // with none of these, it shows the next tier's requirements, or the extra text when next()
        // returns null.
        int uncooled = this.field_2797.value(3);
        int crowded = this.field_2797.value(4);
        class_2561 hint;
        int color;
        if (this.field_2797.value(5) <= 0) {
            hint = class_2561.method_43471("galaxy.collider.terminal.starving");
            color = RED;
        } else if (uncooled > 0) {
            hint = class_2561.method_43469("galaxy.collider.terminal.uncooled", uncooled);
            color = RED;
        } else if (crowded > 0) {
            hint = class_2561.method_43469("galaxy.collider.terminal.crowded", crowded);
            color = AMBER;
        } else {
            ColliderTier next = this.tier().next();
            hint = next != null
                    ? class_2561.method_43469("galaxy.collider.terminal.next_tier", next.label(),
                            next.minLength(), next.minWindings())
                    : class_2561.method_43469("galaxy.collider.terminal.extra",
                            this.field_2797.value(11),
                            60);
            color = DIM;
        }
        // The hint wraps to at most two lines at 10-pixel spacing from y 70, so the second line at
        // 80 stays above the energy card at 90.
        this.lines(context, hint, PAD, INFO_Y + 11, WIDTH - PAD * 2, 2, color);
    }

    private void energy(class_332 context) {
        class_327 font = this.field_22793;
        int perLap = this.field_2797.value(5);
        // Negative totals are clamped to 0, so the marker never falls left of the bar.
        int total = Math.max(0, this.field_2797.value(13));
        int laps = this.field_2797.value(6);
        int focus = this.field_2797.value(12);

        int left = PAD + 6;
        int width = WIDTH - PAD * 2 - 12;
        int top = ENERGY_Y + 5;
        context.method_51439(font, class_2561.method_43471("galaxy.collider.terminal.energy_title"), left, top,
                MUTED, false);
        class_2561 value = class_2561.method_43469("galaxy.collider.terminal.energy_value", total);
        context.method_51439(font, value, left + width - font.method_27525(value), top, productColor(total), false);

        // The scale is the total plus 8%, rounded up to a hundred, with a floor of 2200. For 1800:
        // 1944 rounds up to 2000, so the scale stays 2200. For 2500: 2700, so the marker sits
        // about 93% along.
        int scale = Math.max(SCALE_MIN, (int) Math.ceil(total * 1.08 / 100.0) * 100);
        int barY = top + 17;
        int barH = 8;
        context.method_25294(left, barY, left + width, barY + barH, BAR_BACK);
        // Production bands, shaded so the ladder reads at a glance.
        band(context, left, width, scale, barY, barH, 1300, 1600, LEAD_BAND);
        band(context, left, width, scale, barY, barH, 1600, 1900, PLUTONIUM_BAND);
        context.method_49601(left - 1, barY - 1, width + 2, barH + 2, CARD_EDGE);

        // The bar is 248 wide, so a total of 1500 on a 2200 scale lands at round(248 * 0.682) =
        // 169 pixels in; Math.min pins any overflow to the right end.
        int markerX = left + Math.round(width * Math.min(1.0f, (float) total / scale));
        context.method_25294(left, barY + barH - 2, markerX, barY + barH, ACCENT);
        // Triangle pointer above the bar, with a line down through it.
        context.method_25294(markerX - 2, barY - 5, markerX + 3, barY - 4, TEXT);
        context.method_25294(markerX - 1, barY - 4, markerX + 2, barY - 3, TEXT);
        context.method_25294(markerX, barY - 3, markerX + 1, barY + barH + 1, TEXT);

        // Tick marks at the band edges.
        int tickY = barY + barH + 3;
        // These thresholds, and those passed to band(), are literals here and are not read from
        // productFor, so moving a production threshold there leaves the drawn bands and ticks
        // where they are.
        this.tick(context, left, width, scale, tickY, 1300);
        this.tick(context, left, width, scale, tickY, 1600);
        this.tick(context, left, width, scale, tickY, 1900);
        context.method_51433(font, "0", left, tickY + 2, DIM, false);

        class_2561 formula = class_2561.method_43469("galaxy.collider.terminal.formula", perLap, laps, focus);
        context.method_51430(font, fit(formula, width), left, top + 45, DIM, false);
    }

    private static void band(class_332 context, int left, int width, int scale, int y, int h,
            int from, int to, int color) {
        // Band edges use the same mapping as the marker and are clamped to the bar's right end
        // when the scale is smaller than the band.
        int a = left + Math.round(width * Math.min(1.0f, (float) from / scale));
        int b = left + Math.round(width * Math.min(1.0f, (float) to / scale));
        context.method_25294(a, y, b, y + h, color);
        // The top pixel row is made opaque and brightened by OR-ing 0x20 into each channel:
        // LEAD_BAND's 0x5C7EA6 becomes 0x7C7EA6.
        context.method_25294(a, y, b, y + 1, color & 0x00FFFFFF | 0xFF000000 | 0x00202020);
    }

    private void tick(class_332 context, int left, int width, int scale, int y, int energy) {
        int x = left + Math.round(width * Math.min(1.0f, (float) energy / scale));
        // A 1x2 mark just above y, with its number centred below it on the same x mapping as the
        // bands.
        context.method_25294(x, y - 2, x + 1, y, DIM);
        String label = Integer.toString(energy);
        context.method_51433(this.field_22793, label, x - this.field_22793.method_1727(label) / 2, y + 2, DIM, false);
    }

    /**
     * Any productFor result other than plutonium or lead, including null, is coloured amber.
     */
    private static int productColor(int energy) {
        class_1792 item = ColliderTerminalBlockEntity.productFor(energy);
        if (item == GalaxyItems.PLUTONIUM) return GREEN;
        if (item == GalaxyItems.LEAD) return 0xFF9CC3F0;
        return AMBER;
    }

    private void result(class_332 context) {
        int total = Math.max(0, this.field_2797.value(13));
        // productFor is only consulted when value(5) is positive; zero or negative per-lap energy
        // always shows the miss line.
        class_1792 product = this.field_2797.value(5) > 0
                ? ColliderTerminalBlockEntity.productFor(total) : null;
        // Leaves room for the 16-pixel item icon drawn at PAD + 2, plus a gap.
        int textX = PAD + 22;
        if (product != null) {
            context.method_51427(new class_1799(product), PAD + 2, RESULT_Y);
            class_2561 line = class_2561.method_43469("galaxy.collider.terminal.product",
                    class_2561.method_43471(product.method_7876()));
            context.method_51430(this.field_22793, fit(line, WIDTH - textX - PAD), textX, RESULT_Y + 4, GREEN,
                    false);
        } else {
            // No product: a red X.
            int cx = PAD + 9;
            int cy = RESULT_Y + 8;
            for (int i = -4; i <= 4; i++) { // 2px stroke on a 9x9 X
                // Each step paints a 2x1 pixel on the falling diagonal and another on the rising
                // one, both centred on (cx, cy).
                context.method_25294(cx + i, cy + i, cx + i + 2, cy + i + 1, RED);
                context.method_25294(cx + i, cy - i, cx + i + 2, cy - i + 1, RED);
            }
            context.method_51430(this.field_22793,
                    fit(class_2561.method_43471("galaxy.collider.terminal.miss"), WIDTH - textX - PAD), textX,
                    RESULT_Y + 4, AMBER, false);
        }
    }

    private void fault(class_332 context) {
        int error = this.field_2797.value(9);
        // error values 1..ERROR_KEYS.length select ERROR_KEYS[error - 1]; 0, negatives and
        // anything past the end fall back to the generic look key.
        String key = error > 0 && error <= ColliderStructure.ERROR_KEYS.length
                ? ColliderStructure.ERROR_KEYS[error - 1] : "galaxy.collider.terminal.look";
        // The main message gets up to six red lines; the returned y sets where the follow-up
        // starts.
        int y = this.lines(context, class_2561.method_43471(key), PAD + 8, TILES_Y + 10, WIDTH - PAD * 2 - 16, 6,
                RED);
        if (error > 0) {
            this.lines(context, class_2561.method_43471("galaxy.collider.terminal.look"), PAD + 8, y + 6,
                    WIDTH - PAD * 2 - 16, 4, MUTED);
        }
    }

    private void controls(class_332 context) {
        class_327 font = this.field_22793;
        context.method_51430(font,
                fit(class_2561.method_43471("galaxy.collider.terminal.control.laps"), CONTROL_LABEL - 4),
                PAD, LAPS_Y + 5, MUTED, false);
        context.method_51430(font,
                fit(class_2561.method_43471("galaxy.collider.terminal.control.focus"), CONTROL_LABEL - 4),
                PAD, FOCUS_Y + 5, MUTED, false);
        // Centre the values inside their wells between the step buttons.
        int wellLeft = PAD + CONTROL_LABEL + 56;
        int wellRight = WIDTH - PAD - 56;
        String laps = Integer.toString(this.field_2797.value(6));
        String focus = this.field_2797.value(12) + "%";
        // The value is centred between wellLeft (116) and wellRight (212), i.e. around x 164.
        context.method_51433(font, laps, (wellLeft + wellRight - font.method_1727(laps)) / 2, LAPS_Y + 5, GOLD,
                false);
        context.method_51433(font, focus, (wellLeft + wellRight - font.method_1727(focus)) / 2, FOCUS_Y + 5, GOLD,
                false);
    }

    /**
     * Text that fits is returned whole. Longer text is cut to leave room for the ellipsis and
     * rebuilt as one literal carrying only the top-level style from method_10866, so inner styling
     * is dropped.
     */
    private class_5481 fit(class_2561 text, int width) {
        class_327 font = this.field_22793;
        if (font.method_27525(text) <= width) {
            return text.method_30937();
        }
        String ellipsis = "…";
        class_5348 trimmed = font.method_1714(text, width - font.method_1727(ellipsis));
        return class_2561.method_43470(trimmed.getString() + ellipsis).method_10862(text.method_10866())
                .method_30937();
    }

    /**
     * Draws at most max wrapped lines, 10 pixels apart, and returns the y just below the last one
     * drawn; if nothing wraps out, the starting y comes back unchanged.
     */
    private int lines(class_332 context, class_2561 text, int x, int y, int width, int max, int color) {
        List<class_5481> wrapped = this.field_22793.method_1728(text, width);
        for (int i = 0; i < wrapped.size() && i < max; i++) {
            context.method_51430(this.field_22793, wrapped.get(i), x, y, color, false);
            y += 10;
        }
        return y;
    }

    /** Flat terminal button with an optional item icon. */
    @Environment(EnvType.CLIENT)
    private static final class TerminalButton extends class_4185 {

        /**
         * Null for the lap and focus buttons, which then draw centred text only.
         */
        private final class_1799 icon;

        TerminalButton(int x, int y, int width, int height, class_2561 label, class_1799 icon,
                class_4185.class_4241 action) {
            super(x, y, width, height, label, action, field_40754);
            this.icon = icon;
        }

        @Override
        protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            // The button lights only when field_22763 is true and method_25367 reports true; with
            // field_22763 false, the label below is greyed and the button never lights.
            boolean lit = this.field_22763 && this.method_25367();
            int x = this.method_46426();
            int y = this.method_46427();
            int w = this.method_25368();
            int h = this.method_25364();
            context.method_25294(x, y, x + w, y + h, lit ? 0xFF24313C : 0xFF1A222A);
            // A one-pixel highlight under the top edge, stronger when lit.
            context.method_25294(x + 1, y + 1, x + w - 1, y + 2, lit ? 0x40FFFFFF : 0x18FFFFFF);
            context.method_49601(x, y, w, h, lit ? ACCENT : 0xFF34505E);

            // The font is fetched from class_310.method_1551() because this nested class has no
            // reference to the screen's field_22793.
            class_327 font = class_310.method_1551().field_1772;
            int color = !this.field_22763 ? 0xFF6A747C : lit ? 0xFFFFFFFF : 0xFFCFE6EE;
            int textW = font.method_27525(this.method_25369());
            if (this.icon != null && !this.icon.method_7960()) {
                // Icon and label are centred as one group of 16 + 3 + text width. On a 128-wide
                // tune button with a 60-pixel label, total is 79 and the icon starts at x + 24;
                // the icon is centred for 16 pixels of height and the text for 8.
                int total = 16 + 3 + textW;
                int start = x + (w - total) / 2;
                context.method_51427(this.icon, start, y + (h - 16) / 2);
                context.method_51439(font, this.method_25369(), start + 19, y + (h - 8) / 2, color, false);
            } else {
                context.method_51439(font, this.method_25369(), x + (w - textW) / 2, y + (h - 8) / 2, color, false);
            }
        }
    }
}
