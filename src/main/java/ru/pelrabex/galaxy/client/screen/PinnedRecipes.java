/*
 * Keeps up to three pinned recipe ids and draws each pinned recipe as a card on the right edge of
 * the screen. The ids are read once from a text file under the client's config folder, kept in the
 * static list, and written back after every pin or unpin. renderHud draws the cards during play,
 * renderScreen draws them over an open screen, and rightClick unpins the card under the cursor.
 * Each draw call rebuilds the shared boxes list, so hit tests and the hint tooltip use card
 * positions from the most recent draw. Each grid cell is tinted by whether the player's inventory
 * covers that ingredient.
 */
package ru.pelrabex.galaxy.client.screen;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1856;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_638;
import net.minecraft.class_8786;

import ru.pelrabex.galaxy.prof.GeneralCrafts;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.prof.ProfessionCraftGate;

@Environment(EnvType.CLIENT)
public final class PinnedRecipes {
    /**
     * Enforced both when loading, where extra lines are dropped, and in toggle, where adding past
     * it is refused.
     */
    public static final int LIMIT = 3;
    private static final String FILE = "galaxy-mod-pinned-recipes.txt";

    /** Размер клетки и отступы карточки. */
    private static final int CELL = 18, PAD = 3, ARROW = 14;
    /**
     * GAP is the vertical space between stacked cards; EDGE is the margin from the right screen
     * edge.
     */
    private static final int GAP = 4, EDGE = 4;
    /**
     * Height reserved at the top of a card for the text line from where().
     */
    private static final int LABEL = 10;
    /** Карточки не поднимаются выше этой отметки, чтобы не заходить на миникарту. */
    private static final int BELOW_MINIMAP = 120;

    /**
     * Colors are ARGB, with the alpha byte first.
     */
    private static final int BACK = 0xC0101014;
    private static final int FRAME = 0xFF3A3A44;
    private static final int FRAME_READY = 0xFF4CC14C;
    private static final int CELL_EMPTY = 0x60202024;
    private static final int CELL_HAVE = 0xC02E7D32;
    private static final int CELL_MISSING = 0xC04A2A2A;

    /**
     * Null until the first ids() call; after that it is the one live list that toggle changes and
     * save writes out.
     */
    private static List<class_2960> ids;

    /**
     * Remembers where a card was drawn so that mouse coordinates can be mapped back to its craft.
     */
    @Environment(EnvType.CLIENT)
    private record Box(WikiTab.Craft craft, int x, int y, int width, int height) {
        boolean contains(double mouseX, double mouseY) {
            // Left and top edges are inclusive, right and bottom edges exclusive.
            return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        }
    }

    /**
     * Cleared and refilled by every draw call.
     */
    private static final List<Box> boxes = new ArrayList<>();

    private PinnedRecipes() {
    }

