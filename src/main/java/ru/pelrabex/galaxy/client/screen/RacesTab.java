package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_5481;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.race.OperationRecipes;
import ru.pelrabex.galaxy.race.Race;

/**
 * The Races tab - a selector of every race and, for the selected one, the
 * player's resource meter (when it is their own race), its strengths and
 * weaknesses, and what operating it takes.
 *
 * The content under the selector scrolls; the selector and header stay put.
 */
@Environment(EnvType.CLIENT)
public final class RacesTab {

    /**
     * Strengths and weaknesses per race, by count. The names live in the lang
     * file (galaxy.race.<id>.plus.N / minus.N); these say how many there are.
     */
    private static final int[] PROS = {3, 7, 7, 10, 8, 17, 13};
    /**
     * Both arrays are read by race ordinal, so they need one entry per race, in declaration order.
     * A count of 0, as for the first race's cons, hides that card.
     */
    private static final int[] CONS = {0, 7, 5, 6, 4, 5, 5};

    private static final int LINE = 10;
    private static final int PAD = 6;
    private static final int GAP = 6;
    private static final int STRIPE = 2;
    private static final int INDENT = 8;
    private static final int ITEM_GAP = 5;

    private static final int CARD = -266855904;
    private static final int CARD_EDGE = -13749958;
    private static final int LABEL = -7564384;
    private static final int TEXT = -1907480;
    private static final int MUTED = -6643544;
    private static final int RULE = -14473683;
    private static final int ACCENT_RESOURCE = -11553831;   // Resource
    private static final int ACCENT_PROS = -10497142;       // Advantages
    private static final int ACCENT_CONS = -2074033;        // Disadvantages
    private static final int ACCENT_OPERATION = -1854948;   // Operation

    /** Tint for the numbers in the pros list. */
    private static final int NUMBER_PROS = 8250280;

    /** Tint for the numbers in the cons list. */
    private static final int NUMBER_CONS = 15769760;

    /** A quantity inside a sentence - optional sign, decimals, a range and a percent. */
    private static final Pattern NUMBER_PATTERN =
            Pattern.compile("(?<![\\p{L}\\d])[+\u2212]?\\d+(?:[.,]\\d+)?(?:[\u2013-]\\d+)?%?");

    /** Kept across the rebuilds that picking a race makes. */
    private static Race selected = null;

    /**
     * Static, like the selection, so the scroll position survives the tab being rebuilt.
     */
    private static int scroll = 0;
    private int contentHeight;

    private final class_327 textRenderer;
    private final int x;
    private final int y;
    private final int width;
    private final int bottom;
    private final int viewTop;

    private final List<Consumer<class_332>> fixed = new ArrayList<>();
    /**
     * The drawing is kept in three layers. Cards go under the widgets, and text goes over them, so
     * item icons sit between the card and its labels.
     */
    private final List<Consumer<class_332>> under = new ArrayList<>();   // card backgrounds
    private final List<Consumer<class_332>> over = new ArrayList<>();    // text, marks and rules, on top of the widgets
    private final List<class_339> widgets = new ArrayList<>();

