/*
 * Client screen for the exchange: a strip of top movers, a price table you can sort, filter and
 * search, and a second tab with the trade feed. Setup lays out fixed column edges and widgets.
 * rebuild then turns ExchangeClientState's board and trades into the shown id list, the movers and
 * the feed list. Render reads only those lists, plus the click extents it records for the
 * headings. Sort column, direction, filter and tab live in static fields, so they outlast a single
 * screen. Opened with an ExchangeHandledScreen parent it can sell the held stack and returns to
 * that parent on close; opened through viewOnly it only browses and returns to the given screen.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_156;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2815;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_746;
import net.minecraft.class_7919;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.ExchangeMarket;
import ru.pelrabex.galaxy.client.ExchangeClientState;
import ru.pelrabex.galaxy.client.ExchangeSellPreview;
import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.net.ExchangePricesPayload;
import ru.pelrabex.galaxy.net.ExchangeRequestPricesPayload;
import ru.pelrabex.galaxy.net.ExchangeSellHeldPayload;
import ru.pelrabex.galaxy.net.RequestSyncPayload;
import ru.pelrabex.galaxy.screen.ExchangeScreenHandler;

/**
 * The trading floor: the price board with its movers strip, and the trade feed.
 */
@Environment(EnvType.CLIENT)
public class ExchangeScreen extends class_437 {

    /**
     * Vertical offsets below are measured from panelY: the movers strip at 24, the sell, filter
     * and search row at 46, the column headings at 72 and the first row at 86. Each row is 20
     * pixels tall.
     */
    private static final int ROW_HEIGHT = 20;
    private static final int PAD = 8;
    private static final int STRIP_Y = 24;
    private static final int TOOLS_Y = 46;
    private static final int HEADER_Y = 72;
    private static final int LIST_Y = 86;
    /**
     * SPARK_W is the width of the sparkline column; MOVERS is how many gainers, and separately how
     * many losers, the strip asks for.
     */
    private static final int SPARK_W = 44;
    private static final int MOVERS = 3;
    /** How long a row stays tinted after the view jumps to it. */
    private static final long HIGHLIGHT_MS = 2000;

    /**
     * ARGB colours shared by rows, strip and feed; the full alpha keeps text and fills opaque.
     */
    private static final int GREEN = 0xFF77DD77;
    private static final int RED = 0xFFFF7777;
    private static final int GREY = 0xFF8A8A8A;
    private static final int GOLD = 0xFFFFCC66;

    /**
     * Column order matters: ordinal indexes the right, headerLeft and headerRight arrays, and
     * drawHeader walks values() in this order.
     */
    @Environment(EnvType.CLIENT)
    private enum Column {
        ITEM("galaxy.exchange.col.item"),
        SELL("galaxy.exchange.col.sell"),
        BUY("galaxy.exchange.col.buy"),
        CHANGE("galaxy.exchange.col.change"),
        STOCK("galaxy.exchange.col.stock"),
        VOLUME("galaxy.exchange.col.volume"),
        CHART("galaxy.exchange.col.chart");

        /**
         * Translation key of the heading text, which is upper-cased when drawn.
         */
        final String key;
        Column(String key) { this.key = key; }
    }

    /** What an entry in a strip remembers, to hover it and to jump from it. */
    @Environment(EnvType.CLIENT)
    private record Mover(String id, class_1792 item, double change, int x, int width) {}

    /**
     * Row filter for the board only; the feed ignores it, and rebuild makes its button inactive
     * while the feed shows.
     */
    @Environment(EnvType.CLIENT)
    private enum Filter {
        ALL("galaxy.exchange.filter.all"),
        TRADED("galaxy.exchange.filter.traded"),
        MINE("galaxy.exchange.filter.mine");

        final String key;
        Filter(String key) { this.key = key; }

        /**
         * Cycles ALL, TRADED, MINE, and the modulo wraps it back to ALL.
         */
        Filter next() { return values()[(ordinal() + 1) % values().length]; }
    }

    /** Column and direction persist for the session. */
    private static Column sortBy = Column.SELL;
    /**
     * These are static, so every ExchangeScreen instance shares them and they keep their values
     * from one opening to the next.
     */
    private static boolean descending = true;
    private static Filter filter = Filter.ALL;
    /** Which board is shown — it persists, so reopening remembers. */
    private static boolean showFeed;

    /** Widths of the filter button and of the board/feed tabs. */
    private static final int FILTER_W = 84;
    private static final int FEED_W = 64;

    /**
     * Panel rectangle and list geometry, recomputed from the current window size each time setup
     * runs.
     */
    private int panelX, panelY, panelWidth, panelHeight;
    private int listTop, listBottom, visibleRows;

    /**
     * Index of the first row drawn; rebuild, jump and the wheel handler keep it within 0 to rows()
     * minus visibleRows.
     */
    private int scroll;

    /**
     * Left edge of the sparkline; the chart column's right edge is this plus SPARK_W.
     */
    private int chartLeft;
    /**
     * Text extents of each heading from the last frame drawHeader painted. The click handler tests
     * against them, so they include the arrow suffix on the sorted column.
     */
    private final int[] headerLeft = new int[Column.values().length];
    private final int[] headerRight = new int[Column.values().length];
    /** The button kept here so its label can follow whatever you are holding. */
    private class_339 sellButton;
    /**
     * Kept as a field so its own click action can relabel it after cycling the filter.
     */
    private class_339 filterButton;
    /**
     * Right edge of the sell button and of the view-only note, 6 pixels left of the filter button.
     */
    private int toolsRight;

    /** The board rows that pass the filter and the search, in sort order. */
    private final List<String> shown = new ArrayList<>();
    /** How much of each item rides in your inventory, by registry id. */
    private final Map<String, Integer> owned = new HashMap<>();
    /**
     * Time, on the clock of class_156.method_658, before which recountOwned skips its scan.
     */
    private long nextRecount;
    /**
     * Refilled by movers on each rebuild; the x positions are absolute, so click and hover tests
     * need no further layout.
     */
    private final List<Mover> gainers = new ArrayList<>();
    private final List<Mover> losers = new ArrayList<>();
    /**
     * Left edge of the losers half of the strip, set by movers.
     */
    private int losersX;
    /** The row lit for a moment after a jump, and when it goes dark. */
    private String highlight;
    private long highlightUntil;
    /** Right edges of the columns. */
    private final int[] right = new int[Column.values().length];
    /**
     * Names on board rows are cut by Labels.fit so they end before this x.
     */
    private int nameRight;
    // Trade feed — shown in place of the board when showFeed is on.
    private final List<ExchangePricesPayload.Deal> feed = new ArrayList<>();
    /**
     * Created on the first setup and reused on later ones, where it is only moved and resized.
     */
    private class_342 search;

