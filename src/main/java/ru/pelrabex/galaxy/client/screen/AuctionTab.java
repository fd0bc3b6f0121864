/*
 * Draws and handles the auction tab inside GalaxyScreen: a scrollable lot list, a strip for the
 * selected lot, a strip for listing the held item and an info footer. Layout is built from the
 * bottom up. Widgets send cancel, bid and list actions to the server as AuctionActionPayload.
 * Selection, scroll, typed text, the chosen duration and field focus live in static fields, so
 * they survive every rebuild of the tab. init must run before render and the mouse handlers,
 * because it computes the row geometry they use. Row clicks and duration toggles call refresh on
 * the open GalaxyScreen, and render asks for the list again once a minute has passed since the
 * last ask.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_5481;

import ru.pelrabex.galaxy.auction.Auction;
import ru.pelrabex.galaxy.auction.AuctionRules;
import ru.pelrabex.galaxy.client.AuctionClientState;
import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.net.AuctionActionPayload;

/**
 * The auction tab: the scrollable lot list, bidding on the selected lot and
 * listing the held item.
 */
@Environment(EnvType.CLIENT)
public final class AuctionTab {

    /**
     * Height of one list row in pixels. Rows are filled ROW_H - 1 tall, which leaves a one-pixel
     * gap, and clicks divide by ROW_H to find the row.
     */
    private static final int ROW_H = 20;

    /**
     * Text colors are full-alpha ARGB values.
     */
    private static final int GOLD = 0xFFFFD700;

    private static final int WHITE = 0xFFE6E6E6;

    private static final int GRAY = 0xFF9A9A9A;

    private static final int GREEN = 0xFF88DD88;

    private static final int AQUA = 0xFF7FDBFF;

    private static final int RED = 0xFFFF6666;

    /** How often the lot list is asked for again while the tab is drawn. */
    private static final long ASK_EVERY_MS = 60000L;

    /**
     * Id of the selected lot, or -1 for none. Rows are matched by lot id, not by position, so the
     * highlight stays on the same lot when the list order changes.
     */
    private static int selected = -1;

    /**
     * Index of the first shown lot. init and mouseScrolled clamp it to the range 0 to lots minus
     * visible rows.
     */
    private static int scroll;

    /**
     * Text of the bid field, kept across rebuilds. bidFor records which lot id this text was
     * filled for.
     */
    private static String bidText = "";

    private static int bidFor = -1;

    /**
     * Text of the start price field, kept across rebuilds.
     */
    private static String startText = "";

    /**
     * Chosen listing duration, sent with the list action and set by the toggles built from
     * Auction.HOURS.
     */
    private static int hours = 24;

    /**
     * Time in milliseconds of the last refresh request. render compares against it for the
     * 60-second re-ask.
     */
    private static long lastAsk;

    /** Remembered field focus: 0 none, 1 bid field, 2 start price field. */
    private static int focus;

    private final class_327 textRenderer;
    private final int x;
    private final int y;
    private final int width;
    private final int bottom;

    /**
     * Info text wrapped to the tab width and cut to five lines in init.
     */
    private final List<class_5481> info = new ArrayList<>();
    /**
     * The layout tops below are computed by init; render and the mouse handlers read them.
     */
    private int rowsTop;
    private int visible;
    private int selectTop;
    private int listingTop;
    private int infoTop;

    /**
     * Plain-text tooltip that renderListing sets when the held item text is cut. render clears it
     * each frame.
     */
    private class_2561 hoverText;

    private class_342 bidField;
    private class_342 startField;

    /**
     * Widgets added by this tab; render draws them after the cards.
     */
    private final List<class_339> widgets = new ArrayList<>();

