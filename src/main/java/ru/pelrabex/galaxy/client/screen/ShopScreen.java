/*
 * Builds the client shop screen as a centred, fixed-width panel. Its widgets are recreated on
 * every layout pass from the current category, price band and scroll row, plus two mode fields:
 * pending, a purchase awaiting confirmation, and details, a group's perk page. gridTop,
 * visibleRows, maxFirstRow and shown form one geometry chain, so the buttons built in init, the
 * drawing in render and the mouse handlers agree on which cards are on screen. Purchases go out as
 * a ShopBuyPayload carrying the offer id, with a prefix for open deals. Gold, group, owned
 * cosmetics and deals are read from client-side state, and any change of screen state clears and
 * rebuilds the widgets rather than editing them in place.
 */
package ru.pelrabex.galaxy.client.screen;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_7919;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.client.ClientDeals;
import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.client.cosmetic.CosmeticsScreen;
import ru.pelrabex.galaxy.group.PlayerGroup;
import ru.pelrabex.galaxy.net.ShopBuyPayload;
import ru.pelrabex.galaxy.shop.DealWeek;
import ru.pelrabex.galaxy.shop.ShopCategory;
import ru.pelrabex.galaxy.shop.ShopOffer;
import ru.pelrabex.galaxy.shop.WeeklyDeals;

/** Shop: category tabs, a price filter and a scrollable grid of offer cards. */
@Environment(EnvType.CLIENT)
public class ShopScreen extends class_437 {

    /**
     * Every horizontal position is fitted inside this width: the tab strip may use PANEL_WIDTH -
     * 16 = 368 px, and three 116-px cards with 6-px gaps take 366 px.
     */
    private static final int PANEL_WIDTH = 384;
    /** Tab height. */
    private static final int TAB_HEIGHT = 20;
    /**
     * Cards sit 6 px apart, so one grid row takes CARD_HEIGHT + 6 = 90 px and one column
     * CARD_WIDTH + 6 = 122 px; these sums recur in every row and column calculation.
     */
    private static final int CARD_WIDTH = 116, CARD_HEIGHT = 84, CARDS_PER_ROW = 3;
    /** Footer: balance on the left, Done on the right. */
    private static final int FOOTER = 30;

    /** Reserved for the "more below"/"more above" hint. */
    private static final int HINT = 12;
    /** Scrollbar width. */
    private static final int BAR_WIDTH = 4;
    /**
     * Category used by the no-argument constructor; the tab and Deals buttons change it.
     */
    private ShopCategory category = ShopCategory.GROUPS;
    /**
     * Offer awaiting confirmation; while non-null, the grid is replaced by the OK/Cancel prompt
     * and the filter, scroll and card buttons are not added.
     */
    private ShopOffer pending;
    /**
     * Group whose perk page is open after an icon click; it takes precedence over pending in both
     * layout and drawing.
     */
    private PlayerGroup details;
    /** Panel rectangle, computed on each layout. */
    private int panelX, panelY, panelHeight;
    /** Topmost visible row of cards. */
    private int firstRow;

    public ShopScreen() {
        super(class_2561.method_43471("galaxy.shop.title"));
    }

    /** Opens the shop on the given category. */
    public ShopScreen(ShopCategory category) {
        // Chains to the default constructor for the title, then replaces the GROUPS default.
        this();
        this.category = category;
    }

    private int gridTop() {
        // The grid starts 44 px below the panel top plus the tab block. Tabs begin at panelY + 38,
        // so the grid starts at panelY + 64 with one tab row and at panelY + 86 with two, 6 px
        // below the tabs in both cases.
        return panelY + 44 + tabsHeight();
    }

    /** Tab rows: one line while all tabs fit, otherwise two, split evenly, Deals
     * kept off the strip. */
    private List<ShopCategory[]> tabRows() {
        // Deals has its own button beside the filter, so it is removed from the tab strip.
        ShopCategory[] all = Arrays.stream(ShopCategory.values())
                .filter(c -> c != ShopCategory.DEALS).toArray(ShopCategory[]::new);
        // The needed width starts with the 2-px gaps between tabs, then adds each tab's padded
        // label width, and is compared with the 368 px the strip may use.
        int need = 2 * (all.length - 1);
        for (ShopCategory c : all) need += tabWidth(c);
        if (need <= PANEL_WIDTH - 16) return List.<ShopCategory[]>of(all);
        // Rounding up puts the odd tab in the first row; seven tabs split four and three.
        int half = (all.length + 1) / 2;
        return List.of(Arrays.copyOfRange(all, 0, half),
                Arrays.copyOfRange(all, half, all.length));
    }

    private int tabWidth(ShopCategory c) {
        // Width of the translated label plus 8 px of padding; addTabRow may still stretch or
        // shrink it.
        return field_22793.method_27525(class_2561.method_43471("galaxy.shop.category." + c.id())) + 8;
    }

    private int tabsHeight() {
        // Rows are TAB_HEIGHT tall with 2-px gaps between them: 20 px for one row, 42 px for two.
        // init must set tabRowCount before this is read.
        return tabRowCount * TAB_HEIGHT + (tabRowCount - 1) * 2;
    }

    /**
     * Tab row count from the last layout; it starts at 1 and is refreshed at the top of init
     * because gridTop depends on it.
     */
    private int tabRowCount = 1;

    /** Price bands cycled by the filter button; band 0 shows everything. */
    private static final int[][] PRICE_BANDS = {{0, Integer.MAX_VALUE}, {0, 10}, {11, 50},
            {51, 150}, {151, Integer.MAX_VALUE}};
    /**
     * Static, so the chosen band carries over to later instances of the screen; it indexes
     * PRICE_BANDS and wraps at its length.
     */
    private static int priceBand;

    /** Scrollbar drag state and the grab offset within the thumb. */
    private boolean draggingBar;
    /**
     * Distance from the thumb's top to the point where it was grabbed; dragTo subtracts it so the
     * thumb does not jump under the cursor.
     */
    private double dragGrab;
    /** Smooth-scroll accumulator. */
    private double scrollAccum;

    /** Offers of the current category, narrowed to the selected price band. */
    private List<ShopOffer> offers() {
        // Deals come from the client deal list; every other category supplies its own offers.
        List<ShopOffer> source = category == ShopCategory.DEALS ? ClientDeals.offers() : category.offers();
        // Band 0 returns the source list itself, unfiltered.
        if (priceBand == 0) return source;
        int[] band = PRICE_BANDS[priceBand];
        return source.stream().filter(o -> {
            // Filtering uses the price on the counter, so an offer whose deal price falls in a
            // band is listed there even when its regular price does not. Bounds are inclusive:
            // with band {11, 50} a 50-gold offer shows, and a 51-gold one moves to the next band.
            int price = priceOf(o);
            return price >= band[0] && price <= band[1];
        }).toList();
    }