    public RacesTab(class_327 textRenderer, int x, int y, int width, int bottom) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.bottom = bottom;
        // The scrolled view starts below the selector row, the padding and the 16-pixel header.
        this.viewTop = y + RaceIconButton.SIZE + PAD + 16;
    }

    /** Forgets the selection and the scroll. */
    public static void reset() {
        selected = null;
        scroll = 0;
    }

    /** Opens the tab on a race at its next build. */
    public static void show(Race race) {
        pending = race;
    }

    /**
     * Set by show and taken by the next init, which then clears it.
     */
    private static Race pending = null;

    public void init(Consumer<class_339> screenAdd) {
        fixed.clear();
        under.clear();
        over.clear();
        widgets.clear();
        Consumer<class_339> add = widget -> {
            screenAdd.accept(widget);
            widgets.add(widget);
        };

        // A race asked for through show wins over the remembered selection and starts at the top.
        if (pending != null) {
            selected = pending;
            pending = null;
            scroll = 0;
        }
        // With nothing chosen yet the tab opens on the player's own race.
        if (selected == null) selected = GalaxyClientState.state().race();
        Race current = GalaxyClientState.state().race();
        boolean own = selected == current;

        // The selector - one button per race, the current one framed.
        int slot = width / Race.values().length;
        int i = 0;
        for (Race race : Race.values()) {
            Race target = race;
            add.accept(new RaceIconButton(x + i * slot, y, race, race == selected,
                    race == current, () -> select(target)));
            i++;
        }

        // The selected header: the name, and whether it is the player's own.
        int headerY = y + RaceIconButton.SIZE + PAD;
        class_2561 title = class_2561.method_43471("galaxy.race." + selected.id()).method_27661()
                .method_27692(class_124.field_1067);
        fixed.add(c -> c.method_51439(textRenderer, title, x, headerY + 2, own ? 0xFF55FF55 : -10138, false));

        class_2561 chip = class_2561.method_43471(own ? "galaxy.race.yours" : "galaxy.race.other_chip");
        int chipW = textRenderer.method_27525(chip) + 6;
        int chipBg = own ? -13730481 : -14012614;
        int chipFg = own ? -1 : -5326908;
        fixed.add(c -> {
            c.method_25294(x + width - chipW, headerY, x + width, headerY + 11, chipBg);
            c.method_51439(textRenderer, chip, x + width - chipW + 3, headerY + 2, chipFg, false);
        });

        // The cards, laid out top to bottom and shifted by the scroll.
        int cardX = x + STRIPE + PAD;
        int innerW = width - STRIPE - PAD * 2;
        // Every card's y is pre-shifted by the scroll, so scrolling means rebuilding the tab.
        int cy = viewTop - scroll;

        if (own) {
            cy = resource(cardX, innerW, cy);
        }
        List<class_2561> pros = lines(selected, "plus", PROS[selected.ordinal()]);
        if (!pros.isEmpty()) {
            cy = list(class_2561.method_43471("galaxy.race.section.pros"), pros, ACCENT_PROS,
                    NUMBER_PROS, cardX, innerW, cy);
        }
        List<class_2561> cons = lines(selected, "minus", CONS[selected.ordinal()]);
        if (!cons.isEmpty()) {
            cy = list(class_2561.method_43471("galaxy.race.section.cons"), cons, ACCENT_CONS,
                    NUMBER_CONS, cardX, innerW, cy);
        }

        // How to operate - the conditions, then the biocard and components the operation takes.
        int startY = cy;
        cy = label(class_2561.method_43471("galaxy.race.how"), cardX, cy + PAD);
        cy = wrapped(class_2561.method_43471("galaxy.race.how.conditions"), cardX, cy, innerW, MUTED) + 4;
        int iconW = 22;
        // At least one icon a row, so the row and column maths never divide by zero on a narrow
        // tab.
        int perRow = Math.max(1, innerW / iconW);
        List<class_1799> items = new ArrayList<>();
        items.add(new class_1799(GalaxyItems.biocardFor(selected)));
        for (Map.Entry<class_1792, Integer> entry : OperationRecipes.componentsFor(selected).entrySet()) {
            items.add(new class_1799(entry.getKey(), entry.getValue()));
        }
        for (int n = 0; n < items.size(); n++) {
            int col = n % perRow;
            int row = n / perRow;
            addIcon(add, cardX + col * iconW, cy + row * iconW, items.get(n));
        }
        // Ceiling division: 5 items at 3 a row take 2 rows, so 44 pixels.
        cy += ((items.size() + perRow - 1) / perRow) * iconW;
        cy = card(startY, cy + PAD - STRIPE, ACCENT_OPERATION);

        // The scrollable span; the scroll is kept within it.
        contentHeight = cy - PAD + scroll - viewTop;
        // Clamps a scroll left over from an earlier, taller build so it cannot run past the end.
        scroll = Math.min(scroll, Math.max(0, contentHeight - (bottom - viewTop)));
    }

    /** An item icon; the mod's own items open their Wiki page when pressed. */
    private void addIcon(Consumer<class_339> add, int ix, int iy, class_1799 stack) {
        // Widgets are not clipped like the drawn layers, so any icon not wholly inside the view is
        // left out. A partly visible icon stays out until it fits.
        if (iy < viewTop || iy + 20 > bottom) {
            return;   // outside the view until it scrolls into reach
        }
        class_1792 item = stack.method_7909();
        // Only items whose registry namespace is galaxy-mod open a Wiki page. Others get a press
        // that does nothing.
        boolean ours = class_7923.field_41178.method_10221(item).method_12836().equals("galaxy-mod");
        add.accept(new ItemIconButton(ix, iy, stack, false,
                ours ? () -> WikiTab.openItem(item) : () -> {}));
    }

    private static List<class_2561> lines(Race race, String prefix, int count) {
        List<class_2561> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Keys are numbered from 0, so a count of N reads .0 to .N-1.
            out.add(class_2561.method_43471("galaxy.race." + race.id() + "." + prefix + "." + i));
        }
        return out;
    }

    /** The player's own race resource meter - what it is measured in is the race's. */
    private int resource(int cx, int cw, int cy) {
        GalaxyPlayerState state = GalaxyClientState.state();
        int value;
        int max;
        String key;
        int color;
        switch (state.race()) {
            // Blood is stored in halves, so a stored 20 shows as 10 / 10.
            case VAMPIRE -> { value = state.vampireBlood() / 2; max = 10; key = "galaxy.stats.blood"; color = -3656644; }
            case AMPHIBIAN -> { value = state.amphibianMoisture(); max = 20; key = "galaxy.stats.moisture"; color = 0xFF55AAFF; }
            case T800 -> { value = state.t800BatteryPercent(); max = 100; key = "galaxy.stats.battery"; color = ACCENT_OPERATION; }
            // Races without a meter add no card and leave the layout position unchanged.
            default -> { return cy; }
        }

        int top = cy;
        cy += PAD;
        String name = class_2561.method_43471(key).getString().toUpperCase(Locale.ROOT);
        String figure = value + " / " + max;
        int by = cy;
        // The fill is capped at the full width when the value exceeds max. With cw 200 and 10 of
        // 20 it is 100 pixels.
        int fill = max <= 0 ? 0 : Math.round(cw * Math.min(1f, value / (float) max));
        over.add(c -> {
            c.method_51433(textRenderer, name, cx, by, LABEL, false);
            c.method_51433(textRenderer, figure, cx + cw - textRenderer.method_1727(figure), by, TEXT, false);
            c.method_25294(cx, by + 12, cx + cw, by + 17, -14012614);
            c.method_25294(cx, by + 12, cx + fill, by + 17, color);
        });
        cy += 17;
        // The card's bottom edge is one pixel below the bar plus padding. The card also takes its
        // accent colour from the meter.
        return card(top, cy + PAD - 1, color);
    }

    /** One accented list, its numbers tinted. */
    private int list(class_2561 title, List<class_2561> items, int accent, int numbers,
                     int cx, int cw, int cy) {
        int top = cy;
        cy = label(title, cx, cy + PAD);
        boolean firstItem = true;
        for (class_2561 item : items) {
            if (!firstItem) {
                // A thin rule between entries.
                int divider = cy + 2;
                over.add(c -> c.method_25294(cx + INDENT, divider, cx + cw, divider + 1, RULE));
                // A divider plus 5 pixels goes only between entries, never before the first.
                cy += 5;
            }
            firstItem = false;
            int mark = cy;
            over.add(c -> c.method_25294(cx + 1, mark + 3, cx + 4, mark + 6, accent));
            cy = wrapped(styled(item, numbers), cx + INDENT, cy, cw - INDENT, TEXT);
        }
        return card(top, cy + PAD - STRIPE, accent);
    }

    /**
     * Tints the numbers in a line. The "+"/"−" a row opens with is dropped: the
     * bullet already carries the meaning.
     */
    private static class_2561 styled(class_2561 item, int color) {
        String value = item.getString();
        // Only the sign followed by a space is stripped. A number such as "+5%" at the start keeps
        // its sign and is tinted as a whole.
        if (value.startsWith("+ ") || value.startsWith("- ") || value.startsWith("\u2212 ")) {
            value = value.substring(2);
        }
        class_5250 out = class_2561.method_43473();
        Matcher match = NUMBER_PATTERN.matcher(value);
        int at = 0;
        while (match.find()) {
            // Text between matches is kept unstyled, so the line reads the same with only the
            // numbers recoloured.
            if (match.start() > at) {
                out.method_10852(class_2561.method_43470(value.substring(at, match.start())));
            }
            out.method_10852(class_2561.method_43470(match.group())
                    .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(color))));
            at = match.end();
        }
        if (at < value.length()) {
            out.method_10852(class_2561.method_43470(value.substring(at)));
        }
        return out;
    }

    /**
     * Queues the card's background and returns where the next card starts, GAP pixels below.
     */
    private int card(int top, int bottomEdge, int accent) {
        under.add(c -> {
            c.method_25294(x, top, x + width, bottomEdge, CARD);
            c.method_49601(x, top, width, bottomEdge - top, CARD_EDGE);
            c.method_25294(x, top, x + STRIPE, bottomEdge, accent);
        });
        return bottomEdge + GAP;
    }

    private int label(class_2561 label, int cx, int cy) {
        String plain = label.getString().toUpperCase(Locale.ROOT);
        over.add(c -> c.method_51433(textRenderer, plain, cx, cy, LABEL, false));
        return cy + LINE + 2;
    }

    private int wrapped(class_2561 text, int tx, int ty, int tw, int color) {
        for (class_5481 row : textRenderer.method_1728(text, tw)) {
            int lineY = ty;
            // Each row captures its own y, because ty keeps moving after the lambda is made.
            over.add(c -> c.method_51430(textRenderer, row, tx, lineY, color, false));
            ty += LINE;
        }
        return ty;
    }

    private static void select(Race race) {
        selected = race;
        scroll = 0;
        // Picking a race rebuilds the open screen, which calls init again with the new selection.
        refresh();
    }

    private static void refresh() {
        if (class_310.method_1551().field_1755 instanceof GalaxyScreen screen) {
            screen.refresh();
        }
    }

    public void render(class_332 context, int mouseX, int mouseY, float delta) {
        for (Consumer<class_332> part : fixed) part.accept(context);

        // Clipped to the view, so cards scrolled past the top don't cover the header.
        context.method_44379(x, viewTop, x + width, bottom);
        for (Consumer<class_332> part : under) part.accept(context);
        context.method_44380();
        for (class_339 widget : widgets) widget.method_25394(context, mouseX, mouseY, delta);
        context.method_44379(x, viewTop, x + width, bottom);
        for (Consumer<class_332> part : over) part.accept(context);
        context.method_44380();

        // Where in the content we are - only worth drawing when there is more to see.
        int viewHeight = this.bottom - viewTop;
        if (contentHeight > viewHeight) {
            int trackX = x + width + 2;
            // The thumb is scaled to the visible share, with at least 12 pixels. A view of 100 on
            // content of 400 gives 25.
            int thumb = Math.max(12, viewHeight * viewHeight / contentHeight);
            int range = viewHeight - thumb;
            // The divisor is at least 1, which guards the case where the content barely exceeds
            // the view.
            int offset = range * scroll / Math.max(1, contentHeight - viewHeight);
            context.method_25294(trackX, viewTop, trackX + 2, this.bottom, -14474454);
            context.method_25294(trackX, viewTop + offset, trackX + 2, viewTop + offset + thumb, -9539974);
        }
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        // The extra 6 pixels take in the scrollbar track to the right of the tab.
        if (mouseX < x || mouseX > x + width + 6
                || mouseY < viewTop || mouseY > bottom) {
            return false;
        }
        int viewHeight = bottom - viewTop;
        if (contentHeight <= viewHeight) {
            return false;
        }
        // 12 pixels a notch.
        int next = Math.clamp(scroll - (int) Math.round(amount * 12.0), 0,
                contentHeight - viewHeight);
        if (next == scroll) {
            return true;   // at the end - the wheel is still consumed
        }
        scroll = next;
        refresh();
        return true;
    }
}