    public AuctionTab(class_327 textRenderer, int x, int y, int width, int bottom) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.bottom = bottom;
    }

    /** Clears the selection, the scroll and the bid text. */
    public static void reset() {
        selected = -1;
        scroll = 0;
        bidFor = -1;
        bidText = "";
        focus = 0;
    }

    /** Asks the server for a fresh list. */
    public static void ask() {
        lastAsk = System.currentTimeMillis();
        ClientPlayNetworking.send(AuctionActionPayload.refresh());
    }

    /**
     * Rebuilds the layout and the widgets. The info block sits at the bottom, the listing strip 46
     * px above it, the selected strip 38 px above that, and rows fill from y + 24 down to
     * selectTop - 4. Example: bottom 300, three info lines and y 20 give infoTop 270, listingTop
     * 224, selectTop 186, rowsTop 44 and visible (186 - 4 - 44) / 20 = 6.
     */
    public void init(Consumer<class_339> screenAdd) {
        widgets.clear();
        Consumer<class_339> add = widget -> {
            screenAdd.accept(widget);
            widgets.add(widget);
        };

        info.clear();
        // Arguments are the step, 100 minus the fee, and the fee.
        info.addAll(textRenderer.method_1728(class_2561.method_43469("galaxy.auction.info",
                AuctionClientState.step(), 100 - AuctionClientState.fee(),
                AuctionClientState.fee()), width));
        // Caps the footer at five lines so it cannot push the strips and rows too far up.
        while (info.size() > 5) {
            info.remove(info.size() - 1);
        }
        infoTop = bottom - info.size() * 10;
        listingTop = infoTop - 46;
        selectTop = listingTop - 38;

        rowsTop = y + 24;
        // At least one row, even when the space is too small for a full row.
        visible = Math.max(1, (selectTop - 4 - rowsTop) / ROW_H);
        // Re-clamps scroll, because the lot count or the row count may have changed. With 10 lots
        // and 6 rows the maximum is 4. With fewer lots than rows, min gives a negative value and
        // max turns it into 0.
        scroll = Math.max(0, Math.min(scroll, AuctionClientState.lots().size() - visible));

        // Cleared first so restoreFocus and render's focus check never see fields from an earlier
        // build.
        bidField = null;
        startField = null;
        initSelected(add);
        initListing(add);
    }

    /**
     * Adds nothing when no lot is selected or the selected id is no longer in the list. An own lot
     * gets only a cancel button, and only while it has no bids. A lot the player leads gets
     * nothing. Any other lot gets a bid field and a bid button.
     */
    private void initSelected(Consumer<class_339> add) {
        AuctionClientState.Lot current = AuctionClientState.lot(selected);
        if (current == null) {
            return;
        }
        int at = selectTop + 12;
        if (current.own()) {
            if (current.bids() == 0) {
                int id = current.id();
                add.accept(new FlatButton(x, at, 110, 18,
                        class_2561.method_43471("galaxy.auction.cancel").method_27661()
                                .method_27694(style -> style.method_36139(0xFF6666)),
                        null, FlatButton.Style.SOLID, false,
                        () -> ClientPlayNetworking.send(new AuctionActionPayload("cancel", id, 0, 0))));
            }
            return;
        }
        if (current.leading()) {
            return;
        }
        // Refills the bid with the lot's minimum in two cases: another lot was selected, or the
        // field is not focused and the typed sum is below the minimum, for example after a refresh
        // raised it. Text typed into a focused field is left alone.
        if (bidFor != current.id() || (focus != 1 && parse(bidText) < current.min())) {
            bidFor = current.id();
            bidText = String.valueOf(current.min());
        }
        bidField = new class_342(textRenderer, x, at, 80, 18,
                class_2561.method_43471("galaxy.auction.bid_hint"));
        // Nine characters, matching the digits filter, so parse always fits in a long.
        bidField.method_1880(9);
        bidField.method_1890(AuctionTab::digits);
        bidField.method_1852(bidText);
        // Copies every edit into the static text so the value survives the next rebuild.
        bidField.method_1863(value -> bidText = value);
        add.accept(bidField);
        int id = current.id();
        add.accept(new FlatButton(x + 84, at, 90, 18,
                class_2561.method_43471("galaxy.auction.bid").method_27661()
                        .method_27694(style -> style.method_36139(0x55FF55)),
                null, FlatButton.Style.SOLID, false, () -> {
            // Blank text gives 0, and then nothing is sent. Any positive amount is sent as typed,
            // without a check against the minimum here.
            long sum = parse(bidText);
            if (sum > 0) {
                ClientPlayNetworking.send(new AuctionActionPayload("bid", id, sum, 0));
            }
        }));
    }

    /**
     * Builds the start price field, one toggle per duration and the list button on a single row,
     * 20 px below the top of the listing strip.
     */
    private void initListing(Consumer<class_339> add) {
        int at = listingTop + 20;
        startField = new class_342(textRenderer, x, at, 64, 20,
                class_2561.method_43471("galaxy.auction.start_hint"));
        startField.method_1880(9);
        startField.method_1890(AuctionTab::digits);
        startField.method_47404(class_2561.method_43471("galaxy.auction.start_hint").method_27661()
                .method_27692(net.minecraft.class_124.field_1063));
        startField.method_1852(startText);
        startField.method_1863(value -> startText = value);
        add.accept(startField);

        int toggleX = x + 70;
        // Each toggle is 34 px wide and the one matching hours is drawn active. A click stores the
        // duration and refreshes the screen so the active toggle moves.
        for (int length : Auction.HOURS) {
            add.accept(new FlatButton(toggleX, at, 34, 20,
                    class_2561.method_43469("galaxy.auction.hours", length), null,
                    FlatButton.Style.TAB, length == hours, () -> {
                        hours = length;
                        refreshScreen();
                    }));
            toggleX += 34;
        }

        class_1799 in = held();
        // Listing is allowed only when AuctionRules gives no refusal for the held stack and the
        // player has fewer lots than the maximum.
        boolean allowed = AuctionRules.refusal(in) == null
                && AuctionClientState.mine() < AuctionClientState.max();
        FlatButton list = new FlatButton(toggleX + 6, at,
                Math.max(60, Math.min(110, x + width - toggleX - 6)), 20,
                class_2561.method_43471("galaxy.auction.list").method_27661()
                        .method_27694(style -> style.method_36139(0xFFD700)),
                null, FlatButton.Style.SOLID, false, () -> {
            long sum = parse(startText);
            if (sum > 0) {
                ClientPlayNetworking.send(new AuctionActionPayload("list", 0, sum, hours));
            }
        });
        // The button is disabled unless listing is allowed.
        list.field_22763 = allowed;
        add.accept(list);
    }

    /** Puts back the remembered field focus. */
    public void restoreFocus(GalaxyScreen screen) {
        if (focus == 1 && bidField != null) {
            screen.focusOn(bidField);
        } else if (focus == 2 && startField != null) {
            screen.focusOn(startField);
        }
    }

    /**
     * Asks again when more than 60 s have passed and records the field focus. It then draws the
     * cards, the widgets, the title and balance badge, the column heads, the rows, the scrollbar,
     * the selected line, the listing strip and the footer, and finally one tooltip.
     */
    public void render(class_332 context, int mouseX, int mouseY) {
        long now = System.currentTimeMillis();
        if (now - lastAsk > ASK_EVERY_MS) {
            ask();
        }
        // Stored every frame so that restoreFocus after the next rebuild can put focus back.
        focus = bidField != null && bidField.method_25370() ? 1
                : startField != null && startField.method_25370() ? 2 : 0;

        // The selected card's accent is gold while a lot is selected and gray otherwise.
        card(context, selectTop - 6, listingTop - 6,
                AuctionClientState.lot(selected) == null ? 0xFF4A505C : 0xFFE3B21C);
        card(context, listingTop - 5, infoTop - 4, 0xFF5FD38A);
        for (class_339 widget : widgets) {
            widget.method_25394(context, mouseX, mouseY, 0);
        }

        context.method_51439(textRenderer, class_2561.method_43471("galaxy.auction.title")
                .method_27661().method_27692(net.minecraft.class_124.field_1067), x, y, GOLD, false);
        String balance = class_2561.method_43469("galaxy.auction.balance",
                String.format(java.util.Locale.ROOT,
                        "%.2f", GalaxyClientState.state().exchangeCurrency())).getString();
        // The badge is right-aligned with 8 px of padding and a 2 px gold stripe on its left.
        int right = x + width - (textRenderer.method_1727(balance) + 8);
        context.method_25294(right, y - 3, right + textRenderer.method_1727(balance) + 8, y + 10,
                0xFF2A2F3A);
        context.method_25294(right, y - 3, right + 2, y + 10, 0xFFE3B21C);
        context.method_51433(textRenderer, balance, right + 5, y, 0xFFFFE08A, false);

        int bidWidth = 62;
        int leftWidth = 2;
        context.method_51433(textRenderer, upper("galaxy.auction.col.lot"), x + 22, y + 13, 0xFF8C93A0,
                false);
        right(context, upper("galaxy.auction.col.bid"), x + width - bidWidth, y + 13, 0xFF8C93A0);
        right(context, upper("galaxy.auction.col.left"), x + width - leftWidth, y + 13, 0xFF8C93A0);
        context.method_25294(x - 4, y + 22, x + width + 4, y + 23, 0xFF2E313A);

        // An empty stack means no item tooltip; the rows and the listing strip may replace it.
        class_1799 hover = class_1799.field_8037;
        List<AuctionClientState.Lot> lots = AuctionClientState.lots();
        // Shows a waiting note until the first list arrives, and a centered message once the list
        // is known to be empty.
        if (!AuctionClientState.received()) {
            context.method_51439(textRenderer, class_2561.method_43471("galaxy.auction.waiting"), x,
                    rowsTop + 4, GRAY, false);
        } else if (lots.isEmpty()) {
            List<class_5481> lines = textRenderer.method_1728(
                    class_2561.method_43471("galaxy.auction.empty"), width - 40);
            // Centers the message in the row area. With 6 rows (120 px) and 2 lines (20 px), text
            // starts at rowsTop + 50.
            int at = rowsTop + (visible * ROW_H - lines.size() * 10) / 2;
            for (class_5481 line : lines) {
                context.method_51430(textRenderer, line, x + (width - textRenderer.method_30880(line)) / 2,
                        at, 0xFF8C93A0, false);
                at += 10;
            }
        }

        // Draws at most visible rows starting at scroll, stopping at the end of the list.
        for (int i = 0; i < visible && scroll + i < lots.size(); i++) {
            AuctionClientState.Lot lot = lots.get(scroll + i);
            int top = rowsTop + i * ROW_H;
            // The hover test leaves out the gap pixel under each row.
            boolean over = mouseX >= x && mouseX < x + width
                    && mouseY >= top && mouseY < top + ROW_H - 1;
            // Fill priority is selected first, then hovered, then alternating stripes.
            int fill = lot.id() == selected ? 0xFF2E2A1C
                    : over ? 0xFF262A33 : i % 2 == 0 ? 0xFF1B1E24 : 0xFF17191E;
            context.method_25294(x - 4, top, x + width + 2, top + ROW_H - 1, fill);
            // Left marker: gold for the selected lot, blue for own lots, green for lots the player
            // leads, none otherwise.
            int mark = lot.id() == selected ? 0xFFE3B21C
                    : lot.own() ? 0xFF4FB3D9 : lot.leading() ? 0xFF5FD38A : 0;
            if (mark != 0) {
                context.method_25294(x - 4, top, x - 2, top + ROW_H - 1, mark);
            }
            ItemIconButton.drawSlot(context, x + 1, top + 1, 18, 0xFF7E838C);
            context.method_51427(lot.item(), x + 2, top + 2);
            context.method_51431(textRenderer, lot.item(), x + 2, top + 2);
            if (mouseX >= x + 2 && mouseX < x + 18 && mouseY >= top + 2 && mouseY < top + 18) {
                hover = lot.item();
            }
            // The name column runs from x + 22 to 56 px before the bid column.
            int nameWidth = x + width - bidWidth - 56 - (x + 22);
            int name = lot.own() ? AQUA : lot.leading() ? GREEN : WHITE;
            context.method_51433(textRenderer,
                    Labels.fit(textRenderer, lot.item().method_7964().getString(), nameWidth),
                    x + 22, top + 1, name, false);
            class_2561 line2 = lot.own()
                    ? class_2561.method_43469("galaxy.auction.row.own", lot.bids())
                    : lot.leading()
                    ? class_2561.method_43469("galaxy.auction.row.leading", lot.bids())
                    : class_2561.method_43469("galaxy.auction.row.seller", lot.seller(), lot.bids());
            context.method_51433(textRenderer,
                    Labels.fit(textRenderer, line2.getString(), nameWidth),
                    x + 22, top + 10, lot.leading() ? GREEN : GRAY, false);

            // Shows the current bid with "$" when there is one; otherwise it shows the start
            // price.
            if (lot.bid() > 0) {
                right(context, lot.bid() + "$", x + width - bidWidth, top + 5, GOLD);
            } else {
                right(context, class_2561.method_43469("galaxy.auction.row.from", lot.start())
                        .getString(), x + width - bidWidth, top + 5, GRAY);
            }
            long left = lot.leftNow();
            // Remaining time turns red under five minutes (300000 ms).
            right(context, time(left), x + width - leftWidth, top + 5, left < 300000 ? RED : WHITE);
        }
        // The scrollbar appears only when lots outnumber rows, with a thumb of at least 8 px.
        // Example: 12 lots and 6 rows give a 120 px track and a 60 px thumb; at scroll 3, thumbTop
        // is rowsTop + 60 * 3 / 6 = rowsTop + 30.
        if (lots.size() > visible) {
            int trackHeight = visible * ROW_H;
            int thumb = Math.max(8, trackHeight * visible / lots.size());
            int thumbTop = rowsTop + (trackHeight - thumb) * scroll
                    / Math.max(1, lots.size() - visible);
            context.method_25294(x + width + 3, rowsTop, x + width + 5, rowsTop + trackHeight, 0xFF2A2A32);
            context.method_25294(x + width + 3, thumbTop, x + width + 5, thumbTop + thumb, 0xFFB8862B);
        }

        renderSelected(context);
        // Reset before renderListing, which may set it again this frame.
        hoverText = null;
        hover = renderListing(context, mouseX, mouseY, hover);

        int at = infoTop;
        for (class_5481 line : info) {
            context.method_51430(textRenderer, line, x, at, 0xFF8C93A0, false);
            at += 10;
        }
        // An item tooltip wins over the plain-text tooltip.
        if (!hover.method_7960()) {
            context.method_51446(textRenderer, hover, mouseX, mouseY);
        } else if (hoverText != null) {
            context.method_51447(textRenderer, textRenderer.method_1728(hoverText, 200), mouseX, mouseY);
        }
    }

    /**
     * Writes one line for the selected lot. An own lot shows its id, plus the current bid once it
     * has bids (aqua). A lot the player leads shows the current bid (green). Any other lot shows
     * the minimum next bid (white). With no valid selection it shows a prompt.
     */
    private void renderSelected(class_332 context) {
        AuctionClientState.Lot current = AuctionClientState.lot(selected);
        if (current == null) {
            context.method_51439(textRenderer, class_2561.method_43471("galaxy.auction.pick"), x,
                    selectTop, 0xFF8C93A0, false);
            return;
        }
        class_2561 line;
        int color = WHITE;
        if (current.own()) {
            line = current.bids() == 0
                    ? class_2561.method_43469("galaxy.auction.selected.own_free", current.id())
                    : class_2561.method_43469("galaxy.auction.selected.own_bids", current.id(),
                    current.bid());
            color = AQUA;
        } else if (current.leading()) {
            line = class_2561.method_43469("galaxy.auction.selected.leading", current.id(),
                    current.bid());
            color = GREEN;
        } else {
            line = class_2561.method_43469("galaxy.auction.selected.bid", current.id(), current.min());
        }
        context.method_51433(textRenderer, Labels.fit(textRenderer, line.getString(), width), x,
                selectTop, color, false);
    }

    /**
     * Draws the upper-case label, the own-lots counter (red at the limit), the held item icon and
     * either the item name in gold or the refusal text in red. The text is fitted into the space
     * before the counter. Returns hover, replaced by the held stack when the mouse is over its
     * icon.
     */
    private class_1799 renderListing(class_332 context, int mouseX, int mouseY,
                                     class_1799 hover) {
        class_2561 label = class_2561.method_43470(class_2561.method_43471("galaxy.auction.list_label")
                .getString().toUpperCase(java.util.Locale.ROOT));
        context.method_51439(textRenderer, label, x, listingTop + 4, 0xFF8C93A0, false);

        String mine = class_2561.method_43469("galaxy.auction.mine", AuctionClientState.mine(),
                AuctionClientState.max()).getString();
        right(context, mine, x + width, listingTop + 4,
                AuctionClientState.mine() >= AuctionClientState.max() ? RED : GRAY);

        int itemX = x + textRenderer.method_27525(label) + 4;
        class_1799 in = held();
        int textX = itemX;
        // With an empty hand no icon is drawn and the text starts right after the label.
        if (!in.method_7960()) {
            ItemIconButton.drawSlot(context, itemX - 1, listingTop - 1, 18, 0xFF7E838C);
            context.method_51427(in, itemX, listingTop);
            context.method_51431(textRenderer, in, itemX, listingTop);
            if (mouseX >= itemX && mouseX < itemX + 16 && mouseY >= listingTop
                    && mouseY < listingTop + 16) {
                hover = in;
            }
            textX = itemX + 20;
        }

        String refused = AuctionRules.refusal(in);
        // Space runs from the text start to 6 px before the counter.
        int space = x + width - textRenderer.method_1727(mine) - 6 - textX;
        String text = refused != null
                ? class_2561.method_43471(refused).getString()
                : in.method_7964().getString();
        context.method_51433(textRenderer, Labels.fit(textRenderer, text, space), textX,
                listingTop + 4, refused != null ? RED : GOLD, false);
        // Shows the full text as a tooltip only when it was shortened and the mouse is over it.
        if (textRenderer.method_1727(text) > space && mouseX >= textX && mouseX < textX + space
                && mouseY >= listingTop && mouseY < listingTop + 16) {
            hoverText = class_2561.method_43470(text);
        }
        return hover;
    }

    /**
     * Only the left button inside the row area counts. Index is scroll plus the row under the
     * mouse: with rowsTop 44, mouseY 87 and scroll 2, that is row 2 and index 4. Clicking the
     * selected lot again clears the selection. Clicks below the last lot return false.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || mouseX < x || mouseX >= x + width || mouseY < rowsTop
                || mouseY >= rowsTop + visible * ROW_H) {
            return false;
        }
        int index = scroll + (int) ((mouseY - rowsTop) / ROW_H);
        List<AuctionClientState.Lot> lots = AuctionClientState.lots();
        if (index < 0 || index >= lots.size()) {
            return false;
        }
        int id = lots.get(index).id();
        selected = selected == id ? -1 : id;
        refreshScreen();
        return true;
    }

    /**
     * The area reaches 6 px past the width so the scrollbar counts. Each event moves exactly one
     * row whatever the delta's size, and a positive delta scrolls toward the top.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        if (mouseX < x || mouseX >= x + width + 6 || mouseY < rowsTop
                || mouseY >= rowsTop + visible * ROW_H) {
            return false;
        }
        int most = Math.max(0, AuctionClientState.lots().size() - visible);
        scroll = Math.max(0, Math.min(most, scroll - (int) Math.signum(delta)));
        return true;
    }

    /**
     * Dark panel starting 5 px left of x, with a border and a 2 px accent stripe.
     */
    private void card(class_332 context, int top, int bottomEdge, int accent) {
        int left = x - 5;
        context.method_25294(left, top, x + width + 4, bottomEdge, 0xF0181A20);
        context.method_49601(left, top, width + 9, bottomEdge - top, 0xFF2E313A);
        context.method_25294(left, top, left + 2, bottomEdge, accent);
    }

    private static String upper(String key) {
        return class_2561.method_43471(key).getString().toUpperCase(java.util.Locale.ROOT);
    }

    private void right(class_332 context, String text, int rightEdge, int top, int color) {
        context.method_51433(textRenderer, text, rightEdge - textRenderer.method_1727(text), top, color, false);
    }

    /**
     * Zero or less gives the ending text. One hour or more shows hours and minutes, one minute or
     * more shows minutes and seconds, and anything else shows seconds. Example: 3725000 ms is 3725
     * s, which shows 1 h 2 min.
     */
    private static String time(long millis) {
        if (millis <= 0) {
            return class_2561.method_43471("galaxy.auction.time.ending").getString();
        }
        long seconds = millis / 1000;
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        if (hour > 0) {
            return class_2561.method_43469("galaxy.auction.time.hm", hour, minute).getString();
        }
        if (minute > 0) {
            return class_2561.method_43469("galaxy.auction.time.ms", minute, seconds % 60).getString();
        }
        return class_2561.method_43469("galaxy.auction.time.s", seconds).getString();
    }

    /**
     * Returns the player's held stack, or an empty stack when there is no player.
     */
    private static class_1799 held() {
        class_310 client = class_310.method_1551();
        return client.field_1724 == null ? class_1799.field_8037 : client.field_1724.method_6047();
    }

    /**
     * Field filter: up to nine digits. It also accepts the empty string, so the field can be
     * cleared.
     */
    private static boolean digits(String text) {
        if (text.length() > 9) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gives 0 for null, blank or non-numeric text, and callers treat 0 as nothing to send.
     */
    private static long parse(String text) {
        try {
            return text == null || text.isBlank() ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException broken) {
            return 0;
        }
    }

    /**
     * Does nothing unless the open screen is a GalaxyScreen.
     */
    private static void refreshScreen() {
        if (class_310.method_1551().field_1755 instanceof GalaxyScreen screen) {
            screen.refresh();
        }
    }
}
