/*
 * Draws a fixed-size settings panel for one defender entity and turns clicks on it into
 * DefenderActionPayload packets. State enters only through show(), which either opens a new panel
 * or copies a fresh DefenderStatePayload into the one already open. Render and click handling both
 * read the fields that apply() fills. Layout comes from left and top, set in init, plus the row
 * and button constants, and the click tests repeat the rectangles the render pass draws. A click
 * never changes the local flags itself; the switches move only when a new state arrives through
 * show().
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import ru.pelrabex.galaxy.net.DefenderActionPayload;
import ru.pelrabex.galaxy.net.DefenderStatePayload;

/**
 * The drone defender settings panel. Dark glass panel with a centred
 * title, the defender greeting beside an accent bar, the guarded zone and
 * current status, then toggle rows — each a cell with a label, a one-line
 * hint and a sliding switch — and a full-width removal control.
 */
@Environment(EnvType.CLIENT)
public class DefenderScreen extends class_437 {

    // galaxy dark palette
    private static final int PANEL = 0xF0100E13;
    private static final int BORDER = 0xFFB8862B;
    private static final int HEADER = 0xFF1C1711;
    private static final int TEXT = 0xFFD8DDE4;
    private static final int TEXT_DIM = 0xFF8B93A0;
    private static final int TEXT_OFF = 0xFF5C626C;
    private static final int TITLE = 0xFFE8C060;
    private static final int RULE = 0xFF2E2A24;
    // toggle-row cells
    private static final int ROW = 0xFF17181D;
    private static final int ROW_HOVER = 0xFF22252C;
    private static final int ROW_EDGE = 0xFF2E3138;
    private static final int ON_EDGE = 0xFF3E9B5A;
    private static final int TRACK_OFF = 0xFF2A2E36;
    private static final int TRACK_ON = 0xFF2E7D46;
    private static final int TRACK_MUTED = 0xFF2A4A34;
    private static final int KNOB = 0xFFE6E8EC;
    private static final int GREEN = 0xFF59F280;
    private static final int AMBER = 0xFFE3B21C;
    // removal control
    private static final int REMOVE = 0xFF3A1D21;
    private static final int REMOVE_HOVER = 0xFF5A2A30;
    private static final int REMOVE_EDGE = 0xFFB0484F;
    private static final int REMOVE_TEXT = 0xFFF0C8CB;

    /**
     * The panel is 240 by 214 pixels; with PAD 10 every row and the removal control span the inner
     * 220 pixels.
     */
    private static final int WIDTH = 240;
    private static final int HEIGHT = 214;
    private static final int PAD = 10;
    private static final int ROW_H = 24;
    private static final int ROW_GAP = 3;
    /**
     * Offsets from top: rows start at 104 and step ROW_H + ROW_GAP = 27, so they cover 104 to 127,
     * 131 to 154 and 158 to 181. The removal control at 189 ends at 207, inside the 214-pixel
     * panel.
     */
    private static final int TOGGLES_Y = 104;
    private static final int REMOVE_Y = 189;
    private static final int REMOVE_H = 18;

    /**
     * Target of every action packet, set only by apply(), so a panel refreshed with another
     * entity's state sends its clicks to that entity.
     */
    private int entityId;
    private boolean peaceful;
    private boolean onlyPk;
    private boolean attackBuilders;
    /**
     * Starts empty so the zone line stays hidden until a state supplies a name.
     */
    private String zoneName = "";

    /**
     * Top-left corner of the panel in screen coordinates, recomputed in init; every drawing and
     * hit-test offset is added to these.
     */
    private int left;
    private int top;

    /**
     * Private so panels are created only through show(), which fills the fields before the first
     * frame.
     */
    private DefenderScreen(DefenderStatePayload state) {
        super(class_2561.method_43471("galaxy.defender.title"));
        apply(state);
    }

    /**
     * Opens the panel from the given state, or — if it is already open —
     * simply refreshes the toggles in place.
     */
    public static void show(DefenderStatePayload state) {
        class_310 client = class_310.method_1551();
        // Reusing the open instance keeps its layout; only the five fields change, entityId
        // included.
        if (client.field_1755 instanceof DefenderScreen open) {
            open.apply(state);
        } else {
            client.method_1507(new DefenderScreen(state));
        }
    }

    /**
     * Copies each field as given; zoneName must not be null because render calls isEmpty on it.
     */
    private void apply(DefenderStatePayload state) {
        this.entityId = state.entityId();
        this.peaceful = state.peaceful();
        this.onlyPk = state.onlyPk();
        this.attackBuilders = state.attackBuilders();
        this.zoneName = state.zoneName();
    }