    /**
     * Each line is trimmed and parsed; lines that fail to parse (null), duplicates and lines past
     * the third are skipped. An IOException keeps whatever was read so far, and because ids is
     * then non-null the file is not read again.
     */
    private static List<class_2960> ids() {
        if (ids == null) {
            ids = new ArrayList<>();
            try {
                Path file = file();
                // A missing file simply gives an empty list.
                if (Files.exists(file)) {
                    for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                        class_2960 id = class_2960.method_12829(line.trim());
                        if (id != null && !ids.contains(id) && ids.size() < LIMIT) {
                            ids.add(id);
                        }
                    }
                }
            } catch (IOException ignored) {
            }
        }
        return ids;
    }

    private static Path file() {
        return class_310.method_1551().field_1697.toPath().resolve("config").resolve(FILE);
    }

    /**
     * Rewrites the whole file, one id per line in pin order; write failures are ignored, so the
     * file can fall behind the in-memory list.
     */
    private static void save() {
        List<String> lines = new ArrayList<>();
        for (class_2960 id : ids()) {
            lines.add(id.toString());
        }
        try {
            // Creates the config folder if it does not exist yet, so the first save can succeed.
            Files.createDirectories(file().getParent());
            Files.write(file(), lines, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
    }

    public static boolean pinned(class_2960 id) {
        return ids().contains(id);
    }

    /**
     * Pinning an already pinned id unpins it and saves. When the list is full, a red message
     * carrying LIMIT goes to the player and nothing changes. Otherwise the id is appended and
     * saved.
     */
    public static void toggle(class_2960 id) {
        List<class_2960> list = ids();
        if (list.remove(id)) {
            save();
            return;
        }
        if (list.size() >= LIMIT) {
            class_310 client = class_310.method_1551();
            if (client.field_1724 != null) {
                client.field_1724.method_7353(class_2561.method_43469("galaxy.wiki.pin.full", LIMIT)
                    .method_27692(class_124.field_1061), true);
            }
            return;
        }
        list.add(id);
        save();
    }

    /**
     * Skips drawing when an option flag is set, when a screen is open, or when the third client
     * check is true; renderScreen covers the open-screen case. The -1 mouse values stand for no
     * cursor.
     */
    public static void renderHud(class_332 context) {
        class_310 client = class_310.method_1551();
        if (client.field_1690.field_1842 || client.field_1755 != null
            || client.method_53526().method_53536()) {
            return;
        }
        draw(context, client, -1, -1);
    }

    /**
     * Only the first card under the cursor gets the hint tooltip.
     */
    public static void renderScreen(class_332 context, int mouseX, int mouseY) {
        class_310 client = class_310.method_1551();
        draw(context, client, mouseX, mouseY);
        for (Box box : boxes) {
            if (box.contains(mouseX, mouseY)) {
                context.method_51438(client.field_1772,
                    class_2561.method_43471("galaxy.wiki.pin.hint"), mouseX, mouseY);
                return;
            }
        }
    }

    /** ПКМ по карточке снимает закрепление; true — клик съеден. */
    public static boolean rightClick(double mouseX, double mouseY) {
        // Returning true tells the caller the click was used, so it is not passed on.
        for (Box box : boxes) {
            if (box.contains(mouseX, mouseY)) {
                toggle(box.craft().id());
                return true;
            }
        }
        return false;
    }

    private static void draw(class_332 context, class_310 client, int mouseX, int mouseY) {
        // Cleared before any early return so that no hit areas from an earlier frame survive.
        boxes.clear();
        class_638 world = client.field_1687;
        class_1657 player = client.field_1724;
        if (world == null || player == null || ids().isEmpty()) {
            return;
        }
        List<WikiTab.Craft> crafts = new ArrayList<>();
        for (class_2960 id : ids()) {
            // Ids that no longer resolve, or for which craftOf returns null, are skipped here but
            // stay pinned.
            class_8786<?> entry = world.method_8433().method_8130(id).orElse(null);
            WikiTab.Craft craft = entry == null ? null : WikiTab.craftOf(entry, world.method_30349());
            if (craft != null) {
                crafts.add(craft);
            }
        }
        if (crafts.isEmpty()) {
            return;
        }
        // Starting at -GAP gives n cards n-1 gaps; for example, heights 34 and 70 give -4 + 38 +
        // 74 = 108.
        int total = -GAP;
        for (WikiTab.Craft craft : crafts) {
            total += height(craft) + GAP;
        }
        int screenWidth = context.method_51421();
        // Cards are centred vertically but never start above 120; with a screen height of 240 and
        // a total of 108, (240-108)/2 = 66, so y = 120.
        int y = Math.max(BELOW_MINIMAP, (context.method_51443() - total) / 2);
        for (WikiTab.Craft craft : crafts) {
            class_2561 where = where(craft);
            // A label wider than the grid widens the card; every card is right-aligned EDGE pixels
            // from the screen edge.
            int width = Math.max(width(craft), client.field_1772.method_27525(where) + 2 * PAD);
            int height = height(craft);
            int x = screenWidth - EDGE - width;
            drawOne(context, client.field_1772, craft, where, covered(craft, player.method_31548()),
                x, y, width, height);
            boxes.add(new Box(craft, x, y, width, height));
            y += height + GAP;
        }
    }

    /**
     * Furnace and cutter crafts show a single input cell.
     */
    private static int columns(WikiTab.Craft craft) {
        return craft.made() == WikiTab.Made.TABLE ? craft.width() : 1;
    }

    private static int rows(WikiTab.Craft craft) {
        return craft.made() == WikiTab.Made.TABLE ? craft.height() : 1;
    }

    /**
     * A 3-wide table craft gives 3 + 54 + 14 + 18 + 3 = 92 px; a single-cell craft gives 56 px.
     */
    private static int width(WikiTab.Craft craft) {
        return PAD + columns(craft) * CELL + ARROW + CELL + PAD;
    }

    /**
     * Three rows give 10 + 3 + 54 + 3 = 70 px; one row gives 34 px.
     */
    private static int height(WikiTab.Craft craft) {
        return LABEL + PAD + rows(craft) * CELL + PAD;
    }

    /** Пояснение над сеткой: где крафтится и какой нужен уровень. */
    private static class_2561 where(WikiTab.Craft craft) {
        // Furnace and cutter crafts get fixed text with no profession or level part.
        if (craft.made() == WikiTab.Made.FURNACE) {
            return class_2561.method_43471("galaxy.pinned.where.furnace");
        }
        if (craft.made() == WikiTab.Made.CUTTER) {
            return class_2561.method_43471("galaxy.pinned.where.cutter");
        }
        class_1792 item = craft.result().method_7909();
        // A required profession takes precedence over the general-craft text; the build level is
        // appended in all three table cases.
        Profession profession = ProfessionCraftGate.requiredProfession(item, craft.id());
        class_5250 text;
        if (profession != null) {
            text = class_2561.method_43469("galaxy.pinned.where.pro", class_2561.method_43471("galaxy.profession." + profession.id()));
        } else if (GeneralCrafts.isGeneral(item)) {
            text = class_2561.method_43471("galaxy.pinned.where.general");
        } else {
            text = class_2561.method_43471("galaxy.pinned.where.table");
        }
        int buildLevel = ProfessionCraftGate.requiredBuildLevel(item);
        // A level of 0 or below adds nothing.
        if (buildLevel > 0) {
            text.method_10852(class_2561.method_43469("galaxy.pinned.where.build_level", buildLevel));
        }
        return text;
    }

    private static void drawOne(class_332 context, class_327 textRenderer, WikiTab.Craft craft, class_2561 where,
                                boolean[] covered, int x, int y, int width, int height) {
        // The frame turns green only when every entry is covered; empty ingredients count as
        // covered.
        boolean ready = true;
        for (int i = 0; i < covered.length; i++) {
            ready &= covered[i];
        }
        context.method_25294(x, y, x + width, y + height, BACK);
        context.method_49601(x, y, width, height, ready ? FRAME_READY : FRAME);
        context.method_51439(textRenderer, where, x + PAD, y + PAD + 1, 0xFF9FD8FF, false);
        // The grid starts below the label line.
        y += LABEL;
        int columns = columns(craft);
        int rows = rows(craft);
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                int cellX = x + PAD + column * CELL;
                int cellY = y + PAD + row * CELL;
                // Row-major index over craft.width(), the same order covered() uses.
                int index = row * craft.width() + column;
                // An index past the ingredient list, or an empty ingredient, gives an empty cell,
                // so covered[index] is only read for real ingredients.
                boolean empty = index >= craft.ingredients().size() || craft.ingredients().get(index).method_8103();
                int fill = empty ? CELL_EMPTY : covered[index] ? CELL_HAVE : CELL_MISSING;
                // Filling CELL-1 pixels leaves a 1 px seam between cells.
                context.method_25294(cellX, cellY, cellX + CELL - 1, cellY + CELL - 1, fill);
                class_1799 icon = WikiTab.ingredientAt(craft, column, row);
                if (!icon.method_7960()) {
                    context.method_51427(icon, cellX + 1, cellY + 1);
                }
            }
        }
        // Centres a single cell against the grid; with 3 rows, (54-18)/2 = 18 lines it up with the
        // middle row.
        int middleY = y + PAD + (rows * CELL - CELL) / 2;
        int arrowX = x + PAD + columns * CELL;
        // Table crafts show an arrow glyph; the others show a half-size icon of one item for
        // furnace crafts and another for the rest.
        if (craft.made() == WikiTab.Made.TABLE) {
            context.method_51433(textRenderer, "\u2192", arrowX + 3, middleY + 5, 0xFFFFFFFF, false);
        } else {
            class_1799 machine = new class_1799(craft.made() == WikiTab.Made.FURNACE
                ? class_1802.field_8732 : class_1802.field_16305);
            // The push/pop pair keeps the 0.5 scale from leaking into later drawing.
            context.method_51448().method_22903();
            context.method_51448().method_46416(arrowX + 3, middleY + 4, 0.0f);
            context.method_51448().method_22905(0.5f, 0.5f, 1.0f);
            context.method_51427(machine, 0, 0);
            context.method_51448().method_22909();
        }
        int resultX = x + PAD + columns * CELL + ARROW;
        context.method_25294(resultX, middleY, resultX + CELL - 1, middleY + CELL - 1, CELL_EMPTY);
        context.method_51427(craft.result(), resultX + 1, middleY + 1);
        context.method_51431(textRenderer, craft.result(), resultX + 1, middleY + 1);
    }

    /** Какие ингредиенты уже есть в инвентаре; каждый предмет засчитывается только одному ингредиенту. */
    private static boolean[] covered(WikiTab.Craft craft, class_1661 inventory) {
        List<class_1856> ingredients = craft.ingredients();
        boolean[] covered = new boolean[ingredients.size()];
        List<class_1799> stacks = new ArrayList<>();
        // Both inventory lists are searched as one sequence.
        stacks.addAll(inventory.field_7547);
        stacks.addAll(inventory.field_7544);
        // Remaining count per stack, so that one item is not counted twice; two ingredients that
        // match a single stack of size 1 leave the second one uncovered.
        int[] left = new int[stacks.size()];
        for (int k = 0; k < stacks.size(); k++) {
            left[k] = stacks.get(k).method_7947();
        }
        for (int i = 0; i < ingredients.size(); i++) {
            class_1856 ingredient = ingredients.get(i);
            // Empty ingredients need nothing and must not keep the card from being ready.
            if (ingredient.method_8103()) {
                covered[i] = true;
                continue;
            }
            // The first stack with items left that matches takes the ingredient.
            for (int k = 0; k < stacks.size(); k++) {
                if (left[k] > 0 && ingredient.method_8093(stacks.get(k))) {
                    left[k]--;
                    covered[i] = true;
                    break;
                }
            }
        }
        return covered;
    }
}
