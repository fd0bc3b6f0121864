/*
 * Client screen that shows the stall search results the server sends. It lets the player sort
 * them, mark stalls in the world and change the wanted and offered filter items. show() either
 * refreshes an open TraderScreen through update() and markFound() or opens a new one, and every
 * filter change goes out through ask() and comes back through show(). found keeps the server's
 * list, while shown holds the sorted copy that drawing, wheel scrolling and row clicks all index
 * through scroll. method_25426 must run before drawing or clicks, because it sets rows, the panel
 * position and the picker. While the picker is open it takes mouse, wheel and key input ahead of
 * the rest of the screen.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

import ru.pelrabex.galaxy.client.StallMarks;
import ru.pelrabex.galaxy.net.ParcelClaimPayload;
import ru.pelrabex.galaxy.net.TraderHighlightPayload;
import ru.pelrabex.galaxy.net.TraderResultsPayload;
import ru.pelrabex.galaxy.net.TraderSearchPayload;

/**
 * Search panel for trader stalls: lists the stalls the server found, sorts
 * them by column, marks stalls in the world on click and filters the search
 * by the wanted and the offered item.
 */
@Environment(EnvType.CLIENT)
public class TraderScreen extends class_437 implements StallPicker.Choice {

    private static final int PANEL = 0xF0100E13;
    private static final int BORDER = 0xFFB8862B;
    private static final int HEADER = 0xFF1C1711;
    private static final int ROW = 0xFF15181F;
    private static final int ROW_ALT = 0xFF191D25;
    private static final int ROW_HOVER = 0xFF2F3A46;
    private static final int MARKED = 0xFF3A2630;
    private static final int TEXT = 0xFFD8DDE4;
    private static final int TEXT_DIM = 0xFF8B93A0;
    private static final int TITLE = 0xFFE8C060;
    private static final int ON = 0xFF24502F;
    private static final int ON_BORDER = 0xFF59F280;
    private static final int ON_TEXT = 0xFFCFF7D8;
    /**
     * Panel width in pixels. method_25426 centres the panel horizontally with it.
     */
    private static final int WIDTH = 420;
    private static final int ROW_H = 18;
    /**
     * Vertical offsets from the panel top: the 13-pixel header strip starts at 26 and the first
     * list row at 40.
     */
    private static final int HEAD_Y = 26;
    private static final int LIST_Y = 40;
    /**
     * MINE_X, UNMARK_X, VACANT_X, PARCEL_X and SHOP_X are x offsets from left. The drawing methods
     * and the hit tests in method_25402 repeat the same offsets and sizes, so both must change
     * together.
     */
    private static final int MINE_X = 210;
    private static final int UNMARK_X = 220;
    /** Number of items waiting to be claimed as a parcel. */
    private static int parcelItems;
    private static final int VACANT_X = 274;
    private static final int PARCEL_X = 8;

    private static final int SHOP_X = 166;

    /** Column left edges and widths, relative to the panel. */
    private static final int[] COL_X = {8, 68, 128, 202, 276, 346};
    /**
     * Column i spans COL_X[i] to COL_X[i] + COL_W[i]. Header clicks are tested on that span, and
     * numbers end 8 pixels before its right end.
     */
    private static final int[] COL_W = {56, 56, 70, 70, 66, 66};

    /**
     * Header label keys, indexed like COL_X and like sort. Index 5 is the show-button column,
     * which method_25402 never makes a sort key.
     */
    private static final String[] COL_KEY = {
            "galaxy.trader.col.give",
            "galaxy.trader.col.take",
            "galaxy.trader.col.stock",
            "galaxy.trader.col.range",
            "galaxy.trader.col.free",
            "galaxy.trader.col.ops"};

    /**
     * Latest list from the server, replaced by update(). It is only copied into shown and never
     * sorted in place.
     */
    private List<TraderResultsPayload.Found> found;

    /** The rows on screen, in the current order: a copy, sorting leaves the data be. */
    private final List<TraderResultsPayload.Found> shown = new ArrayList<>();

    /**
     * Text fields handed to StallPicker. Besides being added as widgets, they are drawn explicitly
     * in the raised layer while the picker is open.
     */
    private class_342 pickerSearch;
    private class_342 pickerAmount;

    /** The item picker. */
    private StallPicker picker;

    /** The two filter slots of the search. */
    private class_1799 wanted = class_1799.field_8037;
    private class_1799 offered = class_1799.field_8037;

    /** Sort by, see COL_KEY. */
    private int sort = 3;