    /**
     * Recomputes the panel geometry from the current state on every rebuild, then adds the widgets
     * for the current mode.
     */
    @Override
    protected void method_25426() {
        // This must run first, because every later size and position goes through tabsHeight,
        // which reads this count.
        tabRowCount = tabRows().size();
        // Card rows are rounded up and kept at one or more, so an empty list still gets a
        // card-sized area; 7 offers give (7 + 2) / 3 = 3 rows.
        int rows = Math.max(1, (offers().size() + CARDS_PER_ROW - 1) / CARDS_PER_ROW);
        // Height that fits every row without scrolling, with 90 px per row including its gap.
        int desired = 44 + tabsHeight() + rows * (CARD_HEIGHT + 6) + FOOTER;
        // Capped at the screen height minus a 20-px margin, but never below room for one card row.
        // Example with one tab row, 7 offers and a 260-px screen: desired is 44 + 20 + 270 + 30 =
        // 364 and the cap is max(240, 178) = 240, so the panel is 240 px tall and the grid
        // scrolls.
        panelHeight = Math.min(desired, Math.max(field_22790 - 20, 44 + tabsHeight() + CARD_HEIGHT + FOOTER));
        panelX = (field_22789 - PANEL_WIDTH) / 2;
        // Clamped at 0, so on a screen shorter than the minimum panel the header stays visible and
        // the bottom runs off instead.
        panelY = Math.max(0, (field_22790 - panelHeight) / 2);
        // The saved row is clamped again because the offer count or panel size may have changed
        // since the last layout, such as after a resize or a band change.
        firstRow = Math.max(0, Math.min(firstRow, maxFirstRow()));

        // Tabs and the Deals button are added in every mode; the filter and scroll buttons skip
        // themselves on the prompt and the detail page.
        addTabs();
        addDealsButton();
        addPriceFilter();
        addScrollButtons();
        // Exactly one body mode gets widgets, in this order: details, then the card grid when
        // nothing is pending, otherwise the confirm buttons. render picks its drawing in the same
        // order.
        if (details != null) {
            addBack();
        } else if (pending == null) {
            addCards();
        } else {
            addConfirm();
        }
        // Done sits in the bottom-right corner, 8 px in from the panel edge, and closes the
        // screen.
        method_37063(solid(class_2561.method_43471("gui.done"), 0xe2e4e8, panelX + PANEL_WIDTH - 74,
                panelY + panelHeight - 24, 66, 18, this::method_25419));
        // The footer buttons share one row at panelY + panelHeight - 24. Wardrobe and private VIP
        // use the same slot, which works because they appear on different tabs.
        addTopUp();
        addPrivateVip();
        addWardrobe();
    }

    /** Wardrobe button on the cosmetics tab. */
    private void addWardrobe() {
        // Shown only on the grid view, not on the prompt or detail page.
        if (category != ShopCategory.COSMETICS || details != null || pending != null) return;
        method_37063(solid(class_2561.method_43471("galaxy.cosmetic.wardrobe"), 0xe2e4e8,
                panelX + PANEL_WIDTH - 286, panelY + panelHeight - 24, 108, 18,
                () -> field_22787.method_1507(new CosmeticsScreen(this))));
    }

    /** Private VIP purchase, offered on the groups tab to players below VIP. */
    private void addPrivateVip() {
        if (category != ShopCategory.GROUPS || details != null || pending != null) return;
        // Skipped for players already at VIP or above. The purchase is sent at once under the
        // fixed id vip_private, with no confirmation step.
        if (GalaxyClientState.state().group().atLeast(PlayerGroup.VIP)) return;
        method_37063(solid(class_2561.method_43471("galaxy.shop.private_vip"), 0x55ff55,
                panelX + PANEL_WIDTH - 286, panelY + panelHeight - 24, 108, 18,
                () -> ClientPlayNetworking.send(new ShopBuyPayload("vip_private"))));
    }

    /** Opens the top-up page in the browser; enabled only for http(s) URLs. */
    private void addTopUp() {
        // Read on each layout, so a config change takes effect at the next rebuild.
        String url = GalaxyConfig.get().shopTopUpUrl;
        FlatButton topUp = solid(class_2561.method_43471("galaxy.shop.top_up"), 0xffd700,
                panelX + PANEL_WIDTH - 174, panelY + panelHeight - 24, 94, 18,
                () -> class_156.method_668().method_670(url));
        // Any other value, null included, leaves the button visible but disabled.
        topUp.field_22763 = url != null && (url.startsWith("https://") || url.startsWith("http://"));
        method_37063(topUp);
    }

    private void addTabs() {
        List<ShopCategory[]> rows = tabRows();
        for (int row = 0; row < rows.size(); row++) {
            // Rows stack from panelY + 38, 22 px apart: a 20-px tab plus a 2-px gap.
            addTabRow(rows.get(row), panelY + 38 + row * (TAB_HEIGHT + 2));
        }
    }

    private void addTabRow(ShopCategory[] tabs, int y) {
        // Space left for tab bodies after the 2-px gaps between them.
        int free = PANEL_WIDTH - 16 - 2 * (tabs.length - 1);
        int[] widths = new int[tabs.length];
        int wanted = 0;
        for (int i = 0; i < tabs.length; i++) { widths[i] = tabWidth(tabs[i]); wanted += widths[i]; }
        if (wanted > free) {
            // When too wide, every tab shrinks in proportion: widths 60 and 80 with 140 wanted and
            // 120 free become 51 and 68. Integer division can leave a pixel or two unused.
            for (int i = 0; i < widths.length; i++) widths[i] = widths[i] * free / wanted;
        } else {
            // When there is room, the spare width is split evenly: 362 free and 260 wanted add 25
            // px to each of four tabs, leaving 2 px unused at the right.
            int spare = (free - wanted) / tabs.length;
            for (int i = 0; i < widths.length; i++) widths[i] += spare;
        }
        int x = panelX + 8;
        for (int i = 0; i < tabs.length; i++) {
            ShopCategory category = tabs[i];
            // The boolean passed is true only for the tab of the category on show.
            method_37063(new FlatButton(x, y, widths[i], TAB_HEIGHT,
                    class_2561.method_43471("galaxy.shop.category." + category.id()), null, FlatButton.Style.TAB,
                    category == this.category, () -> {
                // Switching category drops the prompt, the detail page and all scroll and drag
                // state, so the new list opens at its first row. The local category shadows the
                // field, hence this.category.
                this.category = category;
                pending = null;
                details = null;
                firstRow = 0;
                scrollAccum = 0;
                draggingBar = false;
                method_41843();
            }));
            // Advances past the tab and its 2-px gap.
            x += widths[i] + 2;
        }
    }