    @Override
    protected void method_25426() {
        // Centres the panel: on a 480 by 300 screen, left = (480 - 240) / 2 = 120 and top = (300 -
        // 214) / 2 = 43, with integer division dropping odd leftovers.
        this.left = (this.field_22789 - WIDTH) / 2;
        this.top = (this.field_22790 - HEIGHT) / 2;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Background first, so the panel and everything after it are painted on top.
        method_25420(context, mouseX, mouseY, delta);

        // panel, border and header strip
        context.method_25294(this.left, this.top, this.left + WIDTH, this.top + HEIGHT, PANEL);
        context.method_49601(this.left, this.top, WIDTH, HEIGHT, BORDER);
        context.method_25294(this.left + 4, this.top + 4, this.left + WIDTH - 4, this.top + 18, HEADER);
        class_2561 title = class_2561.method_43471("galaxy.defender.title");
        context.method_51439(this.field_22793, title,
            this.left + (WIDTH - this.field_22793.method_27525(title)) / 2, this.top + 8, TITLE, false);

        // greeting block: accent bar + three lines
        String[] greetings = {
            "galaxy.defender.greeting1",
            "galaxy.defender.greeting2",
            "galaxy.defender.greeting3"
        };
        int greetingY = this.top + 27;
        // The accent bar runs from two pixels above the first line to greetingY + 3 * 11 - 1,
        // offsets 25 to 59, covering all three 11-pixel lines.
        context.method_25294(this.left + PAD, greetingY - 2,
            this.left + PAD + 2, greetingY + greetings.length * 11 - 1, BORDER);
        for (String key : greetings) {
            context.method_51439(this.field_22793, class_2561.method_43471(key),
                this.left + PAD + 8, greetingY, TEXT, false);
            greetingY += 11;
        }

        // zone + current status
        int infoY = this.top + 66;
        // An empty name hides the zone line, but the status row below keeps the same offset; a
        // present name is passed through Labels.fit with the inner width of 220.
        if (!this.zoneName.isEmpty()) {
            String zone = class_2561.method_43469("galaxy.defender.guards", this.zoneName).getString();
            context.method_51433(this.field_22793, Labels.fit(this.field_22793, zone, WIDTH - PAD * 2), this.left + PAD, infoY, TEXT_DIM, false);
        }
        // Same priority as status(): peaceful beats onlyPk, which beats the default, so a peaceful
        // defender shows the off colour even if onlyPk is also set.
        int dot = this.peaceful ? TEXT_OFF : this.onlyPk ? AMBER : GREEN;
        context.method_25294(this.left + PAD + 1, infoY + 14, this.left + PAD + 5, infoY + 18, dot);
        context.method_51439(this.field_22793, status(),
            this.left + PAD + 9, infoY + 12, this.peaceful ? TEXT_DIM : TEXT, false);

        // "Settings" rule header
        class_2561 settings = class_2561.method_43471("galaxy.defender.settings");
        // The header sits 13 pixels above the first row, at offset 91.
        int settingsY = this.top + TOGGLES_Y - 13;
        context.method_51439(this.field_22793, settings, this.left + PAD, settingsY, TITLE, false);
        // The rule starts 6 pixels after the measured header text and stops at the right padding,
        // so it follows the translated text length.
        int ruleStart = this.left + PAD + this.field_22793.method_27525(settings) + 6;
        context.method_25294(ruleStart, settingsY + 4, this.left + WIDTH - PAD, settingsY + 5, RULE);

        toggle(context, 0, "galaxy.defender.peaceful", "galaxy.defender.hint.peaceful",
            this.peaceful, false, mouseX, mouseY);
        // while peaceful the attack variants are drawn muted
        toggle(context, 1, "galaxy.defender.only_pk", "galaxy.defender.hint.only_pk",
            this.onlyPk, this.peaceful, mouseX, mouseY);
        toggle(context, 2, "galaxy.defender.builders", "galaxy.defender.hint.builders",
            this.attackBuilders, this.peaceful, mouseX, mouseY);

        // the removal control
        int removeY = this.top + REMOVE_Y;
        // Same rectangle as the removal test in method_25402, so the hover highlight matches the
        // clickable area.
        boolean hover = over(mouseX, mouseY, this.left + PAD, removeY, WIDTH - PAD * 2, REMOVE_H);
        context.method_25294(this.left + PAD, removeY, this.left + WIDTH - PAD, removeY + REMOVE_H,
            hover ? REMOVE_HOVER : REMOVE);
        context.method_49601(this.left + PAD, removeY, WIDTH - PAD * 2, REMOVE_H, REMOVE_EDGE);
        class_2561 remove = class_2561.method_43471("galaxy.defender.remove");
        context.method_51439(this.field_22793, remove,
            this.left + (WIDTH - this.field_22793.method_27525(remove)) / 2, removeY + 5, REMOVE_TEXT, false);

        // The superclass draws the screen's widgets after the custom chrome.
        super.method_25394(context, mouseX, mouseY, delta);

        // tooltip drawn after the widgets, so it is not covered by them
        if (hover) {
            context.method_51438(this.field_22793,
                class_2561.method_43471("galaxy.defender.remove_hint"), mouseX, mouseY);
        }
    }