    /**
     * Sort direction; false means ascending. A click on a new column resets it to false, and a
     * click on the current column flips it. The start is ascending by range: column 3, which
     * reorder() handles in its default branch.
     */
    private boolean descending;
    /** The first shown row, for the wheel. */
    private int scroll;
    /** How many rows fit, as much as the space of the window it is. */
    private int rows = 8;
    /** Coordinates of the panel. */
    private int left;
    private int top;
    /** Height of the panel. Tall window, tall panel. */
    private int panelHeight;

    /**
     * Only stores the list. shown is filled later, when method_25426 calls reorder().
     */
    public TraderScreen(List<TraderResultsPayload.Found> found) {
        super(class_2561.method_43471("galaxy.trader.title"));
        this.found = found;
    }

    /**
     * Takes a new result list, jumps back to the first row and re-sorts with the current column
     * and direction.
     */
    public void update(List<TraderResultsPayload.Found> found) {
        this.found = found;
        this.scroll = 0;
        reorder();
    }

    @Override
    protected void method_25426() {
        /**
         * How many rows fit between the header and the filter line, as
         * much as the space of the window itself.
         */
        rows = Math.clamp((field_22790 - LIST_Y - 90) / ROW_H, 4, 14);
        /**
         * List top, rows and room for the filter line below the list.
         */
        panelHeight = LIST_Y + rows * ROW_H + 46;
        // Centres the panel. For example, a 480-pixel tall window gives rows = clamp((480 - 40 -
        // 90) / 18, 4, 14) = clamp(19, 4, 14) = 14. That makes panelHeight = 40 + 252 + 46 = 338
        // and top = (480 - 338) / 2 = 71.
        left = (field_22789 - WIDTH) / 2;
        top = (field_22790 - panelHeight) / 2;
        // The search field takes at most 32 characters, and every edit tells the picker to
        // refilter.
        pickerSearch = new class_342(
                field_22793, 0, 0, 160, 14, class_2561.method_43471("galaxy.picker.search"));
        pickerSearch.method_1880(32);
        pickerSearch.method_1862(false);
        pickerSearch.method_1863(value -> picker.searchChanged());
        method_37063(pickerSearch);
        pickerAmount = new class_342(
                field_22793, 0, 0, 50, 14, class_2561.method_43471("galaxy.picker.amount"));
        pickerAmount.method_1880(3);
        // The amount field accepts only up to three digits, so 0 to 999 or empty.
        pickerAmount.method_1890(value -> value.matches("[0-9]{0,3}"));
        pickerAmount.method_1862(false);
        method_37063(pickerAmount);
        // The picker gets this screen as its Choice and reports back through picked() and
        // cleared().
        picker = new StallPicker(this, pickerSearch, pickerAmount);
        // First sort of the list passed to the constructor. It needs rows, set above, to clamp
        // scroll.
        reorder();
    }

    /**
     * Sends the current filter to the server; the answer comes back
     * through show().
     */
    private void ask() {
        ClientPlayNetworking.send(
                new TraderSearchPayload(id(wanted), id(offered)));
    }

    /**
     * An empty slot becomes an empty id in the search payload; any other stack becomes the
     * picker's id for its item.
     */
    private static String id(class_1799 stack) {
        return stack.method_7960() ? "" : StallPicker.itemId(stack.method_7909());
    }

    /**
     * Only give decides which slot changes; index and count are not used. The chosen item becomes
     * a single-item stack, and then a new search is sent.
     */
    @Override
    public void picked(boolean give, int index, class_1792 item, int count) {
        class_1799 stack = new class_1799(item);
        if (give) {
            this.wanted = stack;
        } else {
            this.offered = stack;
        }
        ask();
    }

    /**
     * Empties the chosen slot and searches again. When both slots end up empty, markFound clears
     * the world highlight once the answer arrives.
     */
    @Override
    public void cleared(boolean give, int index) {
        if (give) {
            this.wanted = class_1799.field_8037;
        } else {
            this.offered = class_1799.field_8037;
        }
        ask();
    }

