/*
 * Draws and drives a modal item picker: a scrollable list of catalogue shelves on the left, a
 * 13-column grid of the selected shelf's items filtered by the search text, and quick-count, Clear
 * and Done buttons below. The host calls layout to set the panel geometry that render and both
 * event handlers read, and forwards clicks and scroll events; each handler returns false only
 * while the picker is closed. A grid click hands the side, slot, item and parsed amount to the
 * Choice callback, and Clear calls cleared; both then close the picker. The selected shelf, the
 * shelf scroll and the count survive between openings.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_7923;

/**
 * The modal item picker for the stall editor.
 *
 * <p>It owns no widgets: the search and amount text fields are passed in and are simply
 * repositioned here. What lives here is the rendering and the click handling — picking a
 * shelf, a quick count and an item.
 */
@Environment(EnvType.CLIENT)
public class StallPicker {
    private static final int PANEL = -267579628;
    private static final int BORDER = -11908523;
    private static final int SHELF_BG = -14999769;
    private static final int SHELF_ON = -11769270;
    private static final int GRID_BG = -15460579;
    private static final int SLOT = -14473681;
    private static final int TEXT = -2564636;
    private static final int TEXT_DIM = -7629920;

    /**
     * A shelf row is 12 pixels high, a grid cell is 18 square, and the grid is always 13 cells
     * (234 pixels) wide.
     */
    private static final int SHELF_WIDTH = 104;
    private static final int SHELF_ROW = 12;
    private static final int CELL = 18;
    private static final int GRID_COLS = 13;

    /** Quick counts offered beside the amount field. */
    private static final int[] COUNTS = {1, 16, 64, 255};
    private static final int COUNT_FIELD_W = 46;
    private static final int PRESET_W = 28;
    /** Field left edge, relative to the panel — must agree with {@link #layout}, which places it. */
    private static final int COUNT_FIELD_X = 176;

    /**
     * Receives picks and clears.
     */
    private final Choice choice;
    private final class_342 search;
    private final class_342 amount;

    /**
     * give and index are only stored by open and handed back unchanged through choice.
     */
    private boolean open;
    private boolean give;
    private int index;
    /**
     * shelf indexes the shelf list, and scroll counts grid rows scrolled past, not pixels. count
     * is the last preset value and the fallback when the amount text does not parse.
     */
    private int shelf;
    private int scroll;
    private int count = 1;

    public StallPicker(Choice choice, class_342 search, class_342 amount) {
        this.choice = choice;
        this.search = search;
        this.amount = amount;
    }

    public boolean open() {
        return open;
    }

    /** Opens for the given side ({@code give}) and slot {@code index}. */
    public void open(boolean give, int index) {
        // Only the grid scroll is reset; shelf, shelfTop and count are kept, so reopening shows
        // the last shelf. The amount box is refilled from count, dropping any unparsed edit.
        this.give = give;
        this.index = index;
        open = true;
        scroll = 0;
        search.method_1852("");
        search.method_1862(true);
        search.method_25365(true);
        amount.method_1852(String.valueOf(count));
        amount.method_1862(true);
    }

    public void close() {
        // Hides and unfocuses both fields so neither stays visible or focused while closed.
        open = false;
        search.method_1862(false);
        search.method_25365(false);
        amount.method_1862(false);
        amount.method_25365(false);
    }

    /**
     * Sizes the panel to the viewport and seats the two fields inside it. The grid's row
     * count depends on the screen height.
     */
    public void layout(int screenWidth, int screenHeight) {
        // For a 300-pixel-high screen with 10 shelves: gridRows = (300 - 120) / 18 = 10, panelW =
        // 8 + 104 + 8 + 234 + 12 = 366, panelH = 22 + max(180, 120) + 44 = 246, which is within
        // 300 - 20, and panelY = (300 - 246) / 2 = 27.
        gridRows = Math.clamp((screenHeight - 120) / CELL, 5, 14);
        panelW = 8 + SHELF_WIDTH + 8 + GRID_COLS * CELL + 12;
        panelH = 22 + Math.max(gridRows * CELL, shelves().size() * SHELF_ROW) + 44;
        // This cap can leave the panel shorter than its content; visibleShelves then shows fewer
        // shelf rows.
        panelH = Math.min(panelH, screenHeight - 20);
        panelX = (screenWidth - panelW) / 2;
        panelY = (screenHeight - panelH) / 2;

        // Both fields sit 34 pixels above the panel bottom; search runs from panelX + 8 to panelX
        // + 172 (width 164), leaving 4 pixels before the amount field at panelX + 176.
        search.method_46421(panelX + 8);
        search.method_46419(panelY + panelH - 34);
        search.method_25358(COUNT_FIELD_X - 12);
        amount.method_46421(panelX + COUNT_FIELD_X);
        amount.method_46419(panelY + panelH - 34);
        amount.method_25358(COUNT_FIELD_W);
    }