    /** Deals button next to the filter, shown while any deals exist. */
    private void addDealsButton() {
        // Hidden when the client holds no deals at all.
        if (ClientDeals.all().isEmpty()) return;
        class_2561 label = class_2561.method_43470("\u2605 ")
                .method_10852(class_2561.method_43471("galaxy.shop.category.deals"));
        // Switching to Deals resets the same state that a tab click resets.
        method_37063(solid(label, 0xffd700, panelX + 132, panelY + 5, 122, 16, () -> {
            category = ShopCategory.DEALS;
            pending = null;
            details = null;
            firstRow = 0;
            scrollAccum = 0;
            draggingBar = false;
            method_41843();
        }).lit(category == ShopCategory.DEALS));
    }

    /** Price filter button that cycles through the price bands. */
    private void addPriceFilter() {
        // Hidden on the confirmation prompt and the detail page, like the scroll buttons.
        if (details != null || pending != null) return;
        class_2561 label = class_2561.method_43471("galaxy.shop.filter." + priceBand);
        // The label is grey for the unfiltered band and gold while a filter is active.
        FlatButton filter = solid(label, priceBand == 0 ? 0xe2e4e8 : 0xffd700, panelX + 256, panelY + 5, 76, 16, () -> {
            // Cycles 0 to 4 and back to 0. The new band changes the row count, so scrolling
            // restarts at the top.
            priceBand = (priceBand + 1) % PRICE_BANDS.length;
            firstRow = 0;
            scrollAccum = 0;
            draggingBar = false;
            method_41843();
        }).lit(priceBand != 0);
        filter.method_47400(class_7919.method_47407(
                class_2561.method_43471("galaxy.shop.filter.tip")));
        method_37063(filter);
    }

    /** The open deal for this offer, or null. */
    private static ClientDeals.Deal openDeal(ShopOffer offer) {
        // Used for pricing, the confirm request and the tooltip. drawCard instead looks up its
        // deal through ClientDeals.of, so it can also render deals that are used.
        return ClientDeals.open(offer);
    }

    /** The price actually on the counter: a deal when one is open, else the tariff price. */
    private static int priceOf(ShopOffer offer) {
        ClientDeals.Deal deal = openDeal(offer);
        // An offer listed at 100 with an open deal at 70 costs 70 here, for filtering,
        // affordability and the buy button alike.
        return deal != null ? deal.price() : offer.price();
    }

    private void addCards() {
        // Gold and group are read once per layout, so a buy button's enabled state only follows a
        // balance or group change at the next rebuild. The dimming in drawCard is recomputed every
        // frame.
        int gold = GalaxyClientState.state().gold();
        PlayerGroup group = GalaxyClientState.state().group();
        List<ShopOffer> offers = offers();
        for (int i = 0; i < offers.size(); i++) {
            // Only cards that fit whole on the visible page get a button; the half-cut peek row
            // gets none.
            if (!shown(i)) continue;
            ShopOffer offer = offers.get(i);
            int x = cardX(i), y = cardY(i);
            // The buy button spans the card bottom with 6-px side insets, and label supplies its
            // text.
            FlatButton buy = solid(label(offer, group), 0x55ff55, x + 6, y + CARD_HEIGHT - 21,
                    CARD_WIDTH - 12, 18, () -> {
                // Only records the choice; the request is sent from the confirmation prompt.
                pending = offer;
                method_41843();
            });
            // Disabled when the player can't pay or can't order this card.
            buy.field_22763 = gold >= priceOf(offer) && affordableOrder(offer, group);
            method_37063(buy);
        }
    }

    private void addBack() {
        // Back sits left of the top-up slot, closes the detail page and brings the grid back.
        method_37063(solid(class_2561.method_43471("galaxy.group.back"), 0xe2e4e8,
                panelX + PANEL_WIDTH - 246, panelY + panelHeight - 24, 66, 18, () -> {
            details = null;
            method_41843();
        }));
    }

    /** Scrollbar dragging, paging by a click on the peek row, and group details on an icon click. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Click and drag the thumb, or click the track to jump.
        if (button == 0 && details == null && pending == null && maxFirstRow() > 0) {
            // The hit area is the bar widened by 2 px on each side and as tall as the track.
            if (mouseX >= barX() - 2 && mouseX < barX() + BAR_WIDTH + 2
                    && mouseY >= gridTop() && mouseY < gridTop() + trackHeight()) {
                // The thumb position is read before anything scrolls, so the grab offset is
                // measured against the thumb as drawn.
                int thumb = thumbY();
                draggingBar = true;
                // Grab the thumb where it was; a click on the track jumps there.
                dragGrab = mouseY >= thumb && mouseY < thumb + thumbHeight() ? mouseY - thumb : thumbHeight() / 2.0;
                // Moving at once makes a track click scroll immediately; later motion is handled
                // by the drag override below while draggingBar stays set.
                dragTo(mouseY);
                return true;
            }
            // A click anywhere across the grid width, from the peek row's top (or from the hint's
            // top when the peek row lies below it) down to the grid bottom, pages one row down. It
            // only applies while rows remain below.
            if (firstRow < maxFirstRow() && mouseX >= panelX + 8 && mouseX < barX()
                    && mouseY >= Math.min(peekTop(), gridBottom() - hintHeight()) && mouseY < gridBottom()) {
                scrollBy(1);
                return true;
            }
        }
        // Runs whether or not the list scrolls, after the scrollbar has had its chance.
        if (button == 0 && details == null && pending == null) {
            List<ShopOffer> offers = offers();
            for (int i = 0; i < offers.size(); i++) {
                ShopOffer offer = offers.get(i);
                // Only group offers have a clickable icon, and only on cards shown in full.
                if (offer.group() == null || !shown(i)) continue;
                // This is the same 24-px square, centred and 26 px below the card top, where
                // drawCard paints the group icon; the two must stay in step.
                int iconX = cardX(i) + CARD_WIDTH / 2 - 12, iconY = cardY(i) + 26;
                if (mouseX >= iconX && mouseX < iconX + 24 && mouseY >= iconY && mouseY < iconY + 24) {
                    details = offer.group();
                    method_41843();
                    return true;
                }
            }
        }
        // Everything else, the widget buttons included, goes to the default handling.
        return super.method_25402(mouseX, mouseY, button);
    }

    private int cardX(int i) {
        // The column is the index mod 3, with columns 122 px apart from panelX + 8; index 4 sits
        // at panelX + 130.
        return panelX + 8 + (i % CARDS_PER_ROW) * (CARD_WIDTH + 6);
    }

    private int cardY(int i) {
        // The row is counted from firstRow, so rows above the scroll position get negative
        // offsets; index 4 with firstRow 1 is on screen row 0, at gridTop.
        return gridTop() + (i / CARDS_PER_ROW - firstRow) * (CARD_HEIGHT + 6);
    }

    private int gridBottom() {
        // The grid ends where the 30-px footer begins.
        return panelY + panelHeight - FOOTER;
    }

    private int totalRows() {
        // Rounded up; unlike the row count in init, this is 0 for an empty list.
        return (offers().size() + CARDS_PER_ROW - 1) / CARDS_PER_ROW;
    }

    /** Whether the grid outgrows the panel. */
    private boolean overflows() {
        // The last row needs no trailing gap, hence the -6: three rows need 264 px.
        return totalRows() * (CARD_HEIGHT + 6) - 6 > gridBottom() - gridTop();
    }