    /**
     * Rebuilds shown from found and sorts it by the current column. Item columns compare display
     * names as strings, stock and free compare as ints, and column 3 (the default branch) compares
     * the live distance to the player.
     */
    private void reorder() {
        shown.clear();
        shown.addAll(found);
        Comparator<TraderResultsPayload.Found> order;
        switch (sort) {
            case 0 -> order = Comparator.comparing(value -> value.give().method_7964().getString());
            case 1 -> order = Comparator.comparing(value -> value.take().method_7964().getString());
            case 2 -> order = Comparator.comparingInt(TraderResultsPayload.Found::stock);
            case 4 -> order = Comparator.comparingInt(TraderResultsPayload.Found::free);
            default -> order = Comparator.comparingDouble(this::range);
        }
        /**
         * The sort is stable: ties keep the order the server sent.
         */
        shown.sort(descending ? order.reversed() : order);
        // Keeps scroll within 0 to size - rows. For example, 20 results and 8 rows allow 0 to 12,
        // while 5 results force 0.
        scroll = Math.clamp(scroll, 0, Math.max(0, shown.size() - rows));
    }

    /**
     * Distance from the player's position to a point taken from the stall position, or 0 with no
     * client or player. It is computed at every draw, so the shown number follows player movement,
     * but the order only changes on the next reorder().
     */
    private double range(TraderResultsPayload.Found value) {
        return field_22787 != null && field_22787.field_1724 != null
                ? field_22787.field_1724.method_19538().method_1022(value.pos().method_46558()) : 0.0;
    }