    /**
     * Null in view-only mode; selling, the tray lookup and the handler teardown on removal all
     * test for this.
     */
    private final ExchangeHandledScreen parent;

    /** In view-only mode, the screen to return to. */
    private final class_437 back;

    /**
     * Private: callers go through the constructor below or through viewOnly.
     */
    private ExchangeScreen(ExchangeHandledScreen parent, class_437 back) {
        super(class_2561.method_43471("galaxy.exchange.title"));
        this.parent = parent;
        this.back = back;
    }

    /**
     * Handled mode: the sell button is added and closing can return to the parent.
     */
    public ExchangeScreen(ExchangeHandledScreen parent) {
        this(parent, null);
    }

    /**
     * Browse mode: no exchange handler behind it. Asks the server for a fresh sync
     * and fresh prices.
     */
    public static ExchangeScreen viewOnly(class_437 back) {
        // Both requests go out before the screen exists. The board may still be empty at first,
        // and render shows the waiting note until prices arrive.
        ClientPlayNetworking.send(new RequestSyncPayload());
        ClientPlayNetworking.send(new ExchangeRequestPricesPayload());
        return new ExchangeScreen(null, back);
    }

    /** Recalculates the board without re-running init. */
    public void refresh() { rebuild(); }

    /**
     * Derives all geometry from field_22789 and field_22790 and adds the widgets. It can run more
     * than once per instance, which is why search is reused rather than created again.
     */
    @Override
    protected void method_25426() {
        // The panel is capped at 480 by 440 and otherwise keeps a 10 pixel margin, centred. With a
        // 440 tall panel the rows span 432 minus 86 = 346 pixels, which gives 17 visible rows of
        // 20.
        panelWidth = Math.min(480, field_22789 - 20);
        panelHeight = Math.min(440, field_22790 - 20);
        panelX = (field_22789 - panelWidth) / 2;
        panelY = (field_22790 - panelHeight) / 2;
        listTop = panelY + LIST_Y;
        listBottom = panelY + panelHeight - PAD;
        // At least one row, so the scroll clamps and the scrollbar maths never work with zero.
        visibleRows = Math.max(1, (listBottom - listTop) / ROW_HEIGHT);

        // Columns anchor from the right; the name takes what is left.
        final int right = panelX + panelWidth - PAD - 6;
        // With panelX at 0 and a width of 480, the right edges come out as chart 466, volume 414,
        // stock 370, change 322, buy 268 and sell 216, and names end at 158.
        chartLeft = right - SPARK_W;
        this.right[Column.CHART.ordinal()] = right;
        this.right[Column.VOLUME.ordinal()] = chartLeft - 8;
        this.right[Column.STOCK.ordinal()] = this.right[Column.VOLUME.ordinal()] - 44;
        this.right[Column.CHANGE.ordinal()] = this.right[Column.STOCK.ordinal()] - 48;
        this.right[Column.BUY.ordinal()] = this.right[Column.CHANGE.ordinal()] - 54;
        this.right[Column.SELL.ordinal()] = this.right[Column.BUY.ordinal()] - 52;
        this.nameRight = this.right[Column.SELL.ordinal()] - 58;

        // Sell leaves room for the filter toggle and the search box.
        int searchWidth = 120;
        // In the same example, search starts at 352, the filter at 262, and the sell button ends
        // at 256.
        int filterX = panelX + panelWidth - PAD - searchWidth - 6 - FILTER_W;
        toolsRight = filterX - 6;

        // Selling needs the parent's handler, so browse mode gets no sell button, and render
        // writes the view-only note in its place.
        if (parent != null) {
            sellButton = new FlatButton(panelX + PAD, panelY + TOOLS_Y,
                    toolsRight - (panelX + PAD), 18,
                    class_2561.method_43471("galaxy.exchange.sell")
                            .method_27661()
                            .method_27694(st -> st.method_36139(0x55FF55)), null,
                    FlatButton.Style.SOLID, false,
                    () -> ClientPlayNetworking.send(new ExchangeSellHeldPayload()));
            method_37063(sellButton);
        }

        // Two tabs where the title ends.
        int titleWidth = field_22793.method_27525(
                class_2561.method_43470(field_22785.getString())
                        .method_27692(class_124.field_1067));
        // The tabs start 10 pixels past the bold title, so they clear it whatever the title's
        // translated length.
        int tabX = panelX + PAD + titleWidth + 10;
        // Board tab. Each tab reads its selected flag from showFeed only when it is built here.
        // That is why each tab's action flips showFeed, resets scroll and then calls method_41843.
        method_37063(new FlatButton(tabX, panelY + 4, FEED_W, 14,
                class_2561.method_43471("galaxy.exchange.feed.back"), null,
                FlatButton.Style.TAB, !showFeed, () -> {
                    showFeed = false;
                    scroll = 0;
                    method_41843();
                }));
        FlatButton feedBtn = new FlatButton(tabX + FEED_W, panelY + 4, FEED_W, 14,
                class_2561.method_43471("galaxy.exchange.feed.button"), null,
                FlatButton.Style.TAB, showFeed, () -> {
                    showFeed = true;
                    scroll = 0;
                    method_41843();
                });
        feedBtn.method_47400(class_7919.method_47407(
                class_2561.method_43469("galaxy.exchange.feed.hint", 20)));
        method_37063(feedBtn);

        // Cycles through Filter.next and resets scroll, because the old position may lie past the
        // end of the new list.
        filterButton = new FlatButton(filterX, panelY + TOOLS_Y, FILTER_W, 18,
                class_2561.method_43471(filter.key), null,
                FlatButton.Style.SOLID, false, () -> {
                    filter = filter.next();
                    filterButton.method_25355(
                            class_2561.method_43471(filter.key));
                    scroll = 0;
                    rebuild();
                });
        filterButton.method_47400(class_7919.method_47407(
                class_2561.method_43469("galaxy.exchange.filter.hint",
                        16, format(1))));
        method_37063(filterButton);

        // Kept across re-inits so the typed text survives them.
        int searchX = panelX + panelWidth - PAD - searchWidth;
        // On a later setup the existing box keeps its text and listener; only its position and
        // width follow the new panel.
        if (search == null) {
            search = new class_342(field_22793,
                    searchX, panelY + TOOLS_Y, searchWidth, 18,
                    class_2561.method_43471("galaxy.exchange.search"));
            search.method_1880(32);
            search.method_47404(class_2561.method_43471("galaxy.exchange.search")
                    .method_27692(class_124.field_1063));
            // Any edit jumps to the top and rebuilds both the board list and the feed list.
            search.method_1863(text -> { scroll = 0; rebuild(); });
        } else {
            search.method_46421(searchX);
            search.method_46419(panelY + TOOLS_Y);
            search.method_25358(searchWidth);
        }
        method_37063(search);
        this.method_48265(search);
        // Runs after the widgets exist, so rebuild can set filterButton's active flag.
        rebuild();
    }