    /** Room for the hint under the last full row — only when the grid overflows and has space for it. */
    private int hintHeight() {
        // A 146-px grid holding three rows overflows (264 > 146) and has at least 96 px, so 12 px
        // are reserved.
        return overflows() && gridBottom() - gridTop() >= CARD_HEIGHT + HINT ? HINT : 0;
    }

    private int visibleRows() {
        int gridHeight = gridBottom() - gridTop() - hintHeight();
        // Adding the 6-px gap back lets the last visible row end flush with the grid: 146 - 12 + 6
        // = 140 gives one row, and 174 + 6 = 180 gives exactly two. The result is never below 1.
        return Math.max(1, (gridHeight + 6) / (CARD_HEIGHT + 6));
    }

    private int maxFirstRow() {
        // Three rows with one visible give a maximum first row of 2; 0 means the list does not
        // scroll.
        return Math.max(0, totalRows() - visibleRows());
    }

    private boolean shown(int index) {
        int row = index / CARDS_PER_ROW;
        // Both tests are needed. The row range picks the page, and the pixel test drops a row that
        // would cross into the hint area when visibleRows was forced up to 1.
        return row >= firstRow && row < firstRow + visibleRows()
                && cardY(index) + CARD_HEIGHT <= gridBottom() - hintHeight();
    }

    /** Top of the half-cut row hinting at more content. */
    private int peekTop() {
        // The peek row starts right after the visible rows; with one visible row that is gridTop +
        // 90.
        return gridTop() + visibleRows() * (CARD_HEIGHT + 6);
    }

    /** Left edge of the scrollbar, just right of the card grid. */
    private int barX() {
        // The cards end at panelX + 368, so the bar starts 4 px to their right at panelX + 372 and
        // ends 8 px inside the panel.
        return panelX + 8 + CARDS_PER_ROW * (CARD_WIDTH + 6) - 2;
    }

    /** Scrollbar track, from the grid top down to the hint. */
    private int trackHeight() {
        // Ends 2 px above the hint, or above the grid bottom when there is no hint; a 146-px grid
        // with a 12-px hint gives 132 px.
        return gridBottom() - hintHeight() - 2 - gridTop();
    }

    /** Thumb height is proportional to the visible part of the list, never below 12 px. */
    private int thumbHeight() {
        int track = trackHeight();
        // Scales by visible over total rows: 132 * 1 / 3 = 44 px. The max(1, ...) keeps the
        // division defined for an empty list.
        return Math.max(12, track * visibleRows() / Math.max(1, totalRows()));
    }

    private int thumbY() {
        int track = trackHeight() - thumbHeight();
        // The thumb moves over the track minus its own height in proportion to firstRow: with 88
        // px of travel and a maximum row of 2, row 1 puts it at gridTop + 44.
        return gridTop() + (maxFirstRow() == 0 ? 0 : track * firstRow / maxFirstRow());
    }

    /** Scrolls by rows; clamped to the valid page range. */
    private void scrollBy(int rows) {
        scrollTo(firstRow + rows);
    }

    private void scrollTo(int row) {
        // Clamps the requested row to the range 0 to maxFirstRow.
        int next = Math.max(0, Math.min(row, maxFirstRow()));
        // Rebuilds only when the row actually changes, so repeated drag events within one row do
        // not recreate the widgets.
        if (next != firstRow) {
            firstRow = next;
            method_41843();
        }
    }