    /**
     * Draw order matters. The panel, top buttons, header, rows and filter line come first, then
     * the added widgets through super. The picker comes last, with the matrix translated by 400 on
     * z, so it lies over everything drawn before.
     */
    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx, mouseX, mouseY, delta);
        ctx.method_25294(left, top, left + WIDTH, top + panelHeight, PANEL);
        ctx.method_49601(left, top, WIDTH, panelHeight, BORDER);
        ctx.method_51439(field_22793, field_22785, left + 8, top + 8, TITLE, false);
        // The result count is right-aligned by subtracting its text width from the panel's right
        // edge minus 8.
        class_2561 count = class_2561.method_43469("galaxy.trader.count", shown.size());
        ctx.method_51439(field_22793, count,
                left + WIDTH - 8 - field_22793.method_27525(count), top + 8, TEXT_DIM, false);
        // The parcel button is drawn only while parcelItems is positive, and method_25402 tests
        // the same condition, so a hidden button takes no clicks.
        if (parcelItems > 0) {
            smallButton(ctx, left + PARCEL_X, top + 5, 150, 14,
                    class_2561.method_43469("galaxy.trader.parcel_take", parcelItems));
        }
        smallButton(ctx, left + SHOP_X, top + 5, 90, 14,
                class_2561.method_43471("galaxy.trader.shop.open"));
        if (StallMarks.anyMarked()) {
            smallButton(ctx, left + UNMARK_X, top + 5, 96, 14,
                    class_2561.method_43471("galaxy.trader.unmark"));
        }
        drawHeader(ctx, mouseX, mouseY);
        drawRows(ctx, mouseX, mouseY);
        drawFilter(ctx);
        super.method_25394(ctx, mouseX, mouseY, delta);
        // The picker is laid out again every frame with the current window size before it is
        // drawn.
        if (picker.open()) {
            picker.layout(field_22789, field_22790);
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(0.0F, 0.0F, 400.0F);
            picker.render(ctx, field_22793, mouseX, mouseY);
            pickerSearch.method_25394(ctx, mouseX, mouseY, delta);
            pickerAmount.method_25394(ctx, mouseX, mouseY, delta);
            ctx.method_51448().method_22909();
        }
    }

    /**
     * The active sort column is drawn in TITLE colour, followed by a v (descending) or ^
     * (ascending). Other columns turn white under the mouse.
     */
    private void drawHeader(class_332 ctx, int mouseX, int mouseY) {
        ctx.method_25294(left + 4, top + HEAD_Y, left + WIDTH - 4, top + HEAD_Y + 13, HEADER);
        for (int i = 0; i < COL_KEY.length; i++) {
            class_2561 column = class_2561.method_43471(COL_KEY[i]);
            boolean over = over(mouseX, mouseY, left + COL_X[i], top + HEAD_Y, COL_W[i], 13);
            int color = i == sort ? TITLE : over ? 0xFFFFFFFF : TEXT_DIM;
            ctx.method_51439(field_22793, column, left + COL_X[i], top + HEAD_Y + 3, color, false);
            if (i == sort) {
                ctx.method_51439(field_22793, class_2561.method_43470(descending ? "v" : "^"),
                        left + COL_X[i] + field_22793.method_27525(column) + 2,
                        top + HEAD_Y + 3, TITLE, false);
            }
        }
    }

    /**
     * Draws at most rows entries, starting at shown[scroll]. The loop also stops at the list end,
     * so a short last page leaves empty space.
     */
    private void drawRows(class_332 ctx, int mouseX, int mouseY) {
        if (shown.isEmpty()) {
            ctx.method_51439(field_22793, class_2561.method_43471("galaxy.trader.nothing"),
                    left + 8, top + LIST_Y + 8, TEXT_DIM, false);
            return;
        }
        for (int row = 0; row < rows && row + scroll < shown.size(); row++) {
            TraderResultsPayload.Found value = shown.get(row + scroll);
            int y = top + LIST_Y + row * ROW_H;
            boolean hover = over(mouseX, mouseY, left + 4, y, WIDTH - 8, ROW_H - 1);
            // Marked stalls get the MARKED background, and other rows alternate by screen row, not
            // by list index. Hover overrides both.
            int back = StallMarks.marked(value.pos()) ? MARKED
                    : row % 2 == 0 ? ROW : ROW_ALT;
            ctx.method_25294(left + 4, y, left + WIDTH - 4, y + ROW_H - 1, hover ? ROW_HOVER : back);
            item(ctx, value.give(), left + COL_X[0], y + 1);
            item(ctx, value.take(), left + COL_X[1], y + 1);
            number(ctx, value.stock(), 2, y);
            // The distance is rounded to an int for display.
            number(ctx, (int) Math.round(range(value)), 3, y);
            number(ctx, value.free(), 4, y);
            showButton(ctx, y, hover);
        }
        /**
         * Tooltips in a second pass, so that no later row is drawn over
         * them.
         */
        for (int row = 0; row < rows && row + scroll < shown.size(); row++) {
            int y = top + LIST_Y + row * ROW_H;
            if (over(mouseX, mouseY, left + 4, y, WIDTH - 8, ROW_H - 1)) {
                ctx.method_51438(field_22793, class_2561.method_43469(
                                "galaxy.trader.seller", shown.get(row + scroll).seller()),
                        mouseX, mouseY);
            }
        }
        /**
         * Scroll bar, only when the list does not fit.
         */
        if (shown.size() > rows) {
            // Thumb height is proportional to rows / size, with a 10-pixel minimum. For example, 8
            // rows of 18 pixels and 32 results give 144 * 8 / 32 = 36 pixels. Scroll 12 of the 24
            // possible then puts the thumb (144 - 36) * 12 / 24 = 54 pixels below the list top.
            int height = Math.max(10, rows * ROW_H * rows / shown.size());
            int bar = top + LIST_Y + (rows * ROW_H - height) * scroll / Math.max(1, shown.size() - rows);
            ctx.method_25294(left + WIDTH - 4, top + LIST_Y, left + WIDTH - 2, top + LIST_Y + rows * ROW_H, HEADER);
            ctx.method_25294(left + WIDTH - 4, bar, left + WIDTH - 2, bar + height, BORDER);
        }
    }

    /**
     * The "show" label of a row; marking is a click on the row itself.
     */
    private void showButton(class_332 ctx, int y, boolean hover) {
        // The label box sits 6 pixels into the last column, 34 pixels wide, and is lighter while
        // its row is hovered.
        int sx = left + COL_X[5] + 6;
        ctx.method_25294(sx, y + 2, sx + 34, y + 15, hover ? 0xFF3E4A58 : 0xFF2E3440);
        ctx.method_49601(sx, y + 2, 34, 13, BORDER);
        class_2561 label = class_2561.method_43471("galaxy.trader.show");
        ctx.method_51439(field_22793, label, sx + (34 - field_22793.method_27525(label)) / 2, y + 5, TEXT, false);
    }

    /**
     * Right-aligns the value 8 pixels before the column's right end. For example, column 2 text
     * ends at left + 128 + 70 - 8 = left + 190.
     */
    private void number(class_332 ctx, int value, int column, int y) {
        String text = String.valueOf(value);
        ctx.method_51439(field_22793, class_2561.method_43470(text),
                left + COL_X[column] + COL_W[column] - 8 - field_22793.method_1727(text), y + 5, TEXT, false);
    }

    /**
     * Empty stacks draw nothing at all.
     */
    private void item(class_332 ctx, class_1799 stack, int x, int y) {
        if (stack.method_7960()) {
            return;
        }
        ctx.method_51427(stack, x, y);
        ctx.method_51431(field_22793, stack, x, y);
    }

    /**
     * The filter line sits 30 pixels above the panel bottom, and every box drawn here has a
     * matching hit box in method_25402.
     */
    private void drawFilter(class_332 ctx) {
        int y = top + panelHeight - 30;
        /**
         * The wanted item on the left, the offered item on the right,
         * with the swap button between them.
         */
        ctx.method_51439(field_22793, class_2561.method_43471("galaxy.trader.want"), left + 8, y + 5, TEXT_DIM, false);
        slot(ctx, wanted, left + 44, y);
        smallButton(ctx, left + 70, y + 2, 60, 14, class_2561.method_43471("galaxy.trader.swap"));
        ctx.method_51439(field_22793, class_2561.method_43471("galaxy.trader.pay"), left + 140, y + 5, TEXT_DIM, false);
        slot(ctx, offered, left + 186, y);
        toggleButton(ctx, left + MINE_X, y + 2, class_2561.method_43471("galaxy.trader.mine"), 0);
        toggleButton(ctx, left + VACANT_X, y + 2, class_2561.method_43471("galaxy.trader.vacant"), 1);
        smallButton(ctx, left + WIDTH - 84, y + 2, 76, 14, class_2561.method_43471("galaxy.trader.close"));
    }

    private void slot(class_332 ctx, class_1799 stack, int x, int y) {
        ctx.method_25294(x, y, x + 18, y + 18, HEADER);
        ctx.method_49601(x, y, 18, 18, BORDER);
        item(ctx, stack, x + 1, y + 1);
    }

    private void smallButton(class_332 ctx, int x, int y, int w, int h, class_2561 label) {
        ctx.method_25294(x, y, x + w, y + h, 0xFF2E3440);
        ctx.method_49601(x, y, w, h, BORDER);
        ctx.method_51439(field_22793, label, x + (w - field_22793.method_27525(label)) / 2, y + 3, TEXT, false);
    }

    /**
     * A group button is lit when StallMarks reports its number as the active kind. 0 is the mine
     * group and 1 the vacant group, the same numbers toggle() sends.
     */
    private void toggleButton(class_332 ctx, int x, int y, class_2561 label, int group) {
        boolean on = StallMarks.groupKind() == group;
        int w = 62;
        ctx.method_25294(x, y, x + w, y + 14, on ? ON : 0xFF2E3440);
        ctx.method_49601(x, y, w, 14, on ? ON_BORDER : BORDER);
        ctx.method_51439(field_22793, label, x + (w - field_22793.method_27525(label)) / 2, y + 3,
                on ? ON_TEXT : TEXT, false);
    }

    /**
     * Targets are checked in a fixed order and the first hit wins. An open picker takes every
     * click, then come the sortable headers, the two filter slots, swap, parcel, shop, unmark, the
     * group toggles, close and finally the rows.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (picker.open()) {
            picker.mouseClicked(mouseX, mouseY);
            return true;
        }
        for (int i = 0; i < COL_KEY.length - 1; i++) {
            if (over((int) mouseX, (int) mouseY, left + COL_X[i], top + HEAD_Y, COL_W[i], 13)) {
                /**
                 * The sorted column flips the order again, a new one
                 * starts ascending. The last column does not sort.
                 */
                descending = sort == i ? !descending : false;
                sort = i;
                reorder();
                return true;
            }
        }
        int y = top + panelHeight - 30;
        if (over((int) mouseX, (int) mouseY, left + 44, y, 18, 18)) {
            openPicker(true);
            return true;
        }
        if (over((int) mouseX, (int) mouseY, left + 186, y, 18, 18)) {
            openPicker(false);
            return true;
        }
        // Swap exchanges the two stacks and searches again with the sides reversed.
        if (over((int) mouseX, (int) mouseY, left + 70, y + 2, 60, 14)) {
            class_1799 swap = wanted;
            wanted = offered;
            offered = swap;
            ask();
            return true;
        }
        // The claim carries no data. parcelItems changes only when parcel() is called, not on this
        // click.
        if (parcelItems > 0 && over((int) mouseX, (int) mouseY, left + PARCEL_X, top + 5, 150, 14)) {
            ClientPlayNetworking.send(
                    new ParcelClaimPayload());
            return true;
        }
        if (over((int) mouseX, (int) mouseY, left + SHOP_X, top + 5, 90, 14)) {
            // The shop screen keeps this screen as its parent and shows it again on close.
            if (field_22787 != null) {
                field_22787.method_1507(new TraderShopScreen(this));
            }
            return true;
        }
        if (StallMarks.anyMarked() && over((int) mouseX, (int) mouseY, left + UNMARK_X, top + 5, 96, 14)) {
            StallMarks.clearMarks();
            return true;
        }
        if (over((int) mouseX, (int) mouseY, left + MINE_X, y + 2, 62, 14)) {
            toggle(0);
            return true;
        }
        if (over((int) mouseX, (int) mouseY, left + VACANT_X, y + 2, 62, 14)) {
            toggle(1);
            return true;
        }
        if (over((int) mouseX, (int) mouseY, left + WIDTH - 84, y + 2, 76, 14)) {
            method_25419();
            return true;
        }
        for (int row = 0; row < rows && row + scroll < shown.size(); row++) {
            int row_y = top + LIST_Y + row * ROW_H;
            if (over((int) mouseX, (int) mouseY, left + 4, row_y, WIDTH - 8, ROW_H - 1)) {
                /**
                 * A click on a row toggles the mark of its stall in the
                 * world.
                 */
                class_2338 pos = shown.get(row + scroll).pos();
                if (StallMarks.marked(pos)) {
                    StallMarks.unmark(pos);
                } else {
                    StallMarks.mark(pos);
                }
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Turns a highlight group off if it is the active one, otherwise asks
     * the server for it.
     */
    private void toggle(int group) {
        // Turning a group off is done locally at once, while turning one on only sends the request
        // to the server.
        if (StallMarks.groupKind() == group) {
            StallMarks.ungroup();
            return;
        }
        ClientPlayNetworking.send(
                new TraderHighlightPayload(group));
    }

    private void openPicker(boolean wanted) {
        // The picker is laid out before it opens, so its first frame and click already use the
        // current window size. The boolean tells it which slot it fills.
        picker.layout(field_22789, field_22790);
        picker.open(wanted, 0);
    }

    /**
     * While the picker is open, it gets the wheel. Otherwise each event moves exactly one row
     * whatever its magnitude: up for positive v. The result is clamped as in reorder().
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double h, double v) {
        if (picker.open()) {
            return picker.mouseScrolled(mouseX, mouseY, v);
        }
        scroll = Math.clamp(scroll - (int) Math.signum(v), 0, Math.max(0, shown.size() - rows));
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While the picker is open, key code 256 closes it. Other keys go to the search field, and
        // to the amount field only if the search field returns false. Either way the key counts as
        // handled.
        if (picker.open()) {
            if (keyCode == 256) {
                picker.close();
                return true;
            }
            if (!pickerSearch.method_25404(keyCode, scanCode, modifiers)) {
                pickerAmount.method_25404(keyCode, scanCode, modifiers);
            }
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!picker.open()) {
            return super.method_25400(chr, modifiers);
        }
        // Typed characters go to the search field first and reach the amount field only if the
        // search field refuses them.
        return pickerSearch.method_25400(chr, modifiers) || pickerAmount.method_25400(chr, modifiers);
    }

    /**
     * Half-open hit test: pixels from x to x + w - 1 and from y to y + h - 1 count as inside.
     */
    private static boolean over(int px, int py, int x, int y, int w, int h) {
        return px >= x && px < x + w && py >= y && py < y + h;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /** How many items wait in the parcel. */
    public static void parcel(int items) {
        // Kept in a static field, so the count is shared by every instance and remains when the
        // screen is reopened.
        parcelItems = items;
    }

    /** The answer to a search. */
    public static void show(List<TraderResultsPayload.Found> found) {
        // If a TraderScreen is open, the results update it in place and refresh the world
        // highlight. Otherwise the found highlight is cleared and a new screen opens with both
        // filter slots empty.
        class_310 client = class_310.method_1551();
        if (client.field_1755 instanceof TraderScreen open) {
            open.update(found);
            open.markFound(found);
            return;
        }
        StallMarks.found(List.of());
        client.method_1507(new TraderScreen(found));
    }

    /**
     * Highlights the found stalls in the world; with an empty filter the
     * highlight is cleared instead.
     */
    private void markFound(List<TraderResultsPayload.Found> found) {
        if (wanted.method_7960() && offered.method_7960()) {
            StallMarks.found(List.of());
            return;
        }
        // Collects the stall positions in the order the server sent them and hands them to
        // StallMarks.
        List<class_2338> pos = new ArrayList<>();
        for (TraderResultsPayload.Found value : found) {
            pos.add(value.pos());
        }
        StallMarks.found(pos);
    }
}
