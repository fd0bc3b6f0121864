/*
 * Draws and drives the client window of a market stall block entity, switching between a goods tab
 * that lays out the trade lots and a storage tab that shows the showcase and storage rows. Stall
 * state is read from the block entity at the handler's position on every frame and is never
 * changed here. Each owner setting, sample edit, sign edit or buyer's trade is sent to the server
 * as a StallActionPayload with an action code. Two overlays, the StallPicker (which answers
 * through picked and cleared) and the four-line sign editor, take input before the panel does.
 * applyTab must run after any change to tab, signOpen or the picker's open state, because it
 * copies that state into the handler's storageVisible flag and the sign fields' flags.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_465;
import org.lwjgl.glfw.GLFW;

import ru.pelrabex.galaxy.block.market.MarketStallBlockEntity;
import ru.pelrabex.galaxy.block.market.StallRent;
import ru.pelrabex.galaxy.block.market.StallTrade;
import ru.pelrabex.galaxy.net.StallActionPayload;
import ru.pelrabex.galaxy.screen.MarketStallScreenHandler;

/**
 * The stall interface: a goods tab with the lots and a storage tab. Drawn with plain fills,
 * without panel art.
 */
@Environment(EnvType.CLIENT)
public class MarketStallScreen extends class_465<MarketStallScreenHandler>
        implements StallPicker.Choice {

    // colours
    private static final int PANEL_COLOR = 0xF0121418;
    private static final int BORDER_COLOR = 0xFFB8862B;
    private static final int SLOT_COLOR = 0xFF3B3B45;
    private static final int SLOT_EDGE = 0xFF15171C;
    private static final int SAMPLE_COLOR = 0xFF23262F;
    private static final int SAMPLE_BORDER = 0xFF151820;
    private static final int BUTTON_COLOR = 0xFF2E3440;
    private static final int BUTTON_ON = 0xFF4C6A4A;
    private static final int TEXT_DIM = 0xFF8B93A0;
    private static final int TEXT_MAIN = 0xFFD8DDE4;
    private static final int TITLE_COLOR = 0xFFFFD700;
    /**
     * The red text and border mark a lot whose deal count has reached zero.
     */
    private static final int EMPTY_TEXT = 0xFFD9534F;
    private static final int EMPTY_BORDER = 0xFF8A3A36;

    // tabs
    private static final int TAB_GOODS = 0;
    private static final int TAB_STORAGE = 1;
    private static final int TAB_Y = 4;
    private static final int TAB_H = 13;
    /**
     * The tab buttons span x 96 to 151 and 156 to 207 in panel coordinates, both 13 high from y 4.
     * Drawing and hit tests use these same numbers.
     */
    private static final int TAB_GOODS_X = 96;
    private static final int TAB_GOODS_W = 56;
    private static final int TAB_STORAGE_X = 156;
    private static final int TAB_STORAGE_W = 52;

    /**
     * The four owner mode buttons are 49 wide and 51 apart, which leaves a 2-pixel gap; mode 3
     * sits at x 8 + 3 * 51 = 161.
     */
    private static final int MODE_Y = 22;
    private static final int MODE_W = 49;
    private static final int MODE_STEP = 51;
    /**
     * The showcase toggle and the rent and deals line share this row. The text starts at x 80,
     * just past the 64-wide toggle at x 8.
     */
    private static final int SETTINGS_Y = 38;
    private static final int TOGGLE_W = 64;

    /** Where the goods page lays the lots from. */
    private static final int LOTS_Y = 64;

    /** The sign editor - a panel over the screen, like the picker. */
    private static final int SIGN_Y = 19;
    /**
     * The sign panel is centred on the whole window by signLeft and signTop, not on the stall
     * panel, so its hit tests use raw mouse coordinates.
     */
    private static final int SIGN_PANEL_W = 220;
    private static final int SIGN_PANEL_H = 116;

    /** Where the storage page draws its captions. */
    private static final int SHOWCASE_LABEL_Y = 32;
    /**
     * These captions sit 10 pixels above the showcase row at y 42 and above the storage rows that
     * start at y 74.
     */
    private static final int STORAGE_LABEL_Y = 64;

    /**
     * method_25426 does not reset this value; it calls applyTab for whatever tab is current.
     */
    private int tab = TAB_GOODS;

    /** The four lines of the sign. */
    private final class_342[] signFields = new class_342[4];
    /**
     * While this is true, the sign fields are flagged on, storage is flagged hidden and keys go to
     * the sign fields. Done, Escape or a click outside the panel clears it.
     */
    private boolean signOpen;

    private class_342 pickerSearch;
    private class_342 pickerAmount;
    /**
     * The picker is built in method_25426 after its two fields, and every input handler asks
     * picker.open() first.
     */
    private StallPicker picker;

    /**
     * Sets the panel to 216 by 240, puts the inventory caption at y 145 and the title at (8, 7).
     * method_2389 and method_2388 read the same fields for their layout.
     */
    public MarketStallScreen(MarketStallScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        field_2792 = 216;
        field_2779 = 240;
        field_25270 = 145;
        field_25267 = 8;
        field_25268 = 7;
    }

    /**
     * The stall is looked up afresh on each call, so the screen always reflects the block entity.
     * It returns null when field_22787 or its field_1687 is null, or when the block entity at
     * field_2797.pos() is not a MarketStallBlockEntity; callers then skip the stall part.
     */
    private MarketStallBlockEntity stall() {
        return field_22787 != null && field_22787.field_1687 != null
                && field_22787.field_1687.method_8321(field_2797.pos()) instanceof MarketStallBlockEntity be ? be : null;
    }

    /**
     * Owner controls need a stall that is found and not free, plus the handler's ownerView; a free
     * stall never gets the owner view.
     */
    private boolean owner() {
        MarketStallBlockEntity stall = stall();
        return stall != null && !stall.free() && field_2797.ownerView();
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The stall may be null here, in which case the sign fields start empty.
        MarketStallBlockEntity stall = stall();

        for (int i = 0; i < signFields.length; i++) {
            int line = i;
            // The four fields are stacked 18 apart at 24, 42, 60 and 78 below the sign panel's
            // top. Each is 200 wide inside the 220-wide panel, placed for the window size at init
            // time.
            class_342 field = new class_342(field_22793, signLeft() + 10,
                    signTop() + 24 + i * 18, 200, 14, class_2561.method_43471("galaxy.stall.sign_hint"));
            field.method_1880(15);
            field.method_1862(false);
            if (stall != null) {
                // The saved line is filled in before the listener is attached, so loading it does
                // not send an action 4 back.
                field.method_1852(stall.signLine(i));
            }
            // Each edit sends the whole line as action 4 with its index. line is a per-iteration
            // copy of i, so each lambda keeps its own line number.
            field.method_1863(text -> send(4, line, text, 0));
            signFields[i] = field;
            // The fields are registered as children so that clicks passed to super inside the sign
            // panel, and Tab, can reach them. They are still drawn by hand in method_25394.
            method_37063(field);
        }

        pickerSearch = new class_342(field_22793, 0, 0, 160, 14,
                class_2561.method_43471("galaxy.picker.search"));
        pickerSearch.method_1880(32);
        pickerSearch.method_1862(false);
        // picker is assigned a few lines below, before init returns, so this listener always sees
        // it set.
        pickerSearch.method_1863(text -> picker.searchChanged());
        method_37063(pickerSearch);

        pickerAmount = new class_342(field_22793, 0, 0, 50, 14,
                class_2561.method_43471("galaxy.picker.amount"));
        pickerAmount.method_1880(3);
        // The filter accepts zero to three digits only, so an empty amount is allowed while typing
        // but no sign or letter gets in.
        pickerAmount.method_1890(text -> text.matches("[0-9]{0,3}"));
        pickerAmount.method_1862(false);
        method_37063(pickerAmount);

        // The picker is built after both fields because it is handed them.
        picker = new StallPicker(this, pickerSearch, pickerAmount);
        // This brings the newly built sign fields and the handler in line with the current tab and
        // overlay state.
        applyTab();
    }

    private void applyTab() {
        // Storage is flagged visible only on the storage tab with neither overlay open.
        field_2797.storageVisible = tab == TAB_STORAGE && !picker.open() && !signOpen;
        for (class_342 field : signFields) {
            field.field_22764 = signOpen;
            field.field_22763 = signOpen;
        }
    }

    /**
     * Actions: 0 goods field, 1 price field, 2 mode, 3 showcase toggle, 4 sign line, 5 trade a lot.
     */
    private void send(int action, int i, String payload, int amount) {
        // The handler's position tells the server which stall is meant. i is a sample slot, mode,
        // lot or sign line depending on the action. amount is 0 except for picker counts and the
        // -1 from sample.
        ClientPlayNetworking.send(new StallActionPayload(field_2797.pos(), action, i, payload, amount));
    }

    // ------ StallPicker.Choice ------

    @Override
    public void picked(boolean give, int index, class_1792 item, int count) {
        // give means the goods side (action 0); otherwise the price side (action 1). The item is
        // sent by its id string along with the chosen count.
        send(give ? 0 : 1, index, StallPicker.itemId(item), count);
        // This is recomputed because the picker's open state feeds storageVisible.
        applyTab();
    }

    @Override
    public void cleared(boolean give, int index) {
        // An empty id with count 0 clears that sample.
        send(give ? 0 : 1, index, "", 0);
        applyTab();
    }

    // ------ background ------

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        // Drawing here is in window coordinates, offset by field_2776 and field_2800, while
        // method_2388 draws relative to the panel.
        context.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, PANEL_COLOR);
        context.method_49601(field_2776, field_2800, field_2792, field_2779, BORDER_COLOR);

        int col = 27;
        // row2 = 58 puts the hotbar at y 156 + 58 = 214, below the third inventory row at 192.
        int row2 = 18 * 3 + 4;

        // Player inventory.
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                slot(context, col + c * 18, 156 + r * 18);
            }
        }
        for (int c = 0; c < 9; c++) {
            slot(context, col + c * 18, 156 + row2);
        }

        // Storage rows - exist only in storage mode.
        if (tab == TAB_STORAGE && field_2797.stallSlots() > 0) {
            for (int c = 0; c < 9; c++) {
                // The showcase row sits at y 42; the four storage rows follow at 74, 92, 110 and
                // 128.
                slot(context, col + c * 18, 42);
            }
            for (int r = 0; r < 4; r++) {
                for (int c = 0; c < 9; c++) {
                    slot(context, col + c * 18, 74 + r * 18);
                }
            }
        }
    }

    /**
     * Each slot is an 18-pixel dark frame around a 16-pixel square, starting one pixel before sx
     * and sy.
     */
    private void slot(class_332 context, int sx, int sy) {
        context.method_25294(field_2776 + sx - 1, field_2800 + sy - 1, field_2776 + sx + 17, field_2800 + sy + 17,
                SLOT_EDGE);
        context.method_25294(field_2776 + sx, field_2800 + sy, field_2776 + sx + 16, field_2800 + sy + 16, SLOT_COLOR);
    }

    // ------ foreground ------

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        MarketStallBlockEntity stall = stall();

        // The title, the inventory caption and both tabs are drawn even when no stall is found;
        // only the page body needs the block entity.
        context.method_51439(field_22793, field_22785, field_25267, field_25268, TITLE_COLOR, false);
        context.method_51439(field_22793, field_29347, 26, field_25270, TEXT_DIM, false);

        button(context, TAB_GOODS_X, TAB_Y, TAB_GOODS_W, TAB_H,
                class_2561.method_43471("galaxy.stall.tab.goods"), tab == TAB_GOODS);
        // The second tab is labelled storage only when the handler reports stall slots, and
        // showcase otherwise.
        button(context, TAB_STORAGE_X, TAB_Y, TAB_STORAGE_W, TAB_H,
                class_2561.method_43471(field_2797.stallSlots() > 0 ? "galaxy.stall.tab.storage"
                        : "galaxy.stall.tab.showcase"), tab == TAB_STORAGE);

        if (stall == null) {
            return;
        }
        if (tab == TAB_STORAGE) {
            drawStorage(context, stall);
        } else {
            drawGoods(context, stall);
        }
    }

    private void drawStorage(class_332 context, MarketStallBlockEntity stall) {
        int col = 27;

        // For a showcase-only stall, the nine frames and the stall's stacks 0 to 8 are drawn here
        // in panel coordinates, because method_2389 skips the storage rows in this case.
        if (field_2797.stallSlots() == 0) {
            context.method_51439(field_22793, class_2561.method_43471("galaxy.stall.tab.showcase"),
                    8, SHOWCASE_LABEL_Y, TEXT_DIM, false);
            for (int c = 0; c < 9; c++) {
                int sx = col + c * 18;
                context.method_25294(sx - 1, 41, sx + 17, 59, SLOT_EDGE);
                context.method_25294(sx, 42, sx + 16, 58, SLOT_COLOR);
                item(context, stall.method_5438(c), sx, 42);
            }
            return;
        }

        // The sign button box (8, 17, 72, 13) must match the hit test in method_25402.
        if (owner()) {
            button(context, 8, 17, 72, 13, class_2561.method_43471("galaxy.stall.sign"), signOpen);
        }
        context.method_51439(field_22793, class_2561.method_43471("galaxy.stall.tab.showcase"),
                8, SHOWCASE_LABEL_Y, TEXT_DIM, false);
        context.method_51439(field_22793, class_2561.method_43471("galaxy.stall.tab.storage"),
                8, STORAGE_LABEL_Y, TEXT_DIM, false);
    }

    private void drawGoods(class_332 context, MarketStallBlockEntity stall) {
        // A free stall shows only the two hint lines, to everyone, since owner() is false while it
        // is free.
        if (stall.free()) {
            centred(context, class_2561.method_43471("galaxy.stall.free_hint"), 70, TEXT_MAIN);
            centred(context, class_2561.method_43471("galaxy.stall.free_hint2"), 84, TEXT_DIM);
            return;
        }

        // owner is computed once, so the header, the empty hint and every lot agree within one
        // frame.
        boolean owner = owner();

        if (owner) {
            for (int mode = 0; mode <= 3; mode++) {
                button(context, 8 + mode * MODE_STEP, MODE_Y, MODE_W, 13,
                        class_2561.method_43471(modeKey(mode)), stall.mode() == mode);
            }
            button(context, 8, SETTINGS_Y, TOGGLE_W, 13,
                    class_2561.method_43471(stall.spendShowcase() ? "galaxy.stall.showcase_on"
                            : "galaxy.stall.showcase_off"), stall.spendShowcase());

            // The stats line combines StallRent.daysLeft of the stall's rentUntil with its deal
            // count.
            context.method_51439(field_22793,
                    class_2561.method_43469("galaxy.stall.stats", StallRent.daysLeft(stall.rentUntil()), stall.deals()),
                    80, SETTINGS_Y + 3, TEXT_DIM, false);
        } else {
            // Buyers see the sign text as the heading, or the owner's name when the sign is empty.
            String who = stall.sign().isEmpty() ? stall.ownerName() : stall.sign();
            context.method_51439(field_22793, class_2561.method_43470(who), 8, 22, TEXT_MAIN, false);
            context.method_51439(field_22793,
                    class_2561.method_43469("galaxy.stall.owner", stall.ownerName()), 8, 34, TEXT_DIM, false);

            if (stall.lots() > 0) {
                context.method_51439(field_22793, class_2561.method_43471("galaxy.stall.click_lot"),
                        8, 42, TEXT_DIM, false);
            }
        }

        // With no lots, owners get a hint about the modes and buyers are told the stall is
        // showcase only, at y 90.
        if (stall.lots() == 0) {
            centred(context, class_2561.method_43471(owner ? "galaxy.stall.mode_hint" : "galaxy.stall.showcase_only"),
                    LOTS_Y + 26, TEXT_DIM);
        }
        drawFieldLabels(context, stall);

        for (int i = 0; i < stall.lots(); i++) {
            drawLot(context, stall, i, owner);
        }
    }

    /**
     * Names the two fields of the first lot, so a row is not a riddle to a new seller. The fields
     * repeat down the column - one caption is enough to read them all.
     */
    private void drawFieldLabels(class_332 context, MarketStallBlockEntity stall) {
        if (stall.lots() == 0) {
            return;
        }
        // Only the first lot's box is read. In modes 1 and 2 every lot shares x 24 and three
        // columns, so one caption pair fits the whole column.
        int[] box = lotBox(stall, 0);
        if (box[2] == 1) {
            // Single-column lots get one caption for both fields.
            centred(context, class_2561.method_43471("galaxy.stall.field_both"), LOTS_Y - 11, TEXT_DIM);
            return;
        }
        // With three columns, the price caption sits at x 24 and the goods caption at takeX, 24 +
        // 54 + 16 = 94, both at y 53.
        context.method_51439(field_22793, class_2561.method_43471("galaxy.stall.field_price"),
                box[0], LOTS_Y - 11, TEXT_DIM, false);
        context.method_51439(field_22793, class_2561.method_43471("galaxy.stall.field_goods"),
                takeX(box, box[2]), LOTS_Y - 11, TEXT_DIM, false);
    }

    /**
     * This runs from method_25394 after the z shift and draws in window coordinates.
     */
    private void drawSignEditor(class_332 context) {
        int left = signLeft();
        int top = signTop();

        context.method_25294(left, top, left + SIGN_PANEL_W, top + SIGN_PANEL_H, PANEL_COLOR);
        context.method_49601(left, top, SIGN_PANEL_W, SIGN_PANEL_H, 0xFF4A4A55);

        context.method_51439(field_22793, class_2561.method_43471("galaxy.stall.sign_title"),
                left + 10, top + 8, TITLE_COLOR, false);

        // The Done button starts 146 right of and 96 below the panel corner and is 64 by 14,
        // ending 10 pixels inside the right edge; method_25402 tests the same box.
        int doneX = left + SIGN_PANEL_W - 74;
        int doneY = top + SIGN_PANEL_H - 20;
        context.method_25294(doneX, doneY, doneX + 64, doneY + 14, BUTTON_COLOR);
        context.method_49601(doneX, doneY, 64, 14, 0xFF4A4A55);
        class_2561 done = class_2561.method_43471("galaxy.picker.done");
        context.method_51439(field_22793, done,
                doneX + (64 - field_22793.method_27525(done)) / 2, doneY + 3, 0xFFBBBBBB, false);
    }

    private int signLeft() {
        // For example, a 480-wide window gives (480 - 220) / 2 = 130.
        return (field_22789 - SIGN_PANEL_W) / 2;
    }

    private int signTop() {
        return (field_22790 - SIGN_PANEL_H) / 2;
    }

    /** Centres a line horizontally on the panel. */
    private void centred(class_332 context, class_2561 text, int localY, int color) {
        // Text is centred on the stall panel's width, not the window's: a 100-pixel line lands at
        // x (216 - 100) / 2 = 58.
        context.method_51439(field_22793, text, (field_2792 - field_22793.method_27525(text)) / 2,
                localY, color, false);
    }

    /**
     * Mode 0, and any value outside 1 to 3, gets the showcase label.
     */
    private static String modeKey(int mode) {
        return switch (mode) {
            case 1 -> "galaxy.stall.mode.one";
            case 2 -> "galaxy.stall.mode.three";
            case 3 -> "galaxy.stall.mode.nine";
            default -> "galaxy.stall.mode.showcase";
        };
    }

    /**
     * The x, y and column count of a lot, relative to the panel.
     */
    private int[] lotBox(MarketStallBlockEntity stall, int i) {
        // Mode 1 puts every lot in the same box. Mode 2 stacks three-column lots 22 apart. Mode 3
        // lays single-column lots three to a row, 66 apart with rows 20 apart, so lot 4 lands at
        // (78, 84). Any other mode gives a column count of zero.
        return switch (stall.mode()) {
            case 1 -> new int[]{24, LOTS_Y, 3};
            case 2 -> new int[]{24, LOTS_Y + i * 22, 3};
            case 3 -> new int[]{12 + (i % 3) * 66, LOTS_Y + (i / 3) * 20, 1};
            default -> new int[]{24, LOTS_Y, 0};
        };
    }

    /**
     * For example, three columns from x 24 give 24 + 54 + 16 = 94, and one column from x 12 gives
     * 12 + 18 + 8 = 38.
     */
    private int takeX(int[] box, int cols) {
        // Left edge of the goods fields: after the price fields and the gap for the arrow.
        return box[0] + cols * 18 + (cols == 1 ? 8 : 16);
    }

    private void drawLot(class_332 context, MarketStallBlockEntity stall, int i, boolean owner) {
        int[] box = lotBox(stall, i);
        int size = stall.lotSize();
        int cols = box[2];
        // This is ceiling division: 9 samples in 3 columns make 3 rows, and 2 samples in 1 column
        // make 2.
        int rows = (size + cols - 1) / cols;
        int tx = takeX(box, cols);
        // The arrow and stock text sit at the lot's middle less 4; three rows at y 64 give 64 + 54
        // / 2 - 4 = 87.
        int ty = box[1] + rows * 18 / 2 - 4;

        // The count comes from StallTrade. A negative count hides the stock text, and zero turns
        // the goods frames and the text red.
        int left = StallTrade.dealsLeft(stall, i);

        for (int s = 0; s < size; s++) {
            int c = s % cols;
            int r = s / cols;
            // Samples are stored flat: lot i owns slots i * size up to i * size + size - 1, on
            // both the take and give sides.
            int slot = i * size + s;

            // Price fields on the left, goods fields on the right.
            sampleSlot(context, stall.take(slot), box[0] + c * 18, box[1] + r * 18, SAMPLE_BORDER);
            sampleSlot(context, stall.give(slot), tx + c * 18, box[1] + r * 18,
                    left == 0 ? EMPTY_BORDER : SAMPLE_BORDER);
        }

        // The arrow sits in the gap before takeX, at x 83 for three columns from 24 and x 31 for
        // one column from 12. Buyers see it in a different colour.
        context.method_51439(field_22793, class_2561.method_43470("\u2192"), box[0] + cols * 18 + (cols == 1 ? 1 : 5),
                ty, owner ? TEXT_MAIN : 0xFFA8C99A, false);

        // The stock text starts 4 pixels past the goods grid, for example 94 + 54 + 4 = 152.
        drawStock(context, stall, i, left, tx + cols * 18 + 4, ty);
    }

    /**
     * The deals the lot has left in it; nothing is drawn for a negative count.
     */
    private void drawStock(class_332 context, MarketStallBlockEntity stall, int i, int left, int tx, int ty) {
        if (left < 0) {
            return;
        }
        class_2561 label;
        // Mode 3 uses the short label even at zero. Other modes at zero say, via
        // StallTrade.onShowcaseOnly, whether the lot is left on the showcase only.
        if (stall.mode() == 3) {
            label = class_2561.method_43469("galaxy.stall.stock_short", left);
        } else if (left > 0) {
            label = class_2561.method_43469("galaxy.stall.stock", left);
        } else {
            label = class_2561.method_43471(StallTrade.onShowcaseOnly(stall, i)
                    ? "galaxy.stall.stock_showcase" : "galaxy.stall.stock_none");
        }
        context.method_51439(field_22793, label, tx, ty, left == 0 ? EMPTY_TEXT : TEXT_DIM, false);
    }

    private void sampleSlot(class_332 context, class_1799 stack, int sx, int sy, int border) {
        // The frame is drawn even for an empty sample, so the owner can see where to click.
        context.method_25294(sx - 1, sy - 1, sx + 17, sy + 17, SAMPLE_COLOR);
        context.method_49601(sx - 1, sy - 1, 18, 18, border);
        if (stack.method_7960()) {
            return;
        }
        context.method_51427(stack, sx, sy);
        // The count is passed as explicit text, so a single item shows its count as well.
        context.method_51432(field_22793, stack, sx, sy, String.valueOf(stack.method_7947()));
    }

    /**
     * This helper is used for the showcase row. It draws nothing for an empty stack and leaves the
     * count to method_51431.
     */
    private void item(class_332 context, class_1799 stack, int sx, int sy) {
        if (stack.method_7960()) {
            return;
        }
        context.method_51427(stack, sx, sy);
        context.method_51431(field_22793, stack, sx, sy);
    }

    /**
     * The label is centred in w; an active button gets the lighter fill and white text.
     */
    private void button(class_332 context, int bx, int by, int w, int h, class_2561 label, boolean on) {
        context.method_25294(bx, by, bx + w, by + h, on ? BUTTON_ON : BUTTON_COLOR);
        context.method_49601(bx, by, w, h, 0xFF4A4A55);
        context.method_51439(field_22793, label, bx + (w - field_22793.method_27525(label)) / 2, by + 3,
                on ? 0xFFFFFFFF : 0xFFBBBBBB, false);
    }

    // ------ input ------

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // An open picker takes every click, even outside it, and applyTab runs because the click
        // may have closed it.
        if (picker.open()) {
            picker.mouseClicked(mouseX, mouseY);
            applyTab();
            return true;
        }

        // Panel-relative coordinates are used for tabs and lots; the sign panel below uses raw
        // mouse coordinates because it is centred on the window.
        int lx = (int) mouseX - field_2776;
        int ly = (int) mouseY - field_2800;

        // Tabs.
        if (hit(lx, ly, TAB_GOODS_X, TAB_Y, TAB_GOODS_W, TAB_H)) {
            tab = TAB_GOODS;
            applyTab();
            return true;
        }
        if (hit(lx, ly, TAB_STORAGE_X, TAB_Y, TAB_STORAGE_W, TAB_H)) {
            tab = TAB_STORAGE;
            applyTab();
            return true;
        }

        if (signOpen) {
            int doneX = signLeft() + SIGN_PANEL_W - 74;
            int doneY = signTop() + SIGN_PANEL_H - 20;
            if (mouseX >= doneX && mouseX < doneX + 64 && mouseY >= doneY && mouseY < doneY + 14) {
                signOpen = false;
                applyTab();
                return true;
            }
            // A click outside the panel closes it.
            if (mouseX < signLeft() || mouseX >= signLeft() + SIGN_PANEL_W
                    || mouseY < signTop() || mouseY >= signTop() + SIGN_PANEL_H) {
                signOpen = false;
                applyTab();
                return true;
            }
            // Clicks inside the panel go to super, so a sign field can take them.
            return super.method_25402(mouseX, mouseY, button);
        }

        MarketStallBlockEntity stall = stall();

        // This is the same box drawStorage draws, and it only counts for the owner on the storage
        // tab.
        if (tab == TAB_STORAGE && owner() && hit(lx, ly, 8, 17, 72, 13)) {
            signOpen = true;
            applyTab();
            return true;
        }

        // Mode, toggle and lot clicks are handled only on the goods tab of a stall that is not
        // free.
        if (stall == null || tab != TAB_GOODS || stall.free()) {
            return super.method_25402(mouseX, mouseY, button);
        }

        if (goodsClicked(stall, lx, ly)) {
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    private boolean goodsClicked(MarketStallBlockEntity stall, int lx, int ly) {
        boolean owner = owner();

        // Owner buttons are tested first, so a click on them never reaches the lots.
        if (owner) {
            for (int mode = 0; mode <= 3; mode++) {
                if (hit(lx, ly, 8 + mode * MODE_STEP, MODE_Y, MODE_W, 13)) {
                    send(2, mode, "", 0);
                    return true;
                }
            }
            if (hit(lx, ly, 8, SETTINGS_Y, TOGGLE_W, 13)) {
                send(3, 0, "", 0);
                return true;
            }
        }

        int size = stall.lotSize();
        for (int i = 0; i < stall.lots(); i++) {
            int[] box = lotBox(stall, i);
            int cols = box[2];
            int rows = (size + cols - 1) / cols;
            int tx = takeX(box, cols);

            for (int s = 0; s < size; s++) {
                // Buyers skip the sample slots entirely and go straight to the whole-lot button.
                if (!owner) {
                    break;
                }
                int c = s % cols;
                int r = s / cols;
                int slot = i * size + s;
                // The left grid (take, price) opens sample(false), and the right grid (give,
                // goods) opens sample(true).
                if (hit(lx, ly, box[0] + c * 18, box[1] + r * 18, 18, 18)) {
                    sample(false, slot);
                    return true;
                }
                if (hit(lx, ly, tx + c * 18, box[1] + r * 18, 18, 18)) {
                    sample(true, slot);
                    return true;
                }
            }

            // The whole lot is the buyer's button.
            int lotW = tx + cols * 18 + 2 - box[0];
            // The box starts 2 pixels left of and above the lot and spans the price grid, arrow
            // and goods grid. With three columns from x 24, lotW = 94 + 54 + 2 - 24 = 126,
            // covering x 22 to 147. A buyer's click sends action 5 for lot i.
            if (!owner && hit(lx, ly, box[0] - 2, box[1] - 2, lotW, rows * 18 + 2)) {
                send(5, i, "", 0);
                return true;
            }
            // The owner does not buy from their own bench.
        }
        // When nothing is hit, method_25402 passes the click on to super.
        return false;
    }

    private void sample(boolean give, int slot) {
        // A stack on the cursor is sent as is; an empty cursor opens the picker.
        if (!field_2797.method_34255().method_7960()) {
            // An empty id with amount -1 marks the cursor case, as against count 0 for clearing.
            send(give ? 0 : 1, slot, "", -1);
            return;
        }
        // Lay the picker out before opening it.
        picker.layout(field_22789, field_22790);
        picker.open(give, slot);
        // storageVisible goes false now that the picker is open.
        applyTab();
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (picker.open()) {
            return picker.mouseScrolled(mouseX, mouseY, verticalAmount);
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (signOpen) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                signOpen = false;
                applyTab();
                return true;
            }
            // Tab walks the lines; everything else belongs to the field in hand.
            if (keyCode == GLFW.GLFW_KEY_TAB) {
                return super.method_25404(keyCode, scanCode, modifiers);
            }
            // Each field is offered the key in turn, and the first one that takes it ends the
            // loop.
            for (class_342 field : signFields) {
                if (field.method_25404(keyCode, scanCode, modifiers)) {
                    return true;
                }
            }
            // Keys that no field takes are consumed as well, so super never sees them while the
            // sign is open.
            return true;
        }
        if (picker.open()) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                picker.close();
                applyTab();
                return true;
            }
            // The search field is offered the key before the amount field.
            if (pickerSearch.method_25404(keyCode, scanCode, modifiers)
                    || pickerAmount.method_25404(keyCode, scanCode, modifiers)) {
                return true;
            }
            // Keys the fields do not take are swallowed too.
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // While the picker is open, typed characters go to its fields.
        if (picker.open()) {
            // The amount field gets the character only if search refuses it. If neither takes it,
            // false is returned, unlike the key handler.
            return pickerSearch.method_25400(chr, modifiers) || pickerAmount.method_25400(chr, modifiers);
        }
        return super.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // The open picker swallows drags.
        return picker.open() || super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // The open picker swallows releases.
        return picker.open() || super.method_25406(mouseX, mouseY, button);
    }

    /**
     * The box is half-open, running from bx to bx + w - 1, so adjacent boxes never both match.
     */
    private static boolean hit(int lx, int ly, int bx, int by, int w, int h) {
        return lx >= bx && lx < bx + w && ly >= by && ly < by + h;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The background is drawn before super, so the panel is painted over it.
        method_25420(context, mouseX, mouseY, delta);
        super.method_25394(context, mouseX, mouseY, delta);

        // The sign editor and the picker paint on top.
        if (signOpen) {
            // The push and pop around the sign editor keep the z raise to this block only.
            context.method_51448().method_22903();
            context.method_51448().method_46416(0.0F, 0.0F, 400.0F);
            drawSignEditor(context);
            for (class_342 field : signFields) {
                field.method_25394(context, mouseX, mouseY, delta);
            }
            context.method_51448().method_22909();
        }

        if (picker.open()) {
            // The picker is laid out again every frame, so it follows a window resize.
            picker.layout(field_22789, field_22790);
            context.method_51448().method_22903();
            context.method_51448().method_46416(0.0F, 0.0F, 400.0F); // over the stacks
            picker.render(context, field_22793, mouseX, mouseY);
            pickerSearch.method_25394(context, mouseX, mouseY, delta);
            pickerAmount.method_25394(context, mouseX, mouseY, delta);
            context.method_51448().method_22909();
        } else {
            // This runs only while the picker is closed, so it never draws over the picker.
            method_2380(context, mouseX, mouseY);
        }
    }
}