    /** Moves the thumb to the current Y, preserving the grab offset. */
    private void dragTo(double mouseY) {
        int track = trackHeight() - thumbHeight();
        // With no travel left there is nothing to map the cursor to, and the division below would
        // be by zero.
        if (track <= 0) return;
        // Inverse of thumbY: the thumb top implied by the cursor, taken as a share of the travel,
        // scaled to the row range and rounded. With 88 px of travel, maximum row 2 and a 22-px
        // grab, a cursor at gridTop + 66 gives (66 - 22) * 2 / 88 = 1.
        scrollTo((int) Math.round((mouseY - dragGrab - gridTop()) * maxFirstRow() / track));
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dx, double dy) {
        // While a bar drag is in progress, left-button motion is consumed here and not passed on
        // to the widgets.
        if (draggingBar && button == 0) {
            dragTo(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dx, dy);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Ends the drag on release of the left button; without this the thumb would keep following
        // later drags.
        if (draggingBar && button == 0) {
            draggingBar = false;
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    /** Up/down paging buttons, shown only when the grid scrolls. */
    private void addScrollButtons() {
        // Skipped when everything fits, as well as on the prompt and the detail page.
        if (details != null || pending != null || maxFirstRow() == 0) return;
        FlatButton up = solid(class_2561.method_43470("\u25b2"), 0xe2e4e8, panelX + PANEL_WIDTH - 50, panelY + 6, 20, 18,
                () -> scrollBy(-1));
        // Up is disabled on the first row and down on the last, matching the clamp in scrollTo.
        up.field_22763 = firstRow > 0;
        method_37063(up);
        FlatButton down = solid(class_2561.method_43470("\u25bc"), 0xe2e4e8, panelX + PANEL_WIDTH - 28, panelY + 6, 20, 18,
                () -> scrollBy(1));
        down.field_22763 = firstRow < maxFirstRow();
        method_37063(down);
    }

    /** The wheel accumulates fractional amounts and scrolls whole rows only; a direction
     * reversal drops the leftover. */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        // Falls through to the default when there is nothing to scroll or a prompt or detail page
        // is open.
        if (details != null || pending != null || vertical == 0 || maxFirstRow() <= 0) {
            return super.method_25401(mouseX, mouseY, horizontal, vertical);
        }
        // A zero accumulator also fails this sign test, which only resets it to 0 again.
        if (Math.signum(vertical) != Math.signum(scrollAccum)) scrollAccum = 0;
        scrollAccum += vertical;
        // The cast truncates toward zero and keeps the fraction: wheel steps of 0.4 give 0.4, 0.8
        // and then 1.2, which scrolls one row and keeps 0.2.
        int rows = (int) scrollAccum;
        if (rows != 0) {
            scrollAccum -= rows;
            // Positive wheel values scroll up, so the row delta is negated.
            scrollBy(-rows);
        }
        return true;
    }

    /** Rebuilds the widgets so the screen reflects the current client state. */
    public void refresh() {
        method_41843();
    }

    private void addConfirm() {
        ShopOffer offer = pending;
        // A deal purchase is requested with a "deal:" prefix.
        String request = openDeal(offer) != null ? "deal:" + offer.id() : offer.id();
        // The buttons sit 4 px below the panel's centre line; drawConfirm stacks the question
        // upward from 4 px above it.
        int y = panelY + panelHeight / 2 + 4;
        // The request string is fixed when the prompt is built, so its deal prefix reflects the
        // deal state at that moment.
        method_37063(solid(class_2561.method_43471("gui.ok"), 0x55ff55, panelX + PANEL_WIDTH / 2 - 104, y, 100, 20, () -> {
            // Sends the request and returns to the grid without waiting for any reply.
            ClientPlayNetworking.send(new ShopBuyPayload(request));
            pending = null;
            method_41843();
        }));
        method_37063(solid(class_2561.method_43471("gui.cancel"), 0xff7777, panelX + PANEL_WIDTH / 2 + 4, y, 100, 20, () -> {
            pending = null;
            method_41843();
        }));
    }

    /** A solid button whose label is tinted with the given colour. */
    private static FlatButton solid(class_2561 label, int rgb, int x, int y, int w, int h, Runnable action) {
        // The label is copied before restyling, and only the low 24 bits of the colour are
        // applied, so any alpha in rgb is dropped.
        return new FlatButton(x, y, w, h, label.method_27661().method_27694(st -> st.method_36139(rgb & 0xFFFFFF)), null,
                FlatButton.Style.SOLID, false, action);
    }

    /** Premium can be extended while a timed premium is active. */
    private static boolean extendable(ShopOffer offer, PlayerGroup group) {
        // Needs a positive expiry time in client state. With groupUntil at 0, a premium player's
        // premium card falls through to the already-owned label instead.
        return offer.group() == PlayerGroup.PREMIUM && group == PlayerGroup.PREMIUM
                && GalaxyClientState.state().groupUntil() > 0;
    }

    private static class_2561 label(ShopOffer offer, PlayerGroup group) {
        // The checks run in priority order and mirror affordableOrder, so the text explains a
        // disabled button: an owned cosmetic or group shows as already owned, and a group above
        // VIP shows the VIP-first hint to a player below VIP.
        if (offer.cosmetic() != null && GalaxyClientState.state().cosmetics().owns(offer.cosmetic())) {
            return class_2561.method_43471("galaxy.shop.have_already");
        }
        if (offer.group() == null) return class_2561.method_43471("galaxy.shop.buy_short");
        if (extendable(offer, group)) return class_2561.method_43471("galaxy.shop.extend");
        if (group.atLeast(offer.group())) return class_2561.method_43471("galaxy.shop.have_already");
        // A player below VIP may only buy VIP itself; any other group card tells them to buy VIP
        // first.
        if (offer.group() == PlayerGroup.VIP || group.atLeast(PlayerGroup.VIP)) {
            return class_2561.method_43471("galaxy.shop.buy_short");
        }
        return class_2561.method_43471("galaxy.shop.vip_first");
    }

    /** Whether the card can be ordered now: not already owned, and VIP bought before the
     * higher groups. */
    private static boolean affordableOrder(ShopOffer offer, PlayerGroup group) {
        // Cosmetic offers are decided by ownership alone, before any group rule.
        if (offer.cosmetic() != null) {
            return !GalaxyClientState.state().cosmetics().owns(offer.cosmetic());
        }
        // Item offers and premium extensions can always be ordered; callers check gold separately.
        if (offer.group() == null || extendable(offer, group)) return true;
        if (offer.group() != PlayerGroup.VIP && !group.atLeast(PlayerGroup.VIP)) return false;
        // Refuses groups the player already holds or ranks above.
        return !group.atLeast(offer.group());
    }

    /**
     * Offer under the cursor in the last drawCards pass; render reads it to draw the tooltip after
     * the widgets.
     */
    private ShopOffer hoveredOffer;
    /**
     * Group of that offer, or null for item cards, used for the tooltip's perk lines.
     */
    private PlayerGroup hoveredGroup;

    /**
     * Draws the background, the panel fill and border, the header, the body for the current mode
     * and the footer balance, then the widgets, and the tooltip last so it lies over them.
     */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        method_25420(graphics, mouseX, mouseY, delta);
        graphics.method_25294(panelX, panelY, panelX + PANEL_WIDTH, panelY + panelHeight, 0xF0121418);
        graphics.method_49601(panelX, panelY, PANEL_WIDTH, panelHeight, 0xFFB8862B);
        graphics.method_51439(field_22793,
                class_2561.method_43471("galaxy.shop.title").method_27661().method_27692(class_124.field_1067),
                panelX + 8, panelY + 9, 0xFFFFD700, false);

        PlayerGroup current = GalaxyClientState.state().group();
        long until = GalaxyClientState.state().groupUntil();
        // The expiry date of a timed group is shown in Kyiv time.
        class_2561 groupLine = current.temporary() && until > 0
                ? class_2561.method_43469("galaxy.shop.your_group_until",
                class_2561.method_43471("galaxy.group." + current.id()),
                DateTimeFormatter.ofPattern("dd.MM.yyyy")
                        .format(Instant.ofEpochMilli(until).atZone(DealWeek.KYIV)))
                : class_2561.method_43469("galaxy.shop.your_group", class_2561.method_43471("galaxy.group." + current.id()));
        graphics.method_51439(field_22793, groupLine, panelX + 8, panelY + 23, 0xFF9AA0A8, false);

        // Uses the same mode order as init, so the drawn body matches the widgets built for it.
        if (details != null) {
            drawDetails(graphics);
        } else if (pending == null) {
            drawCards(graphics, mouseX, mouseY);
        } else {
            drawConfirm(graphics);
        }

        // Balance with a gold icon in the footer.
        class_2561 balance = class_2561.method_43469("galaxy.shop.balance", GalaxyClientState.state().goldText());
        // The box leaves 22 px beyond the text: the text starts 18 px in, after the 2-px gold
        // strip and the icon, with 4 px to spare after it.
        int bw = field_22793.method_27525(balance) + 22, bh = 16;
        int by = panelY + panelHeight - 23;
        graphics.method_25294(panelX + 8, by, panelX + 8 + bw, by + bh, 0xFF2A2F3A);
        graphics.method_25294(panelX + 8, by, panelX + 10, by + bh, 0xFFE3B21C);
        // The 32-by-32 texture is drawn scaled down into a 10-px square.
        graphics.method_25293(class_2960.method_60655("galaxy-mod", "textures/gui/gold.png"), panelX + 13, by + 3,
                10, 10, 0.0F, 0.0F, 32, 32, 32, 32);
        graphics.method_51439(field_22793, balance, panelX + 26, by + 4, 0xFFFFE08A, false);

        // Widgets are drawn over the panel and cards, so the buy buttons sit on top of the card
        // art.
        super.method_25394(graphics, mouseX, mouseY, delta);

        // hoveredOffer is only reset in drawCards, so these mode checks keep a leftover value from
        // showing on the prompt or detail page.
        if (hoveredOffer != null && details == null && pending == null) {
            String key = "galaxy.shop.offer." + hoveredOffer.id();
            List<class_5481> own = new ArrayList<>();
            own.add(class_2561.method_43471(key).method_27661().method_27692(class_124.field_1065).method_30937());
            own.addAll(field_22793.method_1728(class_2561.method_43471(key + ".desc").method_27661()
                    .method_27692(class_124.field_1080), 220));
            // Lines for an open deal follow the name and the description, each wrapped at 220 px.
            ClientDeals.Deal deal = openDeal(hoveredOffer);
            if (deal != null) {
                own.addAll(field_22793.method_1728(class_2561.method_43469("galaxy.shop.deals.tooltip",
                        deal.percent(), deal.price()).method_27692(class_124.field_1060), 220));
            }
            // Group offers add one green line per perk, keyed by index from 0 to perkLines - 1,
            // without wrapping.
            if (hoveredGroup != null) {
                for (int i = 0; i < hoveredGroup.perkLines(); i++) {
                    own.add(class_2561.method_43471("galaxy.group." + hoveredGroup.id() + ".perk." + i).method_27661()
                            .method_27692(class_124.field_1060).method_30937());
                }
            }
            graphics.method_51447(field_22793, own, mouseX, mouseY);
        }
    }

    private void drawCards(class_332 graphics, int mouseX, int mouseY) {
        // Cleared each frame, so only a card hovered in this pass produces a tooltip.
        hoveredOffer = null;
        hoveredGroup = null;
        List<ShopOffer> offers = offers();
        // An empty filtered list or an empty Deals tab says so.
        if (offers.isEmpty() && (category == ShopCategory.DEALS || priceBand != 0)) {
            // The filter message takes priority when both apply, such as on the Deals tab with a
            // band selected.
            class_2561 none = class_2561.method_43471(priceBand != 0 ? "galaxy.shop.filter.none"
                    : "galaxy.shop.deals.none");
            graphics.method_51439(field_22793, none, panelX + (PANEL_WIDTH - field_22793.method_27525(none)) / 2,
                    gridTop() + 30, 0xFF888888, false);
        }
        for (int i = 0; i < offers.size(); i++) {
            // Draws full cards only, with hover enabled; the peek row is drawn separately without
            // it.
            if (shown(i)) drawCard(graphics, i, mouseX, mouseY, true);
        }
        if (maxFirstRow() > 0) drawScrolling(graphics, mouseX, mouseY);
    }

    /** Draws the faded peek row, the "more below/above" hint and the scrollbar. */
    private void drawScrolling(class_332 graphics, int mouseX, int mouseY) {
        List<ShopOffer> offers = offers();
        int peek = peekTop();
        int bottom = gridBottom() - hintHeight();
        // First row below the visible page; with firstRow 0 and one visible row, that is row 1.
        int belowRow = firstRow + visibleRows();

        // The peek row is drawn only when more rows follow and there is room for it.
        if (belowRow < totalRows() && bottom - peek >= 4) {
            // Clips to the strip between the peek top and the hint, so the row is cut off there;
            // with one visible row in a 146-px grid, 44 px of it show.
            graphics.method_44379(panelX + 1, peek, barX() - 1, bottom);
            // Covers the three slots of that row, stopping early when the list ends inside it.
            for (int i = belowRow * CARDS_PER_ROW; i < Math.min(offers.size(), (belowRow + 1) * CARDS_PER_ROW); i++) {
                drawCard(graphics, i, mouseX, mouseY, false);
            }
            // Fade the peek row into the panel colour, above the rendered items.
            graphics.method_51448().method_22903();
            // Raised to z 400 so the gradient covers the item icons drawn in the row.
            graphics.method_51448().method_46416(0.0F, 0.0F, 400.0F);
            // The gradient runs from partly transparent at the top to the panel's own colour at
            // the bottom.
            graphics.method_25296(panelX + 1, peek, barX() - 1, bottom, 0x55121418, 0xF0121418);
            graphics.method_51448().method_22909();
            // The scissor is released before the hint and bar, which lie outside it.
            graphics.method_44380();
        }

        // Offers below the visible page: 7 offers with belowRow 1 leave 7 - 3 = 4. On the last
        // page this is 0, and the hint counts the offers above instead, three per hidden row.
        int untouched = Math.max(0, offers.size() - belowRow * CARDS_PER_ROW);
        // Without room for the hint only the scrollbar is drawn.
        if (hintHeight() == 0) {
            drawBar(graphics, mouseX, mouseY);
            return;
        }
        class_2561 hint = untouched > 0
                ? class_2561.method_43469("galaxy.shop.more_below", untouched)
                : class_2561.method_43469("galaxy.shop.more_above", firstRow * CARDS_PER_ROW);
        // Grey for the above-hint; the below-hint pulses.
        int hintColor = 0xFFAAAAAA;
        if (untouched > 0) {
            // The pulse runs from 0 to 1 with a period of 600π ms, about 1.9 s, taken from the
            // client's millisecond clock.
            double pulse = 0.5 + 0.5 * Math.sin(class_156.method_658() / 300.0);
            int g = 0xC0 + (int) (0x3F * pulse);
            // Only the green channel moves, from 0xC0 to 0xFF, with red full and blue fixed at
            // 0x40.
            hintColor = 0xFFFF0000 | (g << 8) | 0x40;
        }
        // Centred under the 360-px span of the card columns, 2 px below the area of the last full
        // row.
        graphics.method_51439(field_22793, hint,
                panelX + 8 + (CARDS_PER_ROW * (CARD_WIDTH + 6) - 6) / 2 - field_22793.method_27525(hint) / 2,
                bottom + 2, hintColor, false);

        drawBar(graphics, mouseX, mouseY);
    }

    /** Scrollbar: a quiet track and a thumb that brightens on hover or while dragged. */
    private void drawBar(class_332 graphics, int mouseX, int mouseY) {
        int track = trackHeight();
        int thumb = thumbY(), height = thumbHeight();
        // Hover uses the same widened hit area as the click test, limited to the thumb's height.
        boolean over = draggingBar || (mouseX >= barX() - 2 && mouseX < barX() + BAR_WIDTH + 2
                && mouseY >= thumb && mouseY < thumb + height);
        // The thumb is filled after the track so it covers it.
        graphics.method_25294(barX(), gridTop(), barX() + BAR_WIDTH, gridTop() + track, 0xFF2A2A30);
        graphics.method_25294(barX(), thumb, barX() + BAR_WIDTH, thumb + height, over ? 0xFFFFD27A : 0xFFB8862B);
    }

    /** The card itself, without hover highlight, when drawn for the peek row. */
    private void drawCard(class_332 graphics, int i, int mouseX, int mouseY, boolean head) {
        // Looks the offer up by index in a fresh offers() list, so callers' indexes must come from
        // the same category and band.
        ShopOffer offer = offers().get(i);
        int x = cardX(i), y = cardY(i);
        // Hover is ignored for the peek row, so it neither lights up nor sets the tooltip.
        boolean over = head && mouseX >= x && mouseX < x + CARD_WIDTH
                && mouseY >= y && mouseY < y + CARD_HEIGHT;
        // This lookup can return a used deal, which is why open is derived from it separately.
        ClientDeals.Deal deal = ClientDeals.of(offer);
        boolean open = deal != null && !deal.used();
        // A taken deal keeps its deal card only on the Deals tab; elsewhere it shows as a
        // regular card.
        boolean dealCard = deal != null && offer.group() == null
                && (open || category == ShopCategory.DEALS);
        // Cards the player can't pay for or can't order are drawn dimmed.
        boolean affordable = GalaxyClientState.state().gold() >= priceOf(offer)
                && affordableOrder(offer, GalaxyClientState.state().group());
        // Affordable cards brighten on hover; dimmed cards darken only slightly.
        int cardColor = affordable ? (over ? 0xFF262A33 : 0xFF1B1E24) : (over ? 0xFF1A1C21 : 0xFF15171B);
        graphics.method_25294(x, y, x + CARD_WIDTH, y + CARD_HEIGHT, cardColor);
        graphics.method_49601(x, y, CARD_WIDTH, CARD_HEIGHT, over && affordable ? 0xFF4A505C : 0xFF2E313A);
        // The top 2-px strip is gold on affordable cards and grey otherwise.
        int stripColor = affordable ? 0xFFE3B21C : 0xFF3A3F4A;
        graphics.method_25294(x, y, x + CARD_WIDTH, y + 2, stripColor);

        int priceColor = affordable ? 0xFFFFD700 : 0xFFFF5555;
        // Cards do not overlap, so at most one card per pass matches the cursor.
        if (over) {
            hoveredOffer = offer;
            hoveredGroup = offer.group();
        }
        // The name is trimmed to 108 px and centred 5 px below the top.
        class_2561 name = trimmed(class_2561.method_43471("galaxy.shop.offer." + offer.id()), CARD_WIDTH - 8);
        graphics.method_51439(field_22793, name, x + (CARD_WIDTH - field_22793.method_27525(name)) / 2, y + 5,
                0xFFFFFFFF, false);

        if (offer.group() != null) {
            // The term reads n months for multi-month offers, one month for single months, or
            // forever for permanent groups, followed by a separator so the price can continue the
            // line.
            class_2561 term = (offer.group().temporary()
                    ? (offer.months() > 1 ? class_2561.method_43469("galaxy.shop.term", offer.months())
                       : class_2561.method_43471("galaxy.group.month"))
                    : class_2561.method_43471("galaxy.group.forever")).method_27661().method_27693(" \u00b7 ");
            // Group cards show the listed price, since deal cards are drawn only for item offers;
            // the price colour still follows priceOf.
            class_2561 price = class_2561.method_43469("galaxy.shop.price", offer.price());
            // Term and price are measured together so the pair is centred as one line.
            int line = field_22793.method_27525(term) + field_22793.method_27525(price);
            int tx = x + (CARD_WIDTH - line) / 2;
            graphics.method_51439(field_22793, term, tx, y + 16, 0xFF888888, false);
            graphics.method_51439(field_22793, price, tx + field_22793.method_27525(term), y + 16, priceColor, false);
            // The icon's 24-px square is also the click target for opening the detail page.
            graphics.method_25293(offer.iconTexture(), x + CARD_WIDTH / 2 - 12, y + 26, 24, 24,
                    0.0F, 0.0F, 32, 32, 32, 32);
            // Multi-month offers show the monthly price and the discount; single months the perks hint.
            class_2561 hint = offer.months() > 1
                    ? class_2561.method_43469("galaxy.shop.per_month", offer.pricePerMonth(), offer.termDiscountPercent())
                    : class_2561.method_43471("galaxy.group.perks_hint");
            // Green for the multi-month saving, dim grey for the perks hint.
            int hintColor = offer.months() > 1 ? 0xFF55DD55 : 0xFF666666;
            graphics.method_51439(field_22793, hint, x + (CARD_WIDTH - field_22793.method_27525(hint)) / 2, y + 52,
                    hintColor, false);
        } else {
            // Deal cards lay out their own price, so the shared price line below is skipped.
            if (dealCard) {
                drawDealCard(graphics, offer, deal, x, y, priceColor);
                return;
            }
            graphics.method_51448().method_22903();
            // Moving to the centre minus 12 px and scaling by 1.5 makes the 16-px item fill a
            // centred 24-px square, 24 px below the card top.
            graphics.method_51448().method_46416(x + CARD_WIDTH / 2 - 12, y + 24, 0.0F);
            graphics.method_51448().method_22905(1.5f, 1.5f, 1.0f);
            graphics.method_51427(offer.display(), 0, 0);
            // Draws the stack's overlay with the same transform, so it lines up with the scaled
            // item.
            graphics.method_51431(field_22793, offer.display(), 0, 0);
            graphics.method_51448().method_22909();
        }
        // The group card carries its total price in the term row above; the item card shows it here.
        if (offer.group() == null) {
            class_2561 price = class_2561.method_43469("galaxy.shop.price", offer.price());
            graphics.method_51439(field_22793, price, x + (CARD_WIDTH - field_22793.method_27525(price)) / 2, y + 50,
                    priceColor, false);
        }
    }

    /** A deal card: the discount badge up top, the countdown, and the struck-through old price
     * next to the deal price while the deal is open. */
    private void drawDealCard(class_332 graphics, ShopOffer offer, ClientDeals.Deal deal,
                              int x, int y, int priceColor) {
        // A used deal reaches here only on the Deals tab, where it shows the taken badge, the wait
        // for the next round and the plain price.
        boolean open = !deal.used();
        class_2561 badge = open
                ? class_2561.method_43469("galaxy.shop.deals.badge", deal.percent())
                : class_2561.method_43471("galaxy.shop.deals.taken_short");
        graphics.method_51439(field_22793, badge, x + (CARD_WIDTH - field_22793.method_27525(badge)) / 2, y + 15,
                open ? 0xFF55FF55 : 0xFF888888, false);

        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(x + CARD_WIDTH / 2 - 10, y + 24, 0.0F);
        // Scaling by 1.25 turns the 16-px item into 20 px, centred by the -10 offset.
        graphics.method_51448().method_22905(1.25f, 1.25f, 1.0f);
        graphics.method_51427(offer.display(), 0, 0);
        graphics.method_51431(field_22793, offer.display(), 0, 0);
        graphics.method_51448().method_22909();

        long endsAt = ClientDeals.endsAt();
        // Counts down from the current wall-clock time to the shared end time: the time left for
        // an open deal, or the wait for the next round for a taken one.
        class_2561 left = class_2561.method_43469(open ? "galaxy.shop.deals.left" : "galaxy.shop.deals.next",
                WeeklyDeals.left(endsAt - System.currentTimeMillis()));
        graphics.method_51439(field_22793, left, x + (CARD_WIDTH - field_22793.method_27525(left)) / 2, y + 45,
                0xFF888888, false);

        if (open) {
            class_2561 old = class_2561.method_43470(String.valueOf(offer.price())).method_27692(class_124.field_1055);
            class_2561 now = class_2561.method_43469("galaxy.shop.price", deal.price());
            // The old and new prices are centred together with a 4-px gap between them.
            int line = field_22793.method_27525(old) + 4 + field_22793.method_27525(now);
            int tx = x + (CARD_WIDTH - line) / 2;
            graphics.method_51439(field_22793, old, tx, y + 54, 0xFF888888, false);
            graphics.method_51439(field_22793, now, tx + field_22793.method_27525(old) + 4, y + 54, priceColor, false);
        } else {
            class_2561 price = class_2561.method_43469("galaxy.shop.price", offer.price());
            graphics.method_51439(field_22793, price, x + (CARD_WIDTH - field_22793.method_27525(price)) / 2, y + 54,
                    priceColor, false);
        }
    }

    private void drawDetails(class_332 graphics) {
        class_2561 title = class_2561.method_43471("galaxy.group." + details.id()).method_27661()
                .method_27692(class_124.field_1067);
        // The title on the left and the term on the right share the first line at the grid top.
        int y = gridTop();
        graphics.method_51439(field_22793, title, panelX + 12, y, 0xFFFFD700, false);
        class_2561 term = class_2561.method_43471(details.temporary() ? "galaxy.group.terms" : "galaxy.group.forever");
        graphics.method_51439(field_22793, term, panelX + PANEL_WIDTH - 12 - field_22793.method_27525(term), y,
                0xFF888888, false);
        y += 16;
        // Each perk line is wrapped to 360 px, and wrapped lines are drawn 11 px apart.
        for (int i = 0; i < details.perkLines(); i++) {
            class_2561 line = class_2561.method_43471("galaxy.group." + details.id() + ".perk." + i);
            for (class_5481 wrapped : field_22793.method_1728(line, PANEL_WIDTH - 24)) {
                // Stops once the next line would start within 10 px of the footer, dropping the
                // rest rather than scrolling; a 240-px panel allows lines down to panelY + 200.
                if (y > panelY + panelHeight - FOOTER - 10) return;
                graphics.method_51430(field_22793, wrapped, panelX + 12, y, 0xFF88DD88, false);
                y += 11;
            }
        }
    }

    private void drawConfirm(class_332 graphics) {
        class_2561 name = class_2561.method_43471("galaxy.shop.offer." + pending.id());
        class_2561 question;
        // Three prompts in priority order: an open deal with both prices, a premium extension with
        // its month count (at least 1), otherwise the plain price.
        ClientDeals.Deal deal = openDeal(pending);
        if (deal != null) {
            question = class_2561.method_43469("galaxy.shop.confirm_deal", name, deal.price(), pending.price());
        } else if (extendable(pending, GalaxyClientState.state().group())) {
            question = class_2561.method_43469("galaxy.shop.confirm_extend",
                    Math.max(1, pending.months()), pending.price());
        } else {
            question = class_2561.method_43469("galaxy.shop.confirm", name, pending.price());
        }
        // Long prompts wrap; the text grows upward from just above the buttons.
        List<class_5481> lines = field_22793.method_1728(question, PANEL_WIDTH - 24);
        // The text block ends 4 px above the centre line, and the buttons start 4 px below it; two
        // lines begin 24 px above centre.
        int y = panelY + panelHeight / 2 - 4 - lines.size() * 10;
        for (class_5481 line : lines) {
            graphics.method_51430(field_22793, line, panelX + (PANEL_WIDTH - field_22793.method_30880(line)) / 2, y,
                    0xFFFFFFFF, false);
            y += 10;
        }
    }

    private class_2561 trimmed(class_2561 name, int maxWidth) {
        String text = name.getString();
        // Measured as a plain string; names that fit are returned with their styling intact.
        if (field_22793.method_1727(text) <= maxWidth) return name;
        // Long names are cut 8 px short of the limit to leave room for the dots, and the result is
        // a plain, unstyled literal.
        return class_2561.method_43470(field_22793.method_27523(text, maxWidth - 8) + "...");
    }

    @Override
    protected void method_57734(float delta) {
        // The panel itself stays translucent and shows the world; only the blur is off.
    }
}