    /** Recalculates what is on screen from the board, the filter and the search. */
    private void rebuild() {
        // rebuild must run whenever the board, trades, search, filter, sort or owned counts
        // change, because render reads only the lists it fills here.
        var board = ExchangeClientState.board();
        // The needle is lower-cased, but ids are compared as stored. So "iron" matches both an
        // item named Iron Ingot and the id minecraft:iron_ingot.
        String needle = search == null ? ""
                : search.method_1882().trim().toLowerCase(Locale.ROOT);
        // Counts come first because the MINE filter below reads owned.
        countOwned(board);

        shown.clear();
        for (var entry : board.entrySet()) {
            String id = entry.getKey();
            class_1792 item = item(id);
            // Ids that resolve to field_8162 are dropped, so no row ever shows that item.
            if (item == class_1802.field_8162) continue;
            if (!needle.isEmpty() && !name(item).toLowerCase(Locale.ROOT).contains(needle)
                    && !id.contains(needle)) continue;
            if (filter == Filter.TRADED && !ExchangeMovers.traded(entry.getValue())) continue;
            if (filter == Filter.MINE && owned.getOrDefault(id, 0) <= 0) continue;
            shown.add(id);
        }
        Comparator<String> order = comparator(board);
        // comparator already breaks ties by name, and reversed() flips that tiebreak too when
        // descending.
        shown.sort(descending ? order.reversed() : order);
        // Movers come from the whole board, not from shown, so the strip ignores search and
        // filter.
        movers(board);

        // The feed reads what came in, filtered the same way the board does.
        feed.clear();
        for (var deal : ExchangeClientState.trades()) {
            class_1792 item = item(deal.id());
            if (item == class_1802.field_8162) continue;
            if (!needle.isEmpty() && !name(item).toLowerCase(Locale.ROOT).contains(needle)
                    && !deal.id().contains(needle)) continue;
            feed.add(deal);
        }

        // The filter applies only to the board, so its button is inactive while the feed shows.
        if (filterButton != null) filterButton.field_22763 = !showFeed;
        // Clamps after the list changed. With 50 rows and 17 visible the largest scroll is 33.
        // With fewer rows than visible rows, min goes negative and max brings scroll back to 0.
        scroll = Math.max(0, Math.min(scroll, rows() - visibleRows));
    }

    /** Rows on screen — board or feed, whichever is showing. */
    private int rows() {
        return showFeed ? feed.size() : shown.size();
    }

    /**
     * Only positive counts are stored, so the equals test in recountOwned sees real changes, and
     * getOrDefault(id, 0) reads as "none".
     */
    private void countOwned(Map<String, ExchangePricesPayload.Quote> board) {
        owned.clear();
        class_310 client = class_310.method_1551();
        // Without a player nothing is counted, and owned stays empty.
        if (client.field_1724 == null) return;
        var tray = tray();
        for (String id : board.keySet()) {
            class_1792 item = item(id);
            if (item == class_1802.field_8162) continue;
            int count = ExchangeSellPreview.owned(client.field_1724, tray, item);
            if (count > 0) owned.put(id, count);
        }
    }

    /** Throttled to one inventory scan every half second. */
    private void recountOwned() {
        // render calls this every frame; the deadline limits the scan to once per 500 ms.
        long now = class_156.method_658();
        if (now < nextRecount) return;
        nextRecount = now + 500;
        // Snapshot before recounting, so rebuild runs only when some count actually changed.
        var before = new HashMap<>(owned);
        countOwned(ExchangeClientState.board());
        // Only rebuild when the numbers moved.
        if (!before.equals(owned)) rebuild();
    }

    /**
     * The tray exists only while the player's open handler is an ExchangeScreenHandler; in browse
     * mode this yields null, and the preview calls receive that null.
     */
    private class_1263 tray() {
        class_310 client = class_310.method_1551();
        return client.field_1724 != null
                && client.field_1724.field_7512 instanceof ExchangeScreenHandler s
                ? s.tray() : null;
    }

    /** For the hover tooltip: what you hold of this item and what it would bring. */
    private class_2561 ownedLine(class_1792 item, int held) {
        // The proceeds come from a fresh ExchangeSellPreview fed each count that sellAllCounts
        // yields. The offhand note and the limit note are appended only when they apply.
        class_310 client = class_310.method_1551();
        ExchangeSellPreview preview = new ExchangeSellPreview();
        if (client.field_1724 != null)
            for (int c : ExchangeSellPreview.sellAllCounts(client.field_1724, tray(), item))
                preview.sell(item, c);
        var line = class_2561.method_43469("galaxy.exchange.tip.owned", held, format(preview.total()));
        if (client.field_1724 != null && client.field_1724.method_6079().method_31574(item))
            line = line.method_27661().method_10852(class_2561.method_43471("galaxy.exchange.tip.owned_offhand"));
        if (preview.limited())
            line = line.method_27661().method_10852(class_2561.method_43469(
                    "galaxy.exchange.tip.owned_limit", preview.pieces()));
        return line.method_27661().method_27692(class_124.field_1054);
    }

