package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5348;
import net.minecraft.class_5481;

import ru.pelrabex.galaxy.client.ProfessionIcons;
import ru.pelrabex.galaxy.net.CraftFillPayload;
import ru.pelrabex.galaxy.prof.GeneralCrafts;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.prof.ProfessionCraftGate;

/** How to make a profession's items: the items the profession can craft, each with its recipes,
 *  its description and the ability to fill the player's crafting grid with the shown recipe.
 *  Professions allowed the general crafts also get the general items. */
@Environment(EnvType.CLIENT)
public class ProfessionCraftsScreen extends class_437 {
    private static final int WIDTH = 300;
    private static final int HEIGHT = 214;
    private static final int PANEL_COLOR = 0xF0121418;
    private static final int BORDER_COLOR = 0xFFB8862B;

    private static final int CELL = 18;
    private static final int COLUMNS = 6;
    /**
     * Only this many rows are drawn and clickable; the wheel moves the window one row at a time.
     */
    private static final int ROWS = 8;          // rows of cells shown at once; more scroll
    private static final int GRID_X = 8;
    private static final int GRID_Y = 24;

    private final class_437 parent;
    private final Profession profession;
    /** The craftable items, sorted by name: the profession's own plus, where allowed, the general
     *  items. */
    private final List<class_1792> items = new ArrayList<>();
    /** Selected item, index into {@link #items}. */
    private int selected;
    /**
     * First visible row of the item grid, kept between 0 and rows minus ROWS by the scroll
     * handler.
     */
    private int scroll;
    /** Which craft of the selected item is shown (multiple ways makes it show a "more" hint). */
    private int craftIndex;
    /**
     * Crafts of the selected item, those gated to this profession first; empty when the item has
     * none.
     */
    private List<WikiTab.Craft> crafts = List.of();

    private int x, y;

    public ProfessionCraftsScreen(class_437 parent, Profession profession) {
        super(class_2561.method_43469("galaxy.crafts.title", class_2561.method_43471("galaxy.profession." + profession.id())));
        this.parent = parent;
        this.profession = profession;
        // The profession's own craftables, plus the general items where the profession may make them.
        for (class_1792 item : ProfessionCraftGate.itemsFor(profession)) {
            items.add(item);
        }
        if (GeneralCrafts.allowed(profession)) {
            items.addAll(GeneralCrafts.items());
        }
        // Sorting by the displayed name means the order follows the client's language.
        items.sort(Comparator.comparing(i -> new class_1799(i).method_7964().getString()));
        // With no items this leaves selected at 0 and crafts empty, so every later
        // items.get(selected) is guarded by an isEmpty check.
        select(0);
    }

    private void select(int index) {
        selected = index;
        // Each newly selected item starts on its first craft, so craftIndex never points past a
        // shorter list.
        craftIndex = 0;
        if (items.isEmpty()) {
            crafts = List.of();
            return;
        }
        class_1792 item = items.get(selected);
        List<WikiTab.Craft> all = new ArrayList<>(WikiTab.craftsFor(item));
        // Crafts gated to this profession first.
        all.sort(Comparator.comparing(c -> ProfessionCraftGate.requiredProfession(item, c.id()) != profession));
        crafts = all;
    }