    /**
     * Geometry written by layout and read by every draw and hit test; gridRows stays 9 until
     * layout runs.
     */
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;
    private int gridRows = 9;

    private static List<ItemCatalog.Shelf> shelves() {
        return ItemCatalog.shelves();
    }

    /** Items on the selected shelf, narrowed by the search. */
    private List<class_1792> shown() {
        var shelves = shelves();
        // The selection is clamped against the current shelf list, so an index past its end
        // resolves to the last shelf.
        int selected = Math.clamp(shelf, 0, shelves.size() - 1);
        return ItemCatalog.search(shelves.get(selected), search.method_1882());
    }

    public void render(class_332 context, class_327 text, int mouseX, int mouseY) {
        if (!open) return;

        context.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, PANEL);
        context.method_49601(panelX, panelY, panelW, panelH, BORDER);
        context.method_51439(text,
                class_2561.method_43471(give ? "galaxy.picker.title_give" : "galaxy.picker.title_take"),
                panelX + 8, panelY + 7, 0xFFFFD700, false);
        // The count the picked item will get.
        context.method_51439(text,
                class_2561.method_43469("galaxy.picker.count", new Object[]{count()}),
                panelX + panelW - 90, panelY + 7, TEXT, false);

        drawShelves(context, text, mouseX, mouseY);
        drawGrid(context, text, mouseX, mouseY);
        drawButtons(context, text);
    }

    private void drawShelves(class_332 context, class_327 text, int mouseX, int mouseY) {
        // Only rows that fit are drawn, starting at the clamped shelf scroll; each shows the shelf
        // title and, right-aligned, its unfiltered item count.
        int rows = visibleShelves();
        int left = panelX + 8;
        int top = panelY + 22;
        context.method_25294(left, top, left + SHELF_WIDTH, top + rows * SHELF_ROW, SHELF_BG);
        for (int row = 0; row < rows; row++) {
            int at = row + shelfScroll();
            if (at >= shelves().size()) break;
            var entry = shelves().get(at);
            int y = top + row * SHELF_ROW;
            boolean hovered = mouseX >= left && mouseX < left + SHELF_WIDTH
                    && mouseY >= y && mouseY < y + SHELF_ROW;
            // The selected and the hovered shelf are highlighted, with the selected colour winning
            // when both apply.
            if (at == shelf || hovered) {
                context.method_25294(left, y, left + SHELF_WIDTH, y + SHELF_ROW, at == shelf ? SHELF_ON : -13946560);
            }
            context.method_51439(text, entry.title(), left + 4, y + 2, at == shelf ? 0xFFFFFFFF : TEXT, false);
            String size = String.valueOf(entry.items().size());
            context.method_51439(text, class_2561.method_43470(size),
                    left + SHELF_WIDTH - 4 - text.method_1727(size), y + 2, TEXT_DIM, false);
        }
    }

    private int visibleShelves() {
        // Rows left after reserving 66 pixels for the header and bottom controls: with panelH 246
        // that is 180 / 12 = 15, capped by the shelf count.
        return Math.min(shelves().size(), (panelH - 66) / SHELF_ROW);
    }

    private int shelfScroll() {
        // shelfTop is clamped again on read because a later layout can grow visibleShelves and
        // shrink the allowed range.
        return Math.clamp(shelfTop, 0, Math.max(0, shelves().size() - visibleShelves()));
    }

    private int shelfTop;

    private void drawGrid(class_332 context, class_327 text, int mouseX, int mouseY) {
        var items = shown();
        int left = gridLeft();
        int top = panelY + 22;
        context.method_25294(left, top, left + GRID_COLS * CELL, top + gridRows * CELL, GRID_BG);

        // i walks the visible cells row by row and at adds the rows scrolled past; with scroll 2,
        // cell 16 (row 1, column 3) shows item 16 + 26 = 42.
        for (int i = 0; i < GRID_COLS * gridRows; i++) {
            int at = i + scroll * GRID_COLS;
            if (at >= items.size()) break;
            int x = left + (i % GRID_COLS) * CELL;
            int y = top + (i / GRID_COLS) * CELL;
            boolean hovered = mouseX >= x && mouseX < x + CELL && mouseY >= y && mouseY < y + CELL;
            context.method_25294(x + 1, y + 1, x + CELL - 1, y + CELL - 1, hovered ? -12959152 : SLOT);
            // Each stack is built with the count field, so the grid previews the current amount.
            class_1799 stack = new class_1799(items.get(at), count);
            context.method_51427(stack, x + 1, y + 1);
            context.method_51431(text, stack, x + 1, y + 1);
        }

        // How many items the current shelf and search match.
        int pages = Math.max(1, (items.size() + GRID_COLS - 1) / GRID_COLS);
        context.method_51439(text, class_2561.method_43469("galaxy.picker.found", new Object[]{items.size()}),
                left, top + gridRows * CELL + 4, TEXT_DIM, false);

        // a slim scrollbar when the rows overflow the grid
        if (pages > gridRows) {
            int height = gridRows * CELL;
            int thumb = Math.max(8, height * gridRows / pages);
            int thumbY = top + (height - thumb) * scroll / Math.max(1, pages - gridRows);
            context.method_25294(left + GRID_COLS * CELL + 2, top, left + GRID_COLS * CELL + 5, top + height, SHELF_BG);
            context.method_25294(left + GRID_COLS * CELL + 2, thumbY, left + GRID_COLS * CELL + 5, thumbY + thumb, BORDER);
        }
    }

    private int gridLeft() {
        return panelX + 8 + SHELF_WIDTH + 8;
    }

    /** Quick-count buttons and the clear and done buttons. */
    private void drawButtons(class_332 context, class_327 text) {
        // Presets share the fields' row; Clear and Done sit 18 pixels lower, right-aligned to the
        // panel. These offsets must match the ones mouseClicked tests.
        int y = panelY + panelH - 34;
        int x = presetsLeft();
        for (int i = 0; i < COUNTS.length; i++) {
            button(context, text, x + i * (PRESET_W + 2), y, PRESET_W, 14,
                    class_2561.method_43470(String.valueOf(COUNTS[i])), COUNTS[i] == count());
        }
        button(context, text, panelX + panelW - 148, panelY + panelH - 34 + 18, 70, 14,
                class_2561.method_43471("galaxy.picker.clear"), false);
        button(context, text, panelX + panelW - 74, panelY + panelH - 34 + 18, 66, 14,
                class_2561.method_43471("galaxy.picker.done"), false);
    }

    private void button(class_332 context, class_327 text, int x, int y, int w, int h, class_2561 label, boolean on) {
        // A button that is on gets the selected colour and white text; the label is centred from
        // its measured width.
        context.method_25294(x, y, x + w, y + h, on ? SHELF_ON : -13749184);
        context.method_49601(x, y, w, h, BORDER);
        context.method_51439(text, label, x + (w - text.method_27525(label)) / 2, y + 3,
                on ? 0xFFFFFFFF : 0xFFBBBBBB, false);
    }

    public boolean mouseClicked(double mouseX, double mouseY) {
        // While open, every click is consumed: one outside the panel closes the picker, and one
        // inside returns true even on empty space.
        if (!open) return false;
        if (mouseX < panelX || mouseX >= panelX + panelW || mouseY < panelY || mouseY >= panelY + panelH) {
            close();
            return true;
        }

        // The fields are tested first, with a fixed 14-pixel height; a hit focuses only that field
        // and passes the click on to it as button 0.
        boolean insideSearch = hit(mouseX, mouseY, search.method_46426(), search.method_46427(), search.method_25368(), 14);
        boolean insideAmount = hit(mouseX, mouseY, amount.method_46426(), amount.method_46427(), amount.method_25368(), 14);
        if (insideSearch || insideAmount) {
            // Focusing one field unfocuses the other.
            search.method_25365(insideSearch);
            amount.method_25365(insideAmount);
            (insideSearch ? search : amount).method_25402(mouseX, mouseY, 0);
            return true;
        }

        // shelves
        int left = panelX + 8;
        int top = panelY + 22;
        int rows = visibleShelves();
        if (mouseX >= left && mouseX < left + SHELF_WIDTH && mouseY >= top && mouseY < top + rows * SHELF_ROW) {
            // The row under the pointer plus the shelf scroll; rows past the list end are ignored.
            // A new shelf resets the grid scroll, since the old offset belongs to another list.
            int row = ((int) mouseY - top) / SHELF_ROW + shelfScroll();
            if (row < shelves().size()) {
                shelf = row;
                scroll = 0;
            }
            return true;
        }

        // quick counts, clear and done
        int buttonY = panelY + panelH - 34;
        int presetsX = presetsLeft();
        for (int i = 0; i < COUNTS.length; i++) {
            // A preset sets both count and the amount text, so count() and the field agree
            // afterwards.
            if (hit(mouseX, mouseY, presetsX + i * (PRESET_W + 2), buttonY, PRESET_W, 14)) {
                count = COUNTS[i];
                amount.method_1852(String.valueOf(count));
                return true;
            }
        }
        if (hit(mouseX, mouseY, panelX + panelW - 148, buttonY + 18, 70, 14)) {
            // Clear reports the side and slot to the callback and closes without picking anything.
            choice.cleared(give, index);
            close();
            return true;
        }
        if (hit(mouseX, mouseY, panelX + panelW - 74, buttonY + 18, 66, 14)) {
            close();
            return true;
        }

        // grid
        int gridX = gridLeft();
        int gridY = panelY + 22;
        if (mouseX >= gridX && mouseX < gridX + GRID_COLS * CELL && mouseY >= gridY && mouseY < gridY + gridRows * CELL) {
            int col = ((int) mouseX - gridX) / CELL;
            int row = ((int) mouseY - gridY) / CELL;
            // The inverse of drawGrid's mapping; a click on an empty cell past the list end does
            // nothing but is still consumed.
            int at = (row + scroll) * GRID_COLS + col;
            var items = shown();
            if (at < items.size()) {
                // The amount comes from count() at click time, so a typed value is used even if no
                // preset was pressed.
                choice.picked(give, index, items.get(at), count());
                close();
            }
            return true;
        }
        return true;
    }

    /** Quick-count buttons start just right of the amount field. */
    private int presetsLeft() {
        // panelX + 176 + 46 + 6 = panelX + 228; four 28-wide presets with 2-pixel gaps end at
        // panelX + 346, inside a 366-wide panel.
        return panelX + COUNT_FIELD_X + COUNT_FIELD_W + 6;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        if (!open) return false;
        // Only the wheel's direction matters, one row per event, and a positive amount scrolls up.
        // Left of the grid moves the shelf list, anywhere else the grid, and both stop once their
        // last row is visible.
        int step = (int) Math.signum(amount);
        if (mouseX < gridLeft()) {
            shelfTop = Math.clamp(shelfTop - step, 0, Math.max(0, shelves().size() - visibleShelves()));
        } else {
            int pages = Math.max(1, (shown().size() + GRID_COLS - 1) / GRID_COLS);
            scroll = Math.clamp(scroll - step, 0, Math.max(0, pages - gridRows));
        }
        return true;
    }

    /** The count is whatever the amount box says, clamped to 1..255. */
    private int count() {
        // " 300 " parses to 300 and is clamped to 255, "0" gives 1, and empty or non-numeric text
        // falls back to the count field.
        try {
            return Math.clamp(Integer.parseInt(amount.method_1882().trim()), 1, 255);
        } catch (NumberFormatException wrong) {
            // Mid-edit the box is often transiently invalid; keep the last good count.
            return count;
        }
    }

    private static boolean hit(double mouseX, double mouseY, int x, int y, int w, int h) {
        // Half-open box: the left and top edges count as inside, the right and bottom edges do
        // not.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    /** Searching narrows the list, so the scroll position of the old filter means nothing. */
    public void searchChanged() {
        // Shelf and shelf scroll are kept; only the grid offset restarts.
        scroll = 0;
    }

    public static String itemId(class_1792 item) {
        // The identifier that class_7923.field_41178 gives for the item, as text.
        return class_7923.field_41178.method_10221(item).toString();
    }

    /** Where a chosen item and amount go; the picker itself knows nothing about the editor. */
    @Environment(EnvType.CLIENT)
    public interface Choice {
        /**
         * Gets the side and slot given to open, the chosen item, and a count that is always within
         * 1..255.
         */
        void picked(boolean give, int index, class_1792 item, int count);

        void cleared(boolean give, int index);
    }
}