    /**
     * Every key except the name is followed by the name as a tiebreak, so equal values keep
     * alphabetical order. shown only ever holds board keys, so board.get finds an entry for each
     * id it is given.
     */
    private Comparator<String> comparator(Map<String, ExchangePricesPayload.Quote> board) {
        Comparator<String> byName = Comparator.comparing(id -> name(item(id)).toLowerCase(Locale.ROOT));
        Comparator<String> key = switch (sortBy) {
            case ITEM -> byName;
            case SELL, BUY -> Comparator.comparingDouble(id -> board.get(id).sell());
            case CHANGE, CHART -> Comparator.comparingDouble(id -> board.get(id).change());
            case STOCK -> Comparator.comparingInt(id -> board.get(id).stock());
            case VOLUME -> Comparator.comparingInt(id -> board.get(id).volume());
        };
        return sortBy == Column.ITEM ? key : key.thenComparing(byName);
    }

    /** Two short rows: the biggest gainers and the biggest losers. */
    private void movers(Map<String, ExchangePricesPayload.Quote> board) {
        // Gainers start just after their label. Losers start at the panel's middle or 4 pixels
        // past the last gainer, whichever is further right.
        gainers.clear();
        losers.clear();
        int x = panelX + PAD
                + field_22793.method_27525(class_2561.method_43471("galaxy.exchange.gainers")) + 4;
        for (var mover : ExchangeMovers.top(board, true, MOVERS)) {
            x = place(gainers, mover, x);
        }
        losersX = Math.max(panelX + panelWidth / 2, x + 4);
        x = losersX + field_22793.method_27525(class_2561.method_43471("galaxy.exchange.losers")) + 4;
        for (var mover : ExchangeMovers.top(board, false, MOVERS)) {
            x = place(losers, mover, x);
        }
    }

