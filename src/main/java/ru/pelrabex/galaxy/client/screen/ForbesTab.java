/*
 * Builds and paints a leaderboard panel from ForbesClientState: either the overall ranking with a
 * clan section, or weekly nomination cards. The view is chosen by a static flag shared by all
 * instances. init(...) adds two tab buttons through the screen callback, clears the draw lists and
 * refills them via top() or week(). render(...) then replays those lists in a fixed order:
 * background painters, the tab widgets, positioned text cells and wrapped lines. Because layout is
 * computed only during init, new data or a new remaining time appears only after init runs again;
 * toggle sets the flag and asks an open GalaxyScreen to refresh.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_5481;

import ru.pelrabex.galaxy.block.ExchangeMarket;
import ru.pelrabex.galaxy.client.ForbesClientState;

@Environment(EnvType.CLIENT)
public final class ForbesTab {

    /**
     * Height of one table row in pixels.
     */
    private static final int ROW = 13;
    /**
     * Text colours are plain RGB, while the fill colours below carry an alpha byte.
     */
    private static final int GOLD = 0xFFD700;
    private static final int GRAY = 0x9A9A9A;
    private static final int WHITE = 0xE6E6E6;
    private static final int DIM = 0xB0B0B8;
    private static final int LABEL = 0x8C93A0;
    /**
     * Indexed by place - 1, for places 1 to 3 only.
     */
    private static final int[] MEDALS = {0xFFD700, 0xC8D0D8, 0xD08A4E};
    private static final int ZEBRA = 0x10FFFFFF;
    private static final int MINE = 0xFF2A2F3A;
    private static final int MINE_STRIPE = 0xFFE3B21C;
    private static final int CARD = 0xF0181A20;
    private static final int CARD_EDGE = 0xFF2E313A;
    private static final int RULE = 0xFF2E313A;

    private final class_327 textRenderer;
    /**
     * bottom is the lowest y the clan section may grow toward.
     */
    private final int x, y, width, bottom;

    @Environment(EnvType.CLIENT)
    private record Cell(class_2561 text, int x, int y, int color, boolean right) {}
    private final List<Cell> cells = new ArrayList<>();
    /**
     * Background painters collected during layout and run first in render, so they sit beneath the
     * text.
     */
    private final List<Consumer<class_332>> under = new ArrayList<>();
    /**
     * Also passed to the screen, and kept here so render draws them itself and the next init can
     * clear them.
     */
    private final List<class_339> widgets = new ArrayList<>();

    public ForbesTab(class_327 textRenderer, int x, int y, int width, int bottom) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.bottom = bottom;
    }

    /**
     * Static, so the chosen view outlives any single instance; toggle sets it before the rebuild.
     */
    private static boolean showWeek = false;

    private static final int TAB_W = 76;

    public void init(Consumer<class_339> screenAdd) {
        widgets.clear();
        Consumer<class_339> add =
                widget -> {
                    screenAdd.accept(widget);
                    widgets.add(widget);
                };
        // The two 76-pixel tabs sit side by side at the right edge (152 = 2 * 76). The tab for the
        // current view is selected, so FlatButton ignores clicks on it.
        add.accept(new FlatButton(x + width - 152, y - 3, TAB_W, 14,
                class_2561.method_43471("galaxy.forbes.week.back"), null, FlatButton.Style.TAB,
                !showWeek, () -> toggle(false)));
        add.accept(new FlatButton(x + width - TAB_W, y - 3, TAB_W, 14,
                class_2561.method_43471("galaxy.forbes.week.open"), null, FlatButton.Style.TAB,
                showWeek, () -> toggle(true)));
        // The lines list is declared further down but is initialised with the instance, so it is
        // ready to clear here.
        cells.clear();
        lines.clear();
        under.clear();
        if (showWeek) week();
        else top();
    }

    private static void toggle(boolean week) {
        showWeek = week;
        // Only an open GalaxyScreen is refreshed; under any other screen the flag changes but
        // nothing is rebuilt.
        if (class_310.method_1551().field_1755 instanceof GalaxyScreen g) g.refresh();
    }

    /**
     * Rebuilds only the overall ranking, adds no buttons and leaves the widget list as it was.
     */
    public void init() {
        cells.clear();
        lines.clear();
        under.clear();
        top();
    }

    private void top() {

        cells.add(new Cell(class_2561.method_43471("galaxy.forbes.title").method_27692(class_124.field_1067),
                x, y, GOLD, false));

        // Until data arrives, only the title and a waiting message are shown.
        if (!ForbesClientState.received()) {
            cells.add(new Cell(class_2561.method_43471("galaxy.forbes.waiting"), x, y + ROW * 2, GRAY, false));
            return;
        }

        // The four numeric columns are right-aligned 56 pixels apart, ending at the right edge.
        // For width 300 they end at x + 132, 188, 244 and 300.
        int colGold = x + width - 168, colExchange = x + width - 112,
                colItems = x + width - 56, colTotal = x + width;
        int nameX = x + 18;
        int header = y + ROW + 4;
        cells.add(new Cell(upper("galaxy.forbes.col.player"), nameX, header, LABEL, false));
        cells.add(new Cell(upper("galaxy.forbes.col.gold"), colGold, header, LABEL, true));
        cells.add(new Cell(upper("galaxy.forbes.col.exchange"), colExchange, header, LABEL, true));
        cells.add(new Cell(upper("galaxy.forbes.col.items"), colItems, header, LABEL, true));
        cells.add(new Cell(upper("galaxy.forbes.col.total"), colTotal, header, LABEL, true));
        int ruleY = header + ROW - 3;
        under.add(c -> c.method_25294(x - 2, ruleY, x + width + 2, ruleY + 1, RULE));
        int row = header + ROW + 1;

        if (ForbesClientState.top().isEmpty())
            row = wrapped(class_2561.method_43471("galaxy.forbes.empty"), row, GRAY);

        // The leader's total, floored at 1, turns each total into a bar share and keeps the
        // division away from zero and negatives.
        double leader = ForbesClientState.top().isEmpty() ? 1
                : Math.max(1, ForbesClientState.top().get(0).total());
        int place = 0;
        for (ForbesClientState.Row e : ForbesClientState.top()) {
            place++;
            rowBackground(row, place, e.me(), e.total() / leader);
            int color = e.me() ? GOLD : WHITE;

            cells.add(new Cell(class_2561.method_43470(place + "."), nameX - 4, row,
                    place <= 3 ? MEDALS[place - 1] : DIM, true));

            int arrowWidth = 0;
            // The change arrow is skipped for deltas below 1 in size. Its right edge sits 30
            // pixels left of the gold column.
            if (Math.abs(e.delta()) >= 1) {
                boolean up = e.delta() > 0;
                String arrow = (up ? "\u25B2" : "\u25BC") + number(Math.abs(e.delta()));
                arrowWidth = textRenderer.method_1727(arrow);
                cells.add(new Cell(class_2561.method_43470(arrow), colGold - 30, row,
                        up ? 0x55FF55 : 0xFF6A6A, true));
            }

            // The name gets the space between nameX and the arrow's left edge, minus a 6-pixel
            // gap; with no arrow, arrowWidth is 0.
            int nameRoom = colGold - 30 - arrowWidth - nameX - 6;
            cells.add(new Cell(class_2561.method_43470(Labels.fit(textRenderer, e.name(), nameRoom)), nameX, row, color, false));

            cells.add(new Cell(class_2561.method_43470(number(e.gold())), colGold, row, e.me() ? GOLD : DIM, true));
            cells.add(new Cell(class_2561.method_43470(number(e.exchange())), colExchange, row, e.me() ? GOLD : DIM, true));
            cells.add(new Cell(class_2561.method_43470(number(e.items())), colItems, row, e.me() ? GOLD : DIM, true));
            cells.add(new Cell(class_2561.method_43470(number(e.total())), colTotal, row, color, true));
            row += ROW;
        }

        // The clan section starts 6 pixels below the last player row and returns the y to continue
        // from.
        row = clanBlock(row + 6);

        class_2561 me = ForbesClientState.place() > 0
                ? class_2561.method_43469("galaxy.forbes.me", ForbesClientState.place(),
                        ForbesClientState.counted(), number(ForbesClientState.myTotal()))
                : class_2561.method_43471("galaxy.forbes.me_uncounted");
        boolean counted = ForbesClientState.place() > 0;
        // Sized to the sentence it carries, not the whole list.
        int meTop = row;
        // The highlight box is sized to the sentence plus 12 pixels, capped at the panel width.
        int meWidth = Math.min(width, textRenderer.method_27525(me) + 12);
        under.add(c -> {
            c.method_25294(x - 2, meTop - 3, x - 2 + meWidth, meTop + ROW - 3, MINE);
            // The stripe is gold when the player is ranked and gray when not.
            c.method_25294(x - 2, meTop - 3, x, meTop + ROW - 3, counted ? MINE_STRIPE : 0xFF4A505C);
        });
        cells.add(new Cell(me, x + 4, meTop, counted ? GOLD : GRAY, false));
        row += ROW + 3;

        wrapped(class_2561.method_43469("galaxy.forbes.rate",
                number(ForbesClientState.rate())), row, GRAY);
    }

    private void rowBackground(int row, int place, boolean mine, double share) {
        // The background spans row - 2 to row + 11. The bar share is clamped to 0..1 and scaled to
        // the full highlight span of width + 4; with width 300 and share 0.5, that gives 152.
        int top = row - 2, end = row + ROW - 2;
        int barWidth = (int) Math.round((width + 4) * Math.max(0, Math.min(1, share)));
        under.add(c -> {
            // The player's own row gets the highlight and stripe, other even places get zebra
            // shading, and every row gets a bar along its last pixel line that is stronger for the
            // player's own row.
            if (mine) {

                c.method_25294(x - 2, top, x + width + 2, end, MINE);
                c.method_25294(x - 2, top, x, end, MINE_STRIPE);
            } else if (place % 2 == 0) {
                c.method_25294(x - 2, top, x + width + 2, end, ZEBRA);
            }

            c.method_25294(x - 2, end - 1, x - 2 + barWidth, end,
                    mine ? 0x88FFD700 : 0x40FFD700);
        });
    }

    private int clanBlock(int row) {
        var clans = ForbesClientState.clans();
        // The section is skipped when there are no clans, or when there is no room for the heading
        // plus one row; the row is then returned unchanged.
        if (clans.isEmpty() || row + ROW * 2 > bottom) return row;

        class_2561 label = upper("galaxy.forbes.clans");
        cells.add(new Cell(label, x, row, LABEL, false));
        int ruleY = row + 4;
        // The rule starts 5 pixels right of the heading text and runs to the right edge at the
        // heading's mid-height.
        int ruleX = x + textRenderer.method_27525(label) + 5;
        under.add(c -> c.method_25294(ruleX, ruleY, x + width + 2, ruleY + 1, RULE));
        row += ROW + 1;

        int colMembers = x + width - 56, colTotal = x + width, nameX = x + 18;
        // Safe to read the first clan, because the empty case returned above.
        double leader = Math.max(1, clans.get(0).total());
        int place = 0;
        for (var clan : clans) {
            // Rows stop once they would come within 38 pixels of bottom, leaving room for the
            // lines top() adds afterwards.
            if (row + ROW > bottom - 38) break;
            place++;
            rowBackground(row, place, clan.me(), clan.total() / leader);
            int color = clan.me() ? GOLD : WHITE;
            cells.add(new Cell(class_2561.method_43470(place + "."), nameX - 4, row,
                    place <= 3 ? MEDALS[place - 1] : DIM, true));
            String name = "[" + clan.tag() + "] " + clan.name();
            cells.add(new Cell(class_2561.method_43470(
                    Labels.fit(textRenderer, name, colMembers - nameX - 40)), nameX, row, color, false));
            cells.add(new Cell(class_2561.method_43469("galaxy.forbes.clan.members",
                    clan.members(), clan.size()), colMembers, row, clan.me() ? GOLD : DIM, true));
            cells.add(new Cell(class_2561.method_43470(number(clan.total())), colTotal, row, color, true));
            row += ROW;
        }
        return row + 6;
    }

    private void week() {
        var week = ForbesClientState.week();
        // left can be negative; timeLeft clamps it. An endsAt of zero or less selects the idle
        // title.
        long left = week.endsAt() - System.currentTimeMillis();
        class_2561 title = week.endsAt() <= 0
                ? class_2561.method_43471("galaxy.forbes.week.title_idle")
                : class_2561.method_43469("galaxy.forbes.week.title", timeLeft(left));
        cells.add(new Cell(title.method_27661().method_27692(class_124.field_1067), x, y, GOLD, false));

        int row = y + ROW + 4;
        // The waiting text is shown when no data has arrived yet or the week has no nominations.
        if (!ForbesClientState.received() || week.nominations().isEmpty()) {

            wrapped(class_2561.method_43471("galaxy.forbes.waiting"), row, GRAY);
            return;
        }

        row = wrapped(class_2561.method_43469("galaxy.forbes.week.prize",
                money(week.prize())), row, GRAY) + 6;

        // Three equal cards separated by two 6-pixel gaps: for width 300, each column is (300 -
        // 12) / 3 = 96, so the cards start at x, x + 102 and x + 204.
        int gap = 6, column = (width - gap * 2) / 3, cardTop = row, cardHeight = 105;
        // At most three nominations are shown.
        for (int i = 0; i < week.nominations().size() && i < 3; i++) {
            var nom = week.nominations().get(i);
            int cardLeft = x + i * (column + gap);
            int left0 = cardLeft + 6, right0 = cardLeft + column - 5;
            under.add(c -> {
                c.method_25294(cardLeft, cardTop, cardLeft + column, cardTop + cardHeight, CARD);
                c.method_49601(cardLeft, cardTop, column, cardHeight, CARD_EDGE);
                c.method_25294(cardLeft, cardTop, cardLeft + 2, cardTop + cardHeight, MINE_STRIPE);
            });
            int line = cardTop + 6;
            // The heading key is built from the nomination kind.
            cells.add(new Cell(upper("galaxy.forbes.week." + nom.kind()), left0, line, LABEL, false));
            line += ROW + 2;

            if (nom.top().isEmpty()) {
                cells.add(new Cell(class_2561.method_43471("galaxy.forbes.week.nobody"), left0, line, GRAY, false));
            }

            int place = 0;
            for (var entry : nom.top()) {
                place++;
                String value = score(nom.kind(), entry.score());
                // The name gets the card's inner width minus the score's width and 16 pixels for
                // the place number and gaps.
                int room = right0 - left0 - textRenderer.method_1727(value) - 16;
                int at = line + (place - 1) * ROW;
                cells.add(new Cell(class_2561.method_43470(place + "."), left0 + 10, at,
                        place <= 3 ? MEDALS[place - 1] : DIM, true));
                cells.add(new Cell(class_2561.method_43470(
                        Labels.fit(textRenderer, entry.name(), room)),
                        left0 + 13, at, entry.me() ? GOLD : WHITE, false));
                cells.add(new Cell(class_2561.method_43470(value), right0, at,
                        entry.me() ? GOLD : DIM, true));
            }
            // A fixed advance of five rows puts the player's own line at the same height in every
            // card, whatever the entry count.
            line += ROW * 5 + 4;
            class_2561 mine = nom.place() > 0
                    ? class_2561.method_43469("galaxy.forbes.week.mine", score(nom.kind(), nom.mine()), nom.place())
                    : class_2561.method_43471("galaxy.forbes.week.mine_none");
            // line is copied because it is reassigned, and a lambda may capture only effectively
            // final locals.
            int mineY = line, mineColumn = column;
            under.add(c -> c.method_25294(cardLeft + 3, mineY - 3, cardLeft + mineColumn - 1, mineY - 2, RULE));
            // The own-result text is flattened to a string and fitted to the card's inner width,
            // which drops its styling.
            cells.add(new Cell(class_2561.method_43470(Labels.fit(textRenderer, mine.getString(), right0 - left0)), left0,
                    line, nom.place() > 0 ? GOLD : GRAY, false));
        }
        row = cardTop + cardHeight + 8;

        if (!week.clan().isEmpty()) {
            row = wrapped(class_2561.method_43469("galaxy.forbes.week.clan", week.clan(),
                    number(week.clanBlocks())), row, WHITE);
        }
        wrapped(class_2561.method_43471("galaxy.forbes.week.note"), row + 2, GRAY);
    }

    private static class_2561 upper(String key) {
        // Uppercasing with Locale.ROOT keeps the result independent of the default locale's case
        // rules.
        return class_2561.method_43470(class_2561.method_43471(key).getString().toUpperCase(Locale.ROOT));
    }

    private static String score(String kind, long value) {
        // "earn" scores are stored in hundredths: 12345 becomes number(123.45), which gives
        // "123$".
        return "earn".equals(kind) ? number(value / 100.0) + "$" : number(value);
    }

    private static String money(double value) {
        // Whole values print without decimals and others with two: 250.0 gives "250", and 12.5
        // gives "12.50".
        return String.format(Locale.ROOT, value == Math.rint(value) ? "%.0f" : "%.2f", value);
    }

    private static class_2561 timeLeft(long ms) {
        // From a full day upward, the time is shown as days and remaining hours. 3000 minutes
        // gives 2 days and 120 / 60 = 2 hours. Shorter spans pass the original ms to
        // ExchangeMarket.duration.
        long minutes = Math.max(0, ms) / 60000L;
        if (minutes >= 1440)
            return class_2561.method_43469("galaxy.forbes.week.dh", minutes / 1440, minutes % 1440 / 60);
        return ExchangeMarket.duration(ms);
    }

    private int wrapped(class_2561 text, int row, int color) {
        // Wraps the text to the panel width at 10 pixels per line and returns the y below the last
        // line.
        for (var line : textRenderer.method_1728(text, width)) {
            lines.add(new WrappedLine(line, x, row, color));
            row += 10;
        }
        return row;
    }

    @Environment(EnvType.CLIENT)
    private record WrappedLine(class_5481 text, int x, int y, int color) {}
    private final List<WrappedLine> lines = new ArrayList<>();

    private static String number(double value) {
        // Rounds, groups thousands and swaps the commas for spaces: 1234567.4 gives "1 234 567".
        return String.format(Locale.ROOT, "%,d", Math.round(value)).replace(',', ' ');
    }

    public void render(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        // The draw order matters: backgrounds first, then widgets, cells and wrapped lines, so
        // nothing painted in under covers text.
        for (var paint : under) paint.accept(context);

        for (var widget : widgets) widget.method_25394(context, mouseX, mouseY, deltaTicks);
        for (var cell : cells) {
            int drawX = cell.right() ? cell.x() - textRenderer.method_27525(cell.text()) : cell.x();
            context.method_51439(textRenderer, cell.text(), drawX, cell.y(), cell.color(), false);
        }
        for (var line : lines) {
            context.method_51430(textRenderer, line.text(), line.x(), line.y(), line.color(), false);
        }
    }
}