    /**
     * Picks one of four keys in priority order: peaceful, then onlyPk, then attackBuilders chooses
     * between builders and strangers.
     */
    private class_2561 status() {
        if (this.peaceful) return class_2561.method_43471("galaxy.defender.status.peaceful");
        if (this.onlyPk) return class_2561.method_43471("galaxy.defender.status.pk");
        return class_2561.method_43471(this.attackBuilders
            ? "galaxy.defender.status.builders" : "galaxy.defender.status.strangers");
    }

    private void toggle(class_332 context, int row, String labelKey, String hintKey,
                        boolean on, boolean muted, int mouseX, int mouseY) {
        int x0 = this.left + PAD;
        int x1 = this.left + WIDTH - PAD;
        // The row index selects the vertical slot: row 2 lands at top + 104 + 2 * 27 = top + 158.
        int y = this.top + TOGGLES_Y + row * (ROW_H + ROW_GAP);
        // lit needs both on and active; a muted row keeps its on or off track colour but never
        // gets the green edge or strip.
        boolean lit = on && !muted;
        boolean hover = over(mouseX, mouseY, x0, y, x1 - x0, ROW_H);

        // row well + outline; active rows get the green accent strip
        context.method_25294(x0, y, x1, y + ROW_H, hover ? ROW_HOVER : ROW);
        context.method_49601(x0, y, x1 - x0, ROW_H, lit ? ON_EDGE : ROW_EDGE);
        if (lit) {
            context.method_25294(x0, y, x0 + 2, y + ROW_H, GREEN);
        }

        // label + one-line hint
        context.method_51439(this.field_22793, class_2561.method_43471(labelKey),
            x0 + 8, y + 4, muted ? TEXT_DIM : TEXT, false);
        context.method_51439(this.field_22793, class_2561.method_43471(hintKey),
            x0 + 8, y + 14, muted ? TEXT_OFF : TEXT_DIM, false);

        // sliding switch: a dark track with a light knob placed by the state
        int trackW = 20;
        // The 20-pixel track ends 8 pixels short of the row's right edge and spans y + 7 to y + 17
        // in the 24-pixel row.
        int trackX = x1 - 8 - trackW;
        int trackY = y + 7;
        context.method_25294(trackX, trackY, trackX + trackW, trackY + 10,
            on ? (muted ? TRACK_MUTED : TRACK_ON) : TRACK_OFF);
        context.method_49601(trackX, trackY, trackW, 10, lit ? ON_EDGE : ROW_EDGE);
        // The 8-pixel knob fills x 11 to 19 of the track when on and 1 to 9 when off, leaving a
        // one-pixel margin at either end.
        int knobX = on ? trackX + 11 : trackX + 1;
        context.method_25294(knobX, trackY + 1, knobX + 8, trackY + 9, muted ? TEXT_DIM : KNOB);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Truncating casts keep the comparisons in whole pixels; with half-open bounds, the
        // 3-pixel gaps between rows match nothing.
        int mx = (int) mouseX;
        int my = (int) mouseY;
        // The row index doubles as the action id: 0 peaceful, 1 onlyPk, 2 builders, while removal
        // below sends 3.
        for (int row = 0; row < 3; row++) {
            int y = this.top + TOGGLES_Y + row * (ROW_H + ROW_GAP);
            if (over(mx, my, this.left + PAD, y, WIDTH - PAD * 2, ROW_H)) {
                // send the flipped value of this row's setting
                boolean value = switch (row) {
                    case 0 -> !this.peaceful;
                    case 1 -> !this.onlyPk;
                    default -> !this.attackBuilders;
                };
                // The local flag stays as it is; the switch flips only when a new state reaches
                // show().
                send(row, value);
                return true;
            }
        }
        if (over(mx, my, this.left + PAD, this.top + REMOVE_Y, WIDTH - PAD * 2, REMOVE_H)) {
            // request removal, then close the panel locally
            send(3, true);
            method_25419();
            return true;
        }
        // Clicks outside every row and the removal control fall through to the default screen
        // handling.
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Packs the current entityId, the action code and the value into one packet per click.
     */
    private void send(int action, boolean value) {
        ClientPlayNetworking.send(new DefenderActionPayload(this.entityId, action, value));
    }

    private boolean over(int mouseX, int mouseY, int x, int y, int w, int h) {
        // Half-open bounds: a point at x + w or y + h is outside, so a 24-high row covers y to y +
        // 23.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    /**
     * Returning false keeps the game running while the panel is open.
     */
    @Override
    public boolean method_25421() {
        return false;
    }
}