    /**
     * Each entry is an 18 pixel icon plus its percent text, followed by an 8 pixel gap. With x at
     * 52 and text 30 wide, the width is 48 and the next entry starts at 108.
     */
    private int place(List<Mover> into, ExchangeMovers.Mover mover, int x) {
        int width = 18 + field_22793.method_1727(percent(mover.change()));
        into.add(new Mover(mover.id(), mover.item(), mover.change(), x, width));
        return x + width + 8;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the primary button is handled here; other buttons and misses fall through to super,
        // so the widgets still get their clicks.
        if (button == 0) {
            // Column headers flip the sort — but only on the board, where there is
            // a list for them to sort.
            int headerY = panelY + HEADER_Y;
            // The header band runs from 2 above to 10 below the heading's y, the same band
            // drawHeader uses for hover.
            if (!showFeed && mouseY >= headerY - 2 && mouseY < headerY + 10) {
                for (Column column : Column.values()) {
                    int headerX = headerLeft[column.ordinal()];
                    if (mouseX >= headerX - 2 && mouseX < headerRight[column.ordinal()] + 2) {
                        sortBy(column);
                        return true;
                    }
                }
            }
            // Movers jump the view to the row and light it for a moment.
            int stripY = panelY + STRIP_Y;
            // The strip band is 16 pixels tall from STRIP_Y, the height drawMovers uses for its
            // hover test.
            if (mouseY >= stripY && mouseY < stripY + 16) {
                for (Mover m : gainers) if (mouseX >= m.x() && mouseX < m.x() + m.width()) {
                    jump(m, true);
                    return true;
                }
                for (Mover m : losers) if (mouseX >= m.x() && mouseX < m.x() + m.width()) {
                    jump(m, false);
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Clicking the current column flips the direction. A new column starts descending, except
     * ITEM, which starts A to Z.
     */
    private void sortBy(Column column) {
        if (sortBy == column) descending = !descending;
        else {
            sortBy = column;
            descending = column != Column.ITEM;
        }
        rebuild();
    }

    /**
     * Clears the search, shows the board and sorts by change, descending for a gainer and
     * ascending for a loser, so the mover ranks near the top. The filter is left as it is, so the
     * row can be missing from shown; then scroll is kept and only the highlight is set.
     */
    private void jump(Mover m, boolean up) {
        if (search != null && !search.method_1882().isEmpty()) search.method_1852("");
        showFeed = false;
        sortBy = Column.CHANGE;
        descending = up;
        rebuild();
        int index = shown.indexOf(m.id());
        // Centres the row. Index 40 with 17 visible rows gives 40 minus 8 = 32, capped at 50 minus
        // 17 = 33 in a 50-row list, so scroll becomes 32.
        if (index >= 0) scroll = Math.max(0, Math.min(index - visibleRows / 2, shown.size() - visibleRows));
        highlight = m.id();
        highlightUntil = class_156.method_658() + HIGHLIGHT_MS;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        // Scrolling applies only when the list overflows. Each notch moves three rows, and a
        // positive vertical value moves toward the top.
        if (rows() > visibleRows) {
            scroll = Math.max(0, Math.min(scroll - (int) Math.signum(vertical) * 3, rows() - visibleRows));
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontal, vertical);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Paint order: background and panel, then title and balance, then strip and rows, then
        // super draws the widgets. Tooltips come last so they sit above everything.
        method_25420(context, mouseX, mouseY, delta);
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xFF14161B);
        context.method_49601(panelX, panelY, panelWidth, panelHeight, 0xFFB8862B);

        // The balance box is right-aligned with 8 pixels of padding and a 2 pixel gold edge on its
        // left.
        double balance = GalaxyClientState.state().exchangeCurrency();
        context.method_51439(field_22793, class_2561.method_43470(field_22785.getString())
                        .method_27692(class_124.field_1067), panelX + PAD, panelY + PAD, 0xFFD700, false);
        var balanceText = class_2561.method_43469("galaxy.exchange.balance", format(balance));
        int balanceWidth = field_22793.method_27525(balanceText) + 8;
        int balanceX = panelX + panelWidth - PAD - balanceWidth;
        context.method_25294(balanceX, panelY + PAD - 3, balanceX + balanceWidth, panelY + PAD + 10, 0xFF2A2F3A);
        context.method_25294(balanceX, panelY + PAD - 3, balanceX + 2, panelY + PAD + 10, 0xFFE3B21C);
        context.method_51439(field_22793, balanceText, balanceX + 5, panelY + PAD, 0xFFFFE08A, false);

        // Both run before any row is drawn, so a rebuild triggered by a recount already shows in
        // this frame.
        updateSellButton();
        recountOwned();
        // Browse mode has no sell button, so the note fills its slot, cut to the same width.
        if (parent == null) {
            String note = Labels.fit(field_22793,
                    class_2561.method_43471("galaxy.exchange.view_only").getString(),
                    toolsRight - (panelX + PAD));
            context.method_51433(field_22793, note, panelX + PAD,
                    panelY + TOOLS_Y + 5, 0xFF8C93A0, false);
        }

        String hovered = null;
        Mover moverHover = drawStrip(context, mouseX, mouseY);
        // The feed branch returns early and never draws headings or board rows; its row tooltip
        // has no owned line.
        if (showFeed) {
            drawFeedHeader(context);
            String hoveredId = drawFeed(context, mouseX, mouseY);
            drawScrollbar(context);
            super.method_25394(context, mouseX, mouseY, delta);
            var book = ExchangeClientState.board();
            // Tooltips need a board quote, so a deal whose item has left the board shows none.
            if (hoveredId != null && book.get(hoveredId) != null)
                context.method_51434(field_22793,
                        tooltip(item(hoveredId), book.get(hoveredId)),
                        mouseX, mouseY);
            else if (moverHover != null && book.get(moverHover.id()) != null) {
                var lines = tooltip(moverHover.item(), book.get(moverHover.id()));
                lines.add(class_2561.method_43471("galaxy.exchange.tip.jump")
                        .method_27692(class_124.field_1063));
                context.method_51434(field_22793, lines, mouseX, mouseY);
            }
            return;
        }
        Column hoveredColumn = drawHeader(context, mouseX, mouseY);
        var board = ExchangeClientState.board();
        // An empty board means prices have not arrived yet; a non-empty board with nothing shown
        // means the search or the filter hid everything.
        if (shown.isEmpty()) {
            var note = class_2561.method_43471(
                    board.isEmpty() ? "galaxy.exchange.waiting" : "galaxy.exchange.nothing_found");
            context.method_27534(field_22793, note,
                    panelX + panelWidth / 2, listTop + 12, GREY);
        }
        long now = class_156.method_658();
        // Draws at most visibleRows rows, starting at scroll.
        for (int i = scroll; i < shown.size() && i - scroll < visibleRows; i++) {
            String id = shown.get(i);
            int y = listTop + (i - scroll) * ROW_HEIGHT;
            // The hover band is shifted 2 pixels up, like the fill, so it matches the painted row.
            boolean over = mouseY >= y - 2 && mouseY < y + ROW_HEIGHT - 2
                    && mouseX >= panelX + 6 && mouseX < panelX + panelWidth - 6;
            // A row the view just jumped to lights up and goes dark again.
            int fill = over ? 0xFF262A33 : i % 2 == 0 ? 0xFF1B1E24 : 0xFF17191E;
            // Tint priority: the market event's item beats the jump highlight, which beats hover
            // and the alternating stripe. The highlight ends by this time check alone, with no
            // timer.
            if (id.equals(highlight) && now < highlightUntil) fill = 0xFF3A3220;
            // The item of an active market event gets its own tint.
            if (ExchangeClientState.event().active()
                    && id.equals(ExchangeClientState.event().itemId()))
                fill = over ? 0xFF4A3A18 : 0xFF3A2E12;
            context.method_25294(panelX + 6, y - 2, panelX + panelWidth - 6, y + ROW_HEIGHT - 2, fill);
            // A hovered row also gets a 2 pixel gold bar on its left edge.
            if (over) context.method_25294(panelX + 6, y - 2, panelX + 8, y + ROW_HEIGHT - 2, 0xFFE3B21C);
            drawRow(context, item(id), board.get(id), y);
            if (over) hovered = id;
        }
        drawScrollbar(context);
        super.method_25394(context, mouseX, mouseY, delta);
        // Row hover wins over strip hover, which wins over the sort hint. Only board rows add the
        // owned line, and only when something is held.
        if (hovered != null && board.get(hovered) != null) {
            var lines = tooltip(item(hovered), board.get(hovered));
            int owned = this.owned.getOrDefault(hovered, 0);
            if (owned > 0) lines.add(ownedLine(item(hovered), owned));
            context.method_51434(field_22793, lines, mouseX, mouseY);
        } else if (moverHover != null && board.get(moverHover.id()) != null) {
            var lines = tooltip(moverHover.item(), board.get(moverHover.id()));
            lines.add(class_2561.method_43471("galaxy.exchange.tip.jump")
                    .method_27692(class_124.field_1063));
            context.method_51434(field_22793, lines, mouseX, mouseY);
        } else if (hoveredColumn != null) {
            context.method_51438(field_22793,
                    class_2561.method_43471("galaxy.exchange.sort_hint"), mouseX, mouseY);
        }
    }

    /** The feed's column headings: trade, price, total, when. */
    private void drawFeedHeader(class_332 context) {
        // Feed headings reuse the board's change, stock and chart right edges, so both tabs line
        // up.
        int y = panelY + HEADER_Y;
        context.method_51433(field_22793,
                class_2561.method_43471("galaxy.exchange.feed.col.trade")
                        .getString().toUpperCase(Locale.ROOT), panelX + 30, y, 0xFF8C93A0, false);
        drawRight(context, class_2561.method_43471("galaxy.exchange.feed.col.price").getString(),
                right[Column.CHANGE.ordinal()], y, GREY);
        drawRight(context, class_2561.method_43471("galaxy.exchange.feed.col.total").getString(),
                right[Column.STOCK.ordinal()], y, GREY);
        drawRight(context, class_2561.method_43471("galaxy.exchange.feed.col.when").getString(),
                right[Column.CHART.ordinal()], y, GREY);
        context.method_25294(panelX + 6, y + 11, panelX + panelWidth - 6, y + 12, 0xFF3A3A44);
    }

    /** When a deal happened, as a row-size handful of characters. */
    private static String ago(long ms) {
        // Integer division floors each unit: 90,000 ms shows as 1 minute, 7,200,000 ms as 2 hours,
        // and 30 hours as 1 day.
        long minutes = ms / 60_000;
        if (minutes < 1) return class_2561.method_43471("galaxy.exchange.feed.now").getString();
        if (minutes < 60) return class_2561.method_43469("galaxy.exchange.feed.min", minutes).getString();
        long hours = minutes / 60;
        if (hours < 24) return class_2561.method_43469("galaxy.exchange.feed.hour", hours).getString();
        return class_2561.method_43469("galaxy.exchange.feed.day", hours / 24).getString();
    }

    /** The tape: bought or sold, how many, what, at what price, the total and how
     *  long ago. */
    private String drawFeed(class_332 context, int mouseX, int mouseY) {
        // An empty trade list says nothing has traded yet; trades hidden by the search reuse the
        // board's nothing-found note.
        if (feed.isEmpty()) {
            var note = class_2561.method_43471(
                    ExchangeClientState.trades().isEmpty()
                            ? "galaxy.exchange.feed.empty" : "galaxy.exchange.nothing_found");
            context.method_27534(field_22793, note,
                    panelX + panelWidth / 2, listTop + 12, GREY);
            return null;
        }
        String hovered = null;
        for (int i = scroll; i < feed.size() && i - scroll < visibleRows; i++) {
            var deal = feed.get(i);
            int y = listTop + (i - scroll) * ROW_HEIGHT;
            boolean over = mouseY >= y - 2 && mouseY < y + ROW_HEIGHT - 2
                    && mouseX >= panelX + 6 && mouseX < panelX + panelWidth - 6;
            context.method_25294(panelX + 6, y - 2, panelX + panelWidth - 6, y + ROW_HEIGHT - 2,
                    over ? 0xFF262A33 : i % 2 == 0 ? 0xFF1B1E24 : 0xFF17191E);
            if (over) {
                context.method_25294(panelX + 6, y - 2, panelX + 8, y + ROW_HEIGHT - 2, 0xFFE3B21C);
                hovered = deal.id();
            }

            var item = item(deal.id());
            ItemIconButton.drawSlot(context, panelX + PAD + 1, y - 1, 18, 0xFF7E838C);
            context.method_51427(new class_1799(item), panelX + PAD + 2, y);

            int textY = y + 5;
            var verb = class_2561.method_43469(
                    deal.sold() ? "galaxy.exchange.feed.sold" : "galaxy.exchange.feed.bought", compact(deal.count()));
            // Sold deals are drawn red and bought deals green.
            context.method_51433(field_22793, verb.getString(), panelX + PAD + 22, textY,
                    deal.sold() ? RED : GREEN, false);
            int nameX = panelX + PAD + 22 + field_22793.method_1727(verb.getString()) + 4;
            var each = class_2561.method_43469("galaxy.exchange.feed.each", format(deal.price()));
            // The name gets the space left between the verb and the per-unit price, minus an 8
            // pixel gap, and is cut to fit it.
            int nameWidth = right[Column.CHANGE.ordinal()] - field_22793.method_1727(each.getString()) - 8 - nameX;
            context.method_51433(field_22793, Labels.fit(field_22793, name(item), nameWidth),
                    nameX, textY, 0xFFE2E4E8, false);

            drawRight(context, each.getString(), right[Column.CHANGE.ordinal()], textY, GOLD);
            // The total is price times count, with a dollar sign appended.
            drawRight(context, format(deal.price() * deal.count()) + "$", right[Column.STOCK.ordinal()], textY, 0xFFDDDDDD);
            drawRight(context, ago(ExchangeClientState.age(deal)),
                    right[Column.CHART.ordinal()], textY, GREY);
        }
        return hovered;
    }

    /** The biggest gainers and losers, drawn as items so they can be hovered for
     *  the same tooltip the rows have, and clicked to be found. */
    private Mover drawStrip(class_332 context, int mouseX, int mouseY) {
        // Without any movers the strip shows one quiet line, and nothing can be hovered.
        int y = panelY + STRIP_Y;
        if (gainers.isEmpty() && losers.isEmpty()) {
            context.method_51439(field_22793, class_2561.method_43471("galaxy.exchange.quiet"),
                    panelX + PAD, y + 4, GREY, true);
            return null;
        }
        Mover hovered = null;
        // Each side sits on its own panel with a coloured edge.
        int panelTop = y - 3;
        // Both panels are painted before any label or icon, so neither covers an icon. The gainers
        // panel stops 8 pixels before losersX when there are losers, and otherwise runs to the
        // right edge.
        int panelBottom = y + 19;
        if (!gainers.isEmpty()) {
            int end = losers.isEmpty() ? panelX + panelWidth - PAD : losersX - 8;
            context.method_25294(panelX + PAD - 2, panelTop, end, panelBottom, 0xFF1B1E24);
            context.method_25294(panelX + PAD - 2, panelTop, panelX + PAD, panelBottom, 0xFF5FD38A);
        }
        if (!losers.isEmpty()) {
            context.method_25294(losersX - 4, panelTop, panelX + panelWidth - PAD, panelBottom, 0xFF1B1E24);
            context.method_25294(losersX - 4, panelTop, losersX - 2, panelBottom, 0xFFE05A4F);
        }
        if (!gainers.isEmpty()) {
            context.method_51439(field_22793, class_2561.method_43471("galaxy.exchange.gainers"),
                    panelX + PAD + 3, y + 4, GREEN, false);
            hovered = drawMovers(context, gainers, y, mouseX, mouseY);
        }
        if (!losers.isEmpty()) {
            context.method_51439(field_22793, class_2561.method_43471("galaxy.exchange.losers"),
                    losersX + 1, y + 4, RED, false);
            Mover m = drawMovers(context, losers, y, mouseX, mouseY);
            // If both sides reported a hover the loser would win, but their x ranges do not meet,
            // so at most one does.
            if (m != null) hovered = m;
        }
        return hovered;
    }

    /**
     * Hover uses each mover's stored x and width, the same range the click handler tests.
     */
    private Mover drawMovers(class_332 context, List<Mover> movers, int y, int mouseX, int mouseY) {
        Mover hovered = null;
        for (Mover m : movers) {
            boolean over = mouseX >= m.x() && mouseX < m.x() + m.width()
                    && mouseY >= y && mouseY < y + 16;
            if (over) {
                context.method_25294(m.x() - 2, y - 1, m.x() + m.width() + 2, y + 17, 0xFF2E333D);
                hovered = m;
            }
            context.method_51427(new class_1799(m.item()), m.x(), y);
            context.method_51433(field_22793, percent(m.change()),
                    m.x() + 18, y + 4, changeColour(m.change()), false);
        }
        return hovered;
    }

    /**
     * Also records each heading's extents for the click handler, so a heading can be clicked only
     * after a frame has drawn it.
     */
    private Column drawHeader(class_332 context, int mouseX, int mouseY) {
        int y = panelY + HEADER_Y;
        Column hovered = null;
        for (Column column : Column.values()) {
            String text = class_2561.method_43471(column.key).getString().toUpperCase(Locale.ROOT);
            if (column == sortBy) text += descending ? "↓" : "↑";
            int w = field_22793.method_1727(text);
            // ITEM aligns with the names at panelX + 30, CHART is centred over the sparkline, and
            // the rest are right-aligned at their column's edge. A 20 pixel CHART heading starts
            // at chartLeft + 12.
            int x = column == Column.ITEM ? panelX + 30
                    : column == Column.CHART ? chartLeft + (SPARK_W - w) / 2
                    : right[column.ordinal()] - w;
            headerLeft[column.ordinal()] = x;
            headerRight[column.ordinal()] = x + w;
            // Headers light up under the mouse.
            boolean over = mouseY >= y - 2 && mouseY < y + 10
                    && mouseX >= x - 2 && mouseX < x + w + 2;
            int colour = column == sortBy ? 0xFFFFD700 : over ? 0xFFDDDDDD : 0xFF8C93A0;
            context.method_51433(field_22793, text, x, y, colour, false);
            if (over) hovered = column;
        }
        context.method_25294(panelX + 6, y + 11, panelX + panelWidth - 6, y + 12, 0xFF3A3A44);
        return hovered;
    }

    private void drawRow(class_332 context, class_1792 item, ExchangePricesPayload.Quote quote, int y) {
        // Same frame the exchange slots use.
        ItemIconButton.drawSlot(context, panelX + PAD + 1, y - 1, 18, 0xFF7E838C);
        var icon = new class_1799(item);
        context.method_51427(icon, panelX + PAD + 2, y);
        // owned is keyed by registry id string, so the item is turned back into its id here; a
        // positive count is drawn over the icon.
        int count = owned.getOrDefault(
                class_7923.field_41178.method_10221(item).toString(), 0);
        if (count > 0) context.method_51432(field_22793, icon, panelX + PAD + 2, y, compact(count));
        // With the earlier layout, names get 158 minus 30 minus 4 = 124 pixels.
        String label = Labels.fit(field_22793, name(item), nameRight - (panelX + PAD + 22) - 4);
        context.method_51433(field_22793, label, panelX + PAD + 23, y + 5, 0xFFE2E4E8, false);

        // Without a quote the row shows only the icon and name.
        if (quote == null) return;
        int textY = y + 5;
        String sell = format(quote.sell());
        drawRight(context, sell, right[Column.SELL.ordinal()], textY, 0xFFAAFFAA);
        // The trend arrow sits left of the sell price; no arrow while the trend is flat.
        if (quote.trend() != 0) {
            boolean up = quote.trend() > 0;
            // The arrow sits 8 pixels left of where the right-aligned sell price begins, so it
            // moves with the price's width.
            int tickX = right[Column.SELL.ordinal()] - field_22793.method_1727(sell) - 8;
            context.method_51433(field_22793, up ? "↑" : "↓", tickX, textY,
                    up ? GREEN : RED, true);
        }
        drawRight(context, format(quote.buy()), right[Column.BUY.ordinal()], textY, GOLD);

        // Without anything to compare against, the change column shows a dash.
        if (quote.hasChange()) drawRight(context, percent(quote.change()),
                right[Column.CHANGE.ordinal()], textY, changeColour(quote.change()));
        else drawRight(context, "—", right[Column.CHANGE.ordinal()], textY, GREY);
        drawRight(context, compact(quote.stock()), right[Column.STOCK.ordinal()], textY,
                // Stock below saturation shows red.
                quote.stock() >= quote.saturation() ? GREEN : RED);
        // A volume of zero prints a grey dash instead of 0.
        drawRight(context, quote.volume() == 0 ? "—" : compact(quote.volume()), right[Column.VOLUME.ordinal()], textY,
                quote.volume() == 0 ? GREY : 0xFFDDDDDD);
        drawSpark(context, chartLeft, y + 1, quote);
    }

    /**
     * Plots the history with the current sell price appended as the last point, scaled between the
     * series' low and high within a 15 pixel band.
     */
    private void drawSpark(class_332 context, int x, int y, ExchangePricesPayload.Quote quote) {
        int h = ROW_HEIGHT - 5;
        List<Double> points = new ArrayList<>(quote.history());
        points.add(quote.sell());
        if (points.size() < 2) {
            // Not enough points for a line: a flat rule instead.
            context.method_25294(x, y + h / 2, x + SPARK_W, y + h / 2 + 1, 0xFF3A3A44);
            return;
        }
        double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
        for (double v : points) {
            lo = Math.min(lo, v);
            hi = Math.max(hi, v);
        }
        // A flat series would divide by zero, so span becomes 1, and every point lands on the
        // bottom line.
        double span = hi - lo <= 0 ? 1 : hi - lo;
        // Green when the last point is at or above the first, red otherwise.
        int colour = points.get(points.size() - 1) >= points.get(0) ? GREEN : RED;
        int lastX = -1, lastY = -1;
        for (int i = 0; i < points.size(); i++) {
            // For 10, 12, 11: lo is 10 and span 2. The x offsets are 0, 21 and 43, and the y
            // offsets are 14, 1 and 8, because 13 times 0.5 truncates to 6.
            int px = x + (int) ((double) i * (SPARK_W - 1) / (points.size() - 1));
            int py = y + h - 1 - (int) ((h - 2) * (points.get(i) - lo) / span);
            if (lastX >= 0) drawLine(context, lastX, lastY, px, py, colour);
            lastX = px;
            lastY = py;
        }
    }

    /**
     * Plots one pixel per unit along the longer axis, using integer division. From (0,0) to (4,2)
     * it plots (0,0), (1,0), (2,1), (3,1), (4,2). Equal end points give zero steps and a single
     * pixel, and Math.max keeps the divisor above zero.
     */
    private static void drawLine(class_332 context, int x1, int y1, int x2, int y2, int colour) {
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        for (int i = 0; i <= steps; i++) {
            int px = x1 + (x2 - x1) * i / Math.max(1, steps);
            int py = y1 + (y2 - y1) * i / Math.max(1, steps);
            context.method_25294(px, py, px + 1, py + 1, colour);
        }
    }

    /**
     * Works from rows() and scroll, so it serves whichever tab is showing. With 50 rows and 17
     * visible, the track is 340 high and the thumb 340 * 17 / 50 = 115; at scroll 33 the thumb
     * reaches the bottom. It never shrinks below 8.
     */
    private void drawScrollbar(class_332 context) {
        int count = rows();
        if (count <= visibleRows) return;
        int x = panelX + panelWidth - PAD - 3;
        int top = listTop - 2;
        int height = visibleRows * ROW_HEIGHT;
        context.method_25294(x, top, x + 3, top + height, 0xFF26262C);
        int thumb = Math.max(8, height * visibleRows / count);
        int thumbY = top + (height - thumb) * scroll / Math.max(1, count - visibleRows);
        context.method_25294(x, thumbY, x + 3, thumbY + thumb, 0xFFB8862B);
    }

    /**
     * These wrappers route tooltip, percent, colour, count and money text through ExchangeMovers,
     * so the strip and the rows format alike.
     */
    private static List<class_2561> tooltip(class_1792 item,
                                            ExchangePricesPayload.Quote quote) {
        return ExchangeMovers.tooltip(item, quote);
    }

    private static String percent(double change) {
        return ExchangeMovers.percent(change);
    }

    private static int changeColour(double change) {
        return ExchangeMovers.colour(change);
    }

    private static String compact(int value) {
        return ExchangeMovers.compact(value);
    }

    private static String name(class_1792 item) {
        return class_2561.method_43471(item.method_7876()).getString();
    }

    /**
     * Parses the string with class_2960.method_60654 and looks it up in the registry; callers
     * treat a field_8162 result as no item.
     */
    private static class_1792 item(String id) {
        return class_7923.field_41178.method_10223(class_2960.method_60654(id));
    }

    /**
     * Right-aligns the text so it ends at right, drawn with shadow.
     */
    private void drawRight(class_332 context, String text, int right, int y, int colour) {
        context.method_51433(field_22793, text, right - field_22793.method_1727(text), y, colour, true);
    }

    /** What the sell button promises, kept in step with what is in your hand. */
    private void updateSellButton() {
        // render calls this every frame, so the label follows the main hand. With no held stack or
        // no quote for it, the button is disabled. When the limit lets the preview sell nothing,
        // the button is disabled and shows the wait from ExchangeMarket.limitResetIn. Otherwise it
        // names the pieces, item and total, and is enabled.
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || sellButton == null) return;
        var held = client.field_1724.method_6047();
        var quote = held.method_7960() ? null : ExchangeClientState.quote(
                class_7923.field_41178.method_10221(held.method_7909()).toString());
        if (quote == null) {
            sellButton.method_25355(class_2561.method_43471("galaxy.exchange.sell_nothing")
                    .method_27661()
                    .method_27694(st -> st.method_36139(0x55FF55)));
            sellButton.field_22763 = false;
            return;
        }
        var preview = new ExchangeSellPreview();
        // sell returns how many pieces the preview accepted, which can be fewer than the stack's
        // count when a limit applies.
        int pieces = preview.sell(held.method_7909(), held.method_7947());
        // The sell limit leaves nothing to sell — say when it resets.
        if (pieces == 0 && preview.limited()) {
            sellButton.method_25355(class_2561.method_43469(
                    "galaxy.exchange.sell_limit_reached",
                    ExchangeMarket.limitResetIn(System.currentTimeMillis()))
                    .method_27661()
                    .method_27694(st -> st.method_36139(0x55FF55)));
            sellButton.field_22763 = false;
            return;
        }
        sellButton.method_25355(class_2561.method_43469("galaxy.exchange.sell_held",
                        pieces, class_2561.method_43471(held.method_7909().method_7876()), format(preview.total()))
                .method_27661()
                .method_27694(st -> st.method_36139(0x55FF55)));
        sellButton.field_22763 = true;
    }

    private static String format(double value) {
        return ExchangeMovers.money(value);
    }

    /**
     * Always asks for a sync first. With a parent whose handler is still the player's open one, it
     * sets returning and goes back to the parent; browse mode goes back to back; anything else
     * closes normally.
     */
    @Override
    public void method_25419() {
        ClientPlayNetworking.send(new RequestSyncPayload());
        if (parent != null && field_22787 != null && field_22787.field_1724 != null
                && field_22787.field_1724.field_7512 == parent.method_17577()) {
            returning = true;
            field_22787.method_1507(parent);
        } else if (parent == null && back != null && field_22787 != null) {
            field_22787.method_1507(back);
        } else {
            super.method_25419();
        }
    }

    /**
     * Set only when closing hands control back to the parent, so the removal hook below leaves the
     * parent's handler in place.
     */
    private boolean returning;

    /**
     * Tears down the handler only when the screen leaves without going back to the parent. That
     * needs a parent, a player, a non-null method_1562(), and the player's open handler still
     * being the parent's. It then passes a class_2815 built from field_7763 to method_52787, calls
     * method_7595, and sets field_7512 to field_7498.
     */
    @Override
    public void method_25432() {
        if (returning || parent == null
                || field_22787 == null || field_22787.field_1724 == null
                || field_22787.method_1562() == null) {
            return;
        }
        class_746 player = field_22787.field_1724;
        if (player.field_7512 != parent.method_17577()) return;
        field_22787.method_1562().method_52787(new class_2815(player.field_7512.field_7763));
        player.field_7512.method_7595(player);
        player.field_7512 = player.field_7498;
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