    @Override
    protected void method_25426() {
        // Centres the panel; recomputed on every init, so a resize moves all derived positions
        // with it.
        x = (field_22789 - WIDTH) / 2;
        y = (field_22790 - HEIGHT) / 2;
        method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.crafts.back"), b -> method_25419())
                .method_46434(x + WIDTH - 68, y + HEIGHT - 24, 60, 18)
                .method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.crafts.fill"), b -> fill())
                .method_46434(x + 8, y + HEIGHT - 24, 80, 18)
                .method_46431());
        // Opens the selected item's page in the wiki.
        method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.crafts.wiki"), b -> {
                    // The client may be gone and the list empty, in which case the button does
                    // nothing.
                    if (field_22787 != null && !items.isEmpty()) {
                        WikiTab.openItem(items.get(selected));
                        field_22787.method_1507(new GalaxyScreen(GalaxyTab.WIKI));
                    }
                })
                .method_46434(x + WIDTH - 132, y + HEIGHT - 24, 60, 18)
                .method_46431());
    }

    private void fill() {
        // Nothing to send without a craft; the screen also stays open in that case.
        if (field_22787 == null || crafts.isEmpty()) {
            return;
        }
        // Ask the server to fill the crafting grid with the shown craft.
        ClientPlayNetworking.send(new CraftFillPayload(crafts.get(craftIndex).id().toString()));
        // Closing returns to the parent, where the filled grid can be seen.
        method_25419();
    }

    private int gridLeft() {
        return x + GRID_X;
    }

    private int gridTop() {
        return y + GRID_Y;
    }

    /** Left edge of the recipe/description column. */
    private int rightLeft() {
        // 8 + 18 × 6 + 10 = 126 pixels in from the panel's left edge.
        return gridLeft() + CELL * COLUMNS + 10;
    }

    /** The recipe/description column width: from {@link #rightLeft()} to the panel's inner edge. */
    private int rightWidth() {
        // 300 − 8 − 126 = 166 pixels wide.
        return (x + WIDTH - GRID_X) - rightLeft();
    }

    /** Top of the recipe pattern (leaves room for the item's name above it). */
    private int patternTop() {
        return gridTop() + 14;
    }

    /** The "N of M" hint (only when there is more than one craft), under the pattern. */
    private List<class_5481> moreLines() {
        if (crafts.size() < 2) {
            return List.of();
        }
        // Shows a 1-based position, so the first of three crafts reads as 1 of 3.
        return field_22793.method_1728(class_2561.method_43469("galaxy.crafts.more", craftIndex + 1, crafts.size()), rightWidth());
    }

    /** Truncates a single line of text (with an ellipsis) to the given pixel width. */
    private String cut(String text, int width) {
        if (field_22793.method_1727(text) <= width) {
            return text;
        }
        // Cuts to the width minus the ellipsis, then drops trailing spaces so the ellipsis sits
        // against the last word.
        return field_22793.method_27523(text, width - field_22793.method_1727("…")).stripTrailing() + "…";
    }

    /** Whether the cursor is over the recipe area (where a click cycles the crafts). */
    private boolean overRecipe(double mouseX, double mouseY) {
        int left = rightLeft();
        int top = patternTop();
        // Covers the 54px pattern plus its "N of M" companion lines, if any.
        int bottom = top + 54 + 2 + moreLines().size() * 9;
        return mouseX >= left && mouseX < left + rightWidth() && mouseY >= top && mouseY < bottom;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // The profession's icon in the header, drawn from its square 32px source.
        context.method_25293(ProfessionIcons.textureFor(profession), x + 8, y + 6, 12, 12, 0.0F, 0.0F, 32, 32, 32, 32);
        context.method_51439(field_22793, field_22785, x + 24, y + 8, 0xFFE8C45A, false);

        // Items grid.
        class_1792 hovered = null;
        // Draws only the visible window: with scroll 2, items 12 through 59.
        for (int i = scroll * COLUMNS; i < items.size() && i < (scroll + ROWS) * COLUMNS; i++) {
            int cell = i - scroll * COLUMNS;
            int cx = gridLeft() + (cell % COLUMNS) * CELL;
            int cy = gridTop() + (cell / COLUMNS) * CELL;
            boolean over = mouseX >= cx && mouseX < cx + CELL && mouseY >= cy && mouseY < cy + CELL;
            // Stops one pixel short so neighbouring cells show a gap; the selection colour wins
            // over hover.
            context.method_25294(cx, cy, cx + CELL - 1, cy + CELL - 1, i == selected ? 0xFF5A4A1E : over ? 0xFF3A3F4A : 0xFF2E3644);
            context.method_51427(new class_1799(items.get(i)), cx + 1, cy + 1);
            if (over) {
                hovered = items.get(i);
            }
        }
        if (items.size() > COLUMNS * ROWS) {
            // The last page number equals the largest scroll plus one; 50 items make 9 rows, so
            // the page runs from 1 to 2.
            class_2561 more = class_2561.method_43469("galaxy.crafts.scroll", scroll + 1, ((items.size() + COLUMNS - 1) / COLUMNS) - ROWS + 1);
            context.method_51439(field_22793, more, gridLeft(), gridTop() + ROWS * CELL + 2, 0xFF888888, false);
        }
        context.method_51439(field_22793, class_2561.method_43471("galaxy.crafts.hint"), gridLeft(), y + HEIGHT - 36, 0xFF666666, false);

        // Description + how to make it, for the selected item.
        int right = rightLeft();
        int width = rightWidth();
        if (!items.isEmpty()) {
            class_1792 item = items.get(selected);
            context.method_51433(field_22793, cut(new class_1799(item).method_7964().getString(), width),
                    right, gridTop(), 0xFFFFFFFF, false);
            int py = patternTop();
            // Description below the pattern, clipped to the space left above the Fill button.
            int ty = py + 54 + 14;
            if (crafts.isEmpty()) {
                context.method_51439(field_22793, class_2561.method_43471("galaxy.crafts.none"), right, py, 0xFF888888, false);
            } else {
                WikiTab.drawPattern(context, field_22793, crafts.get(craftIndex), right, py);
                List<class_5481> more = moreLines();
                for (int i = 0; i < more.size(); i++) {
                    context.method_51430(field_22793, more.get(i), right, py + 54 + 2 + i * 9, 0xFF888888, false);
                }
                // The first hint line already fits in the 14-pixel gap, so only the lines after it
                // shift the description.
                ty += Math.max(0, more.size() - 1) * 9;
            }
            String key = item.method_7876() + ".tooltip";
            if (class_2477.method_10517().method_4678(key)) {
                // Description wrapped to the column, truncating the last line if it runs out of room —
                // so it never overlaps the Fill button below.
                List<class_5348> desc = field_22793.method_27527()
                        .method_27495(class_2561.method_43471(key), width, class_2583.field_24360);
                // Lines that fit between ty and 38 pixels above the bottom, just over the buttons;
                // never negative.
                int room = Math.max(0, (y + HEIGHT - 38 - ty) / 9);
                for (int i = 0; i < Math.min(room, desc.size()); i++) {
                    String line = desc.get(i).getString();
                    // Only the last line that fits gets the ellipsis, and only when text was
                    // dropped.
                    if (i == room - 1 && desc.size() > room) {
                        line = cut(line + " …", width);
                    }
                    context.method_51433(field_22793, line, right, ty + i * 9, 0xFFB9B9C2, false);
                }
            }
        } else {
            context.method_51439(field_22793, class_2561.method_43471("galaxy.crafts.empty"), right, gridTop(), 0xFF888888, false);
        }

        if (hovered != null) {
            // Drawn last so the tooltip covers the rest of the panel.
            context.method_51446(field_22793, new class_1799(hovered), mouseX, mouseY);
        }
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        context.method_25294(x, y, x + WIDTH, y + HEIGHT, PANEL_COLOR);
        context.method_49601(x, y, WIDTH, HEIGHT, BORDER_COLOR);
        // A one-pixel gold rule under the header, across the inner width.
        context.method_25294(x + GRID_X, y + GRID_Y - 5, x + WIDTH - GRID_X, y + GRID_Y - 4, BORDER_COLOR);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            for (int i = scroll * COLUMNS; i < items.size() && i < (scroll + ROWS) * COLUMNS; i++) {
                int cell = i - scroll * COLUMNS;
                int cx = gridLeft() + (cell % COLUMNS) * CELL;
                int cy = gridTop() + (cell / COLUMNS) * CELL;
                if (mouseX >= cx && mouseX < cx + CELL && mouseY >= cy && mouseY < cy + CELL) {
                    // A second click on the selected item fills the grid at once.
                    if (i == selected) {
                        fill();
                    } else {
                        select(i);
                    }
                    return true;
                }
            }
            // Click the recipe area to show the next way to make the item.
            if (crafts.size() > 1 && overRecipe(mouseX, mouseY)) {
                // Wraps from the last craft back to the first.
                craftIndex = (craftIndex + 1) % crafts.size();
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int rows = (items.size() + COLUMNS - 1) / COLUMNS;
        int maxScroll = Math.max(0, rows - ROWS);
        // One row per wheel notch whatever the amount; clamped so an empty or short list stays at
        // 0.
        scroll = Math.clamp(scroll - (int) Math.signum(verticalAmount), 0, maxScroll);
        return true;
    }

    @Override
    public boolean method_25421() {
        // Keeps the game running while this screen is open.
        return false;
    }

    @Override
    public void method_25419() {
        // Escape and the Back button return to the screen that opened this one, not to the game.
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }
}
