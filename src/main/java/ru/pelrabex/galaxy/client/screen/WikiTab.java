/*
 * Runs the wiki tab of the client screen. It gathers entries for the list: mod items, articles,
 * and recipe-book items that have no page of their own. init lays out the widgets, render draws
 * the selected page, and the mouse handlers turn clicks, drags and the wheel into state changes.
 * Shelf, query, page, selection, scroll and history sit in static fields, so they outlive the
 * per-layout instance, and most changes end in rebuild so the widgets are laid out again. Geometry
 * that render measures is kept in instance fields for the mouse handlers to read. Recipe data
 * comes from the client world and is cached against the object the recipes are read from.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_1869;
import net.minecraft.class_1874;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3975;
import net.minecraft.class_5455;
import net.minecraft.class_8786;

import ru.pelrabex.galaxy.prof.ProfessionCraftGate;

/**
 * Holds one layout: the bounds passed to the constructor never change. Everything derived from
 * them is filled in by init, which has to run before render or any mouse handler can give useful
 * results.
 */
@Environment(EnvType.CLIENT)
public final class WikiTab {

    @Environment(EnvType.CLIENT)
    private record Entry(net.minecraft.class_1799 stack, WikiArticle article, String search) {
        class_2561 name() {
            // The title wins whenever an article is present, so an article row never falls back to
            // the empty stack's name.
            return article != null ? article.title() : stack.method_7964();
        }
    }

    /** Where a recipe is made; the key labels it on the page. */
    @Environment(EnvType.CLIENT)
    enum Made {
        /**
         * drawSingle shows these keys as the label above the single input slot; drawPattern sends
         * only the non-TABLE kinds there.
         */
        TABLE("galaxy.wiki.craft.table"),
        FURNACE("galaxy.wiki.craft.furnace"),
        CUTTER("galaxy.wiki.craft.cutter");

        final String key;

        Made(String key) {
            this.key = key;
        }
    }

    /** One recipe that makes an item: at the crafting table, in the furnace or on the saw. */
    @Environment(EnvType.CLIENT)
    record Craft(class_2960 id, net.minecraft.class_1799 result, List<class_1856> ingredients, int width,
                 int height, Made made) {
    }

    /**
     * The shelf column is this wide, and the item grid begins GAP pixels to its right.
     */
    private static final int CATEGORY_WIDTH = 96;
    /**
     * Each shelf row steps 15 pixels, while the shelf buttons are 14 tall, which leaves a 1 pixel
     * gap; the article list rows use the same height plus one.
     */
    private static final int CATEGORY_HEIGHT = 15;
    /**
     * List cells step 20 pixels, so eight columns give the 160-pixel width used for the grid, the
     * article list and the pager.
     */
    private static final int COLUMNS = 8;
    /**
     * Recipe slots step 18 pixels, tighter than the 20-pixel list cells; mouseClicked divides by
     * this same value to find the clicked slot.
     */
    private static final int SLOT = 18;

    /** Mobs shown as portraits on the mobs article, in drawing order. */
    private static final List<String> MOB_PORTRAITS = List.of(
            "ogre", "ogre_chief", "goblin", "elfik", "varan", "piranha", "crab",
            "mermaid", "jellyfish", "ice_golem", "penguin", "bear", "moose", "eagle",
            "ghost", "halloween_pumpkin",
            "reaper", "count_dracula",
            "drone", "android", "porter"
    );
    /**
     * Each portrait is 36 pixels square inside a 40-pixel cell, which leaves a 4-pixel gap between
     * neighbours.
     */
    private static final int PORTRAIT = 36;
    private static final int PORTRAIT_STEP = 40;
    /**
     * Offsets below gridY on the detail page: the uses icons start 58 down, and the colour family
     * strip starts 44 down, just under the divider drawn at 38.
     */
    private static final int USES_TOP = 58;
    private static final int FAMILY_TOP = 44;

    private static final int GAP = 8;

    /**
     * All the fields from here to section are static, so a rebuilt or newly made tab carries on
     * where the last one stopped.
     */
    private static WikiCategory category = WikiCategory.ALL;
    /** Opened from outside the tab: the next build looks this item up and jumps to it. */
    private static net.minecraft.class_1792 pending = null;
    /**
     * The raw search text; collect trims and lowercases it before matching.
     */
    private static String query = "";
    private static int page = 0;
    /**
     * An index into entries, not into the filtered article list; init clamps it after every
     * rebuild.
     */
    private static int selected = 0;
    /**
     * Reset in many places; any value it holds is clamped against the current recipes in init.
     */
    private static int craftIndex = 0;
    /**
     * Shared by the article text and the item-page description, both in pixels; each draw clamps
     * it to its own range.
     */
    private static int articleScroll = 0;
    /**
     * When true, an item page shows what the item becomes rather than how it is made.
     */
    private static boolean uses = false;
    private static WikiSection section = WikiSection.PLAYER;
    /**
     * Each box is {x, y, index into crafts}; drawItemPage refills it every frame and mouseClicked
     * tests clicks against it.
     */
    private final List<int[]> patternBoxes = new ArrayList<>();

    /** Opens the wiki on this item's page. */
    public static void openItem(net.minecraft.class_1792 item) {
        // Moves to the item's own shelf so the item appears in the list without a query. The
        // actual selection waits for init, which finds the item through pending.
        category = WikiCategory.of(item);
        WikiFamily.choose(item);
        query = "";
        page = 0;
        articleScroll = 0;
        craftIndex = 0;
        // selected and uses are left as they are here; mouseClicked sets uses just before calling
        // this, so a right click still opens the uses side.
        pending = item;
        // With no GalaxyScreen open the state is still stored and takes effect on the next init.
        if (net.minecraft.class_310.method_1551().field_1755 instanceof ru.pelrabex.galaxy.client.screen.GalaxyScreen screen) {
            screen.switchTo(GalaxyTab.WIKI);
        }
    }

    /** Pages left by following a link; ← goes back to the last one. */
    private static final java.util.ArrayDeque<net.minecraft.class_1792> history = new java.util.ArrayDeque<>();

    /**
     * Clears history but leaves section, pending and the colour family choice untouched.
     */
    public static void reset() {
        category = WikiCategory.ALL;
        query = "";
        page = 0;
        selected = 0;
        articleScroll = 0;
        craftIndex = 0;
        uses = false;
        history.clear();
    }

    /** Shelf sizes, counted once and cached, since counting walks the whole item registry. */
    private static java.util.Map<WikiCategory, Integer> counts;

    /**
     * VANILLA is left out of the cached map because its size depends on the loaded world;
     * vanillaCraftables keeps its own cache for that.
     */
    private static int count(WikiCategory shelf) {
        if (shelf == WikiCategory.VANILLA) {
            return vanillaCraftables().size();
        }
        // Once built, the map is kept for the life of the class, so later calls only look up.
        if (counts == null) {
            var found = new java.util.EnumMap<WikiCategory, Integer>(WikiCategory.class);
            for (var each : WikiCategory.values()) {
                int matching = 0;
                // Article shelves count their articles; item shelves count registry items the wiki
                // lists and the shelf contains.
                if (each.articlesOnly()) {
                    // Count the articles on that shelf and nothing else.
                    for (var article : WikiArticle.values()) {
                        if (article.shelf() == each) {
                            matching++;
                        }
                    }
                } else {
                    for (var item : net.minecraft.class_7923.field_41178) {
                        if (!WikiCategory.listed(item) || !each.contains(item)) {
                            continue;
                        }
                        var head = WikiFamily.head(item);
                        // An item with no family (head null) counts for itself. Family members
                        // other than the head are skipped, so a family of 16 colours adds 1, just
                        // as collect shows one icon for it with no query.
                        if (head != null && head != item) {
                            continue;
                        }
                        matching++;
                    }
                }
                found.put(each, matching);
            }
            counts = found;
        }
        return counts.getOrDefault(shelf, 0);
    }

    /**
     * Whatever the client's recipe book can make that has no page of its own.
     * Cached per recipe set; empty while no world is loaded.
     */
    private static List<net.minecraft.class_1792> vanillaCraftable;
    private static Object vanillaSource;

    private static List<net.minecraft.class_1792> vanillaCraftables() {
        // Without a world there is nothing to read; the empty list is returned without touching
        // the cache, so the first real world still builds one.
        var world = net.minecraft.class_310.method_1551().field_1687;
        if (world == null) {
            return List.of();
        }
        // The cache is tied to the identity of the object the recipes come from, so a new world or
        // new recipe set rebuilds the list, while repeat calls during one session return it as it
        // is.
        if (vanillaCraftable != null && vanillaSource == world.method_8433()) {
            return vanillaCraftable;
        }
        var found = new java.util.LinkedHashSet<net.minecraft.class_1792>();
        for (var entry : world.method_8433().method_8126()) {
            net.minecraft.class_1799 result = entry.comp_1933().method_8110(world.method_30349());
            // Empty results, items the wiki already lists and banned content are left out, so only
            // otherwise pageless items remain.
            if (result.method_7960() || WikiCategory.listed(result.method_7909())
                    || ru.pelrabex.galaxy.world.RemovedContent.banned(result)) {
                continue;
            }
            // The set keeps one copy of an item that several recipes make, and keeps the order in
            // which they were first seen until the sort.
            found.add(result.method_7909());
        }
        var list = new ArrayList<>(found);
        // A stack is built for each item only to get its display name, so the order follows the
        // current language.
        list.sort(java.util.Comparator.comparing(item -> new net.minecraft.class_1799(item).method_7964().getString()));
        vanillaCraftable = list;
        vanillaSource = world.method_8433();
        return vanillaCraftable;
    }

    /** Everything this item becomes, from the same book the crafting grid reads. */
    private static List<net.minecraft.class_1799> usesOf(net.minecraft.class_1792 item) {
        // No cache: the whole recipe set is scanned on every call. init calls it only while the
        // uses side of an item page is open.
        var world = net.minecraft.class_310.method_1551().field_1687;
        if (world == null) {
            return List.of();
        }
        var found = new java.util.LinkedHashMap<net.minecraft.class_1792, net.minecraft.class_1799>();
        for (var entry : world.method_8433().method_8126()) {
            net.minecraft.class_1799 result = entry.comp_1933().method_8110(world.method_30349());
            // Recipes that give back the item itself are skipped, so an item never lists itself as
            // something it becomes.
            if (result.method_7960() || result.method_31574(item) || ru.pelrabex.galaxy.world.RemovedContent.banned(result)) {
                continue;
            }
            boolean used = false;
            // Checks every option of every ingredient, and stops at the first match; the second
            // break leaves the outer loop once one ingredient is enough.
            for (net.minecraft.class_1856 ingredient : entry.comp_1933().method_8117()) {
                for (net.minecraft.class_1799 option : ingredient.method_8105()) {
                    if (option.method_31574(item)) {
                        used = true;
                        break;
                    }
                }
                if (used) {
                    break;
                }
            }
            if (used) {
                // putIfAbsent keeps the stack from the first recipe found for each result item,
                // count included, so two recipes making the same thing appear once.
                found.putIfAbsent(result.method_7909(), result);
            }
        }
        // A pill is never in the book, so it is checked by hand. One entry stands for every pill recipe.
        for (var recipe : ru.pelrabex.galaxy.brew.PillIngredients.all().values()) {
            // Stops at the first pill recipe holding the item; one hit is enough to add the single
            // pill entry.
            if (recipe.contains(item)) {
                found.putIfAbsent(ru.pelrabex.galaxy.item.GalaxyItems.PILL,
                        new net.minecraft.class_1799(ru.pelrabex.galaxy.item.GalaxyItems.PILL));
                break;
            }
        }
        var out = new ArrayList<>(found.values());
        // Sorted by display name, so the uses grid reads alphabetically whatever order the recipes
        // came in.
        out.sort(java.util.Comparator.comparing(stack -> stack.method_7964().getString()));
        return out;
    }

    /**
     * Every ingredient name that goes into making this item, lowercased, for search.
     * Reads the whole recipe book, so it is indexed once per recipe set instead of
     * scanning it per item per keystroke.
     */
    private static Map<net.minecraft.class_1792, String> ingredientIndex;
    private static Object ingredientSource;

    private static String ingredientNames(net.minecraft.class_1792 item) {
        // With no world every item searches by its name alone.
        var world = net.minecraft.class_310.method_1551().field_1687;
        if (world == null) {
            return "";
        }
        // The index is rebuilt only when the recipe source object changes, so typing a query scans
        // the recipes at most once per recipe set.
        if (ingredientIndex == null || ingredientSource != world.method_8433()) {
            var index = new java.util.HashMap<net.minecraft.class_1792, StringBuilder>();
            for (var entry : world.method_8433().method_8126()) {
                // Only recipes whose id namespace passes listedNamespace are indexed, so vanilla
                // recipe ingredients do not make mod items match.
                if (!WikiCategory.listedNamespace(entry.comp_1932().method_12836())) {
                    continue;
                }
                net.minecraft.class_1799 result = entry.comp_1933().method_8110(world.method_30349());
                if (!result.method_7960()) {
                    // Every recipe for the same result appends to one builder, so an item made
                    // several ways matches the ingredients of any of its recipes.
                    var names = index.computeIfAbsent(result.method_7909(), key -> new StringBuilder());
                    for (net.minecraft.class_1856 ingredient : entry.comp_1933().method_8117()) {
                        for (net.minecraft.class_1799 option : ingredient.method_8105()) {
                            // The '|' between names keeps neighbouring names from joining into a
                            // false match; a plain query can only span two names if it contains
                            // that character itself.
                            names.append(option.method_7964().getString().toLowerCase(Locale.ROOT)).append('|');
                        }
                    }
                }
            }
            // The pill is not in the book, so its ingredients are added by hand.
            var pills = index.computeIfAbsent(ru.pelrabex.galaxy.item.GalaxyItems.PILL, key -> new StringBuilder());
            for (var recipe : ru.pelrabex.galaxy.brew.PillIngredients.all().values()) {
                for (net.minecraft.class_1792 part : recipe) {
                    pills.append(new net.minecraft.class_1799(part).method_7964().getString()
                            .toLowerCase(Locale.ROOT)).append('|');
                }
            }
            // Converted into plain strings once, so each lookup is a map read with no further
            // string building.
            Map<net.minecraft.class_1792, String> built = new java.util.HashMap<>();
            index.forEach((key, value) -> built.put(key, value.toString()));
            ingredientIndex = built;
            ingredientSource = world.method_8433();
        }
        // Items with no recipe in the index get "", which contains no query with any characters in
        // it.
        return ingredientIndex.getOrDefault(item, "");
    }

    /** Where the blueprint was drawn this frame, so the wheel can tell whether the cursor is on it. */
    private int blueprintTop;
    /**
     * Set only while a blueprint article is drawn; mouseScrolled reads them only after
     * hasBlueprint has confirmed the article.
     */
    private int blueprintBottom;

    /** Where the article drew itself this frame, so drags can be judged against the real page. */
    private int articleTop;
    /**
     * Content height and visible height come from the last drawArticle; until the first draw both
     * are zero, so scrollable reports false.
     */
    private int articleContent;
    private int articleVisible;
    /**
     * The x of the article scrollbar; mouseDragged widens it by a few pixels on each side so the
     * two-pixel bar can be grabbed.
     */
    private int scrollBarX;

    /** Where the description scrolls, and how far it will go. */
    private int descriptionTop;
    /**
     * drawItemPage sets these only when a description exists, but it resets descriptionMaxScroll
     * to zero every frame first, so older bounds cannot let the wheel scroll a page that has no
     * description.
     */
    private int descriptionBottom;
    private int descriptionMaxScroll;

    /** Starts a search across every shelf. */
    public static void search(String text) {
        // A search always goes back to ALL; collect then sees the query and searches every shelf
        // regardless of shelf.
        category = WikiCategory.ALL;
        // A null text is stored as "", which collect treats as no query.
        query = text == null ? "" : text;
        page = 0;
        selected = 0;
        articleScroll = 0;
        craftIndex = 0;
        uses = false;
    }

    private final net.minecraft.class_327 textRenderer;
    private final int x, y, width, bottom;
    /**
     * Replaced by init; empty until then, and render shows the nothing-found message while it
     * stays empty.
     */
    private List<Entry> entries = List.of();
    private List<Craft> crafts = List.of();
    private List<net.minecraft.class_1799> usesList = List.of();
    private int usesShown;
    /**
     * Every widget is also kept here so render can draw them itself between its panels and the
     * page text.
     */
    private final List<net.minecraft.class_339> widgets = new ArrayList<>();
    /**
     * Set by addFamilyStrip and read by craftTopFor and drawItemPage, so the strip must be added
     * before the pin buttons, which measure from craftTopFor.
     */
    private int familyRows;
    /**
     * All derived from the bounds inside init; they stay zero until init has run.
     */
    private int gridX, gridY, rows, detailX, detailWidth;

    public WikiTab(net.minecraft.class_327 textRenderer, int contentX, int contentY, int contentWidth, int contentBottom) {
        this.textRenderer = textRenderer;
        this.x = contentX;
        this.y = contentY;
        this.width = contentWidth;
        this.bottom = contentBottom;
    }

    /** Rebuilds the open screen so its widgets follow the new state. */
    private static void rebuild() {
        // Does nothing while another screen is open; the new state is picked up by the next init.
        if (net.minecraft.class_310.method_1551().field_1755 instanceof ru.pelrabex.galaxy.client.screen.GalaxyScreen screen) {
            screen.refresh();
        }
    }

    /**
     * Order matters here: entries first, then geometry, then rows and perPage, which the pending
     * lookup needs, then clamping, recipes and uses, and only then the widgets that read them.
     */
    public void init(Consumer<net.minecraft.class_339> screenAdd) {
        widgets.clear();
        // Every widget goes both to the screen and to the local list, so render and the screen
        // agree on what exists.
        Consumer<net.minecraft.class_339> add = widget -> {
            screenAdd.accept(widget);
            widgets.add(widget);
        };
        entries = collect();
        gridX = x + CATEGORY_WIDTH + GAP;
        gridY = y + 24;
        detailX = gridX + COLUMNS * 20 + GAP;
        detailWidth = (x + width) - detailX;
        // Rows of 20 pixels fit between gridY and bottom, leaving 26 for the pager; for example
        // bottom - gridY of 226 gives (226 - 26) / 20 = 10 rows, and there is never fewer than
        // one.
        rows = Math.max(1, ((bottom - gridY) - 26) / 20);
        int perPage = perPage();
        if (pending != null) {
            // Opened from outside: select that item and turn to its page.
            for (int i = 0; i < entries.size(); i++) {
                // When no entry matches, selected and page stay as they were, and pending is
                // cleared anyway so it does not linger into later rebuilds.
                if (entries.get(i).stack().method_31574(pending)) {
                    selected = i;
                    // For example, with 80 cells a page, an item at index 95 lands on page 1.
                    page = i / perPage;
                    break;
                }
            }
            pending = null;
        }
        // A ceiling division that never drops below 1: 81 entries at 80 a page give 2 pages, and
        // an empty list still gives one so the clamp below has a valid range.
        int pages = Math.max(1, (listSize() + perPage - 1) / perPage);
        page = Math.clamp(page, 0, pages - 1);
        // Math.clamp needs min <= max, so an empty list is handled apart instead of clamping to
        // -1.
        selected = entries.isEmpty() ? 0 : Math.clamp(selected, 0, entries.size() - 1);
        crafts = entries.isEmpty() ? List.of() : craftsFor(entries.get(selected));
        craftIndex = crafts.isEmpty() ? 0 : Math.clamp(craftIndex, 0, crafts.size() - 1);
        var open = entries.isEmpty() ? null : entries.get(selected);
        // The uses list is computed only when the uses side is open on an item page; articles and
        // the how-made side get an empty list.
        usesList = uses && open != null && open.article() == null
                ? usesOf(open.stack().method_7909()) : List.of();
        usesShown = 0;

        var search = new net.minecraft.class_342(textRenderer, x, y, width, 18,
                net.minecraft.class_2561.method_43471("galaxy.wiki.search"));
        // Caps the search box at 48 characters.
        search.method_1880(48);
        search.method_47404(net.minecraft.class_2561.method_43471("galaxy.wiki.search").method_27661()
                .method_27692(net.minecraft.class_124.field_1063));
        // The text is set before the responder is attached, so restoring the query does not fire
        // it.
        search.method_1852(query);
        // Typing searches every shelf; an empty box shows the current shelf again.
        search.method_1863(text -> {
            // Ignores callbacks that repeat the stored query, so a rebuild driven by the box
            // cannot trigger another one. The shelf is not changed, which is why clearing the box
            // brings the current shelf back.
            if (!text.equals(query)) {
                query = text;
                page = 0;
                selected = 0;
                articleScroll = 0;
                rebuild();
            }
        });
        add.accept(search);
        addShelves(add);
        // Article shelves show a list of titles; every other shelf shows the icon grid.
        if (category.articlesOnly()) {
            addArticleList(add, perPage);
        } else {
            addGrid(add, perPage);
        }
        // The pager sits 4 pixels below the last row, inside the 26-pixel strip that the rows
        // calculation kept free.
        int pagerY = gridY + rows * 20 + 4;
        int pagerWidth = COLUMNS * 20;
        var previous = net.minecraft.class_4185.method_46430(net.minecraft.class_2561.method_43470("<"), source -> {
                    page--;
                    rebuild();
                }).method_46434(gridX, pagerY, 20, SLOT).method_46431();
        // Follows page > 0, and the next button follows page < pages - 1, so neither press can
        // leave the clamped range that init enforces.
        previous.field_22763 = page > 0;
        add.accept(previous);
        var next = net.minecraft.class_4185.method_46430(net.minecraft.class_2561.method_43470(">"), source -> {
                    page++;
                    rebuild();
                }).method_46434(gridX + pagerWidth - 20, pagerY, 20, SLOT).method_46431();
        next.field_22763 = page < pages - 1;
        add.accept(next);
        addTierButtons(add);
        addPageSides(add);
        addFamilyStrip(add);
        addPinButtons(add);
        // The back button exists only while history has something in it; openItem does not push,
        // so going back never adds a new entry.
        if (!history.isEmpty()) {
            add.accept(net.minecraft.class_4185.method_46430(net.minecraft.class_2561.method_43470("←"), source -> {
                        var back = history.pollLast();
                        if (back != null) {
                            openItem(back);
                        }
                    }).method_46434(detailX + detailWidth - 18, gridY, 16, 14)
                    .method_46431());
        }
    }

    /** The buttons inside the recipe: an ingredient opens its page. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (entries.isEmpty()) {
            return false;
        }
        // The Math.min here and in the other handlers keeps a stale selection from indexing past
        // the list.
        var current = entries.get(Math.min(selected, entries.size() - 1));
        for (int[] box : patternBoxes) {
            // A cast truncates toward zero, so a click 5 pixels left of a box gives (int) -0.27 =
            // 0; the explicit mouseX >= box[0] and mouseY >= box[1] checks keep such clicks out of
            // column 0 and row 0.
            int column = (int) ((mouseX - box[0]) / SLOT);
            int row = (int) ((mouseY - box[1]) / SLOT);
            // Accepts only a 3 by 3 area of 18-pixel cells, and only for boxes whose recipe index
            // still exists in crafts.
            if (mouseX >= box[0] && mouseY >= box[1] && column >= 0 && column <= 2 && row >= 0 && row <= 2
                    && box[2] < crafts.size()) {
                // ingredientAt cycles by wall-clock second, so the click opens whichever option
                // was on display at that moment.
                var ingredient = ingredientAt(crafts.get(box[2]), column, row);
                var item = ingredient.method_7909();
                // Empty slots and the item already open do nothing.
                if (ingredient.method_7960() || current.article() != null
                        || current.stack().method_31574(item)) {
                    return false;
                }
                // Remember where we came from; a right click opens the new page on its uses.
                history.addLast(current.stack().method_7909());
                // Button 1 is the right button; since openItem leaves uses alone, this choice
                // decides which side the new page opens on.
                uses = button == 1;
                openItem(item);
                return true;
            }
        }
        return false;
    }

    /** Left and right of the page: how it is made, or what it becomes. */
    private void addPageSides(Consumer<net.minecraft.class_339> add) {
        // The made and uses switch belongs to item pages only; the list must be non-empty and the
        // entry must not be an article.
        if (entries.isEmpty()) {
            return;
        }
        var entry = entries.get(Math.min(selected, entries.size() - 1));
        if (entry.article() != null) {
            return;
        }
        // Two tab buttons share the detail width, for example (168 - 8) / 2 = 80 each, placed in
        // the bottom row at bottom - 18.
        int half = (detailWidth - GAP) / 2;
        int row = bottom - 18;
        add.accept(new FlatButton(detailX + 2, row, half, 16, net.minecraft.class_2561.method_43471("galaxy.wiki.side.made"),
                null, FlatButton.Style.TAB, !uses, () -> {
            uses = false;
            rebuild();
        }));
        var from = new FlatButton(detailX + 2 + half, row, half, 16,
                net.minecraft.class_2561.method_43471("galaxy.wiki.side.uses"), null, FlatButton.Style.TAB, uses, () -> {
            uses = true;
            rebuild();
        });
        from.method_47400(net.minecraft.class_7919.method_47407(
                net.minecraft.class_2561.method_43471("galaxy.wiki.side.hint")));
        add.accept(from);
        // On the how-made side only the tabs are added; the result icons exist only on the uses
        // side.
        if (!uses) {
            return;
        }
        // Icons step 20 pixels from USES_TOP down to just above the tab row. For example 8 columns
        // by 7 rows caps the grid at 56, and drawUses reports the rest as partial.
        int columns = Math.max(1, (detailWidth - GAP) / 20);
        int top = gridY + USES_TOP;
        int rowsHere = Math.max(1, (row - 4 - top) / 20);
        usesShown = Math.min(usesList.size(), columns * rowsHere);
        var open = entry.stack().method_7909();
        for (int i = 0; i < usesShown; i++) {
            var result = usesList.get(i);
            int cellX = detailX + 2 + i % columns * 20;
            int cellY = top + i / columns * 20;
            // Left click opens the result on its how-made side. Right click keeps uses as it is,
            // which is true whenever these icons exist, so it opens the result on its uses side.
            // Both push the current page first.
            var button = new ItemIconButton(cellX, cellY, result, false, () -> {
                history.addLast(open);
                uses = false;
                openItem(result.method_7909());
            }, () -> {
                history.addLast(open);
                openItem(result.method_7909());
            });
            button.method_47400(net.minecraft.class_7919.method_47407(hoverText(result)));
            add.accept(button);
        }
    }

    /** The same thing in another color: one page with its colors on the same "page". */
    private void addFamilyStrip(Consumer<net.minecraft.class_339> add) {
        familyRows = 0;
        // Hidden on the uses side, because the uses grid takes the same place below the divider.
        if (entries.isEmpty() || uses) {
            return;
        }
        var entry = entries.get(Math.min(selected, entries.size() - 1));
        if (entry.article() != null) {
            return;
        }
        var open = entry.stack().method_7909();
        var family = WikiFamily.members(open);
        // A family of one gives no strip, so familyRows stays 0 and the page layout moves up.
        if (family.size() < 2) {
            return;
        }
        int columns = Math.max(1, (detailWidth - GAP) / 20);
        // A ceiling division, so for example 16 variants over 8 columns take 2 rows; craftTopFor
        // and drawItemPage both use this count to push their content down.
        familyRows = (family.size() + columns - 1) / columns;
        int top = gridY + FAMILY_TOP;
        for (int i = 0; i < family.size(); i++) {
            var variant = family.get(i);
            var stack = new net.minecraft.class_1799(variant);
            int cellX = detailX + 2 + i % columns * 20;
            int cellY = top + i / columns * 20;
            // The variant already open is drawn as selected. These clicks do not push history,
            // since they only change colour within one page.
            var button = new ItemIconButton(cellX, cellY, stack, variant == open, () -> openItem(variant));
            button.method_47400(net.minecraft.class_7919.method_47407(stack.method_7964()));
            add.accept(button);
        }
    }

    /** Each shown recipe gets a button to pin or unpin it. */
    private void addPinButtons(Consumer<net.minecraft.class_339> add) {
        // Pin buttons follow the recipes exactly, so they are skipped whenever drawItemPage would
        // draw none: empty list, uses side, no recipes, or an article.
        if (entries.isEmpty() || uses || crafts.isEmpty()
                || entries.get(Math.min(selected, entries.size() - 1)).article() != null) {
            return;
        }
        int textX = detailX + 2;
        // The positions repeat drawItemPage's recipe layout (two across, 90 wide and 58 tall);
        // change one and the other must change too, or the buttons drift off their recipes.
        int top = craftTopFor(entries.get(Math.min(selected, entries.size() - 1)));
        for (int i = 0; i < shownCrafts(); i++) {
            var craft = crafts.get(i);
            int patternX = textX + i % 2 * 90;
            int patternY = top + 12 + i / 2 * 58;
            boolean pinned = PinnedRecipes.pinned(craft.id());
            var button = net.minecraft.class_4185.method_46430(
                    net.minecraft.class_2561.method_43470(pinned ? "✓" : "+"), source -> {
                        PinnedRecipes.toggle(craft.id());
                        rebuild();
                    }).method_46434(patternX + 74, patternY, 14, 12)
                    .method_46436(net.minecraft.class_7919.method_47407(net.minecraft.class_2561.method_43469(
                            pinned ? "galaxy.wiki.pin.off" : "galaxy.wiki.pin.on", 3)))
                    .method_46431();
            add.accept(button);
        }
    }

    /** Tier switch under the collider page, so the page can show every build instead of just one. */
    private void addTierButtons(Consumer<net.minecraft.class_339> add) {
        if (entries.isEmpty()
                || entries.get(Math.min(selected, entries.size() - 1)).article() != WikiArticle.COLLIDER) {
            return;
        }
        var tiers = ru.pelrabex.galaxy.block.collider.ColliderTier.values();
        // The width is split evenly with integer division, so any leftover pixels stay at the
        // right end of the row.
        int buttonWidth = (detailWidth - GAP) / tiers.length;
        int row = bottom - 18;
        for (int i = 0; i < tiers.length; i++) {
            var target = tiers[i];
            add.accept(new FlatButton(detailX + 2 + i * buttonWidth, row, buttonWidth, 16,
                    target.label(), null, FlatButton.Style.TAB, target == ColliderBlueprint.tier(), () -> {
                ColliderBlueprint.tier(target);
                rebuild();
            }));
        }
    }

    private void addShelves(Consumer<net.minecraft.class_339> add) {
        int row = gridY;
        for (var shelf : WikiCategory.values()) {
            // The number beside each shelf comes from count, which is cached for item and article
            // shelves and recomputed for VANILLA.
            var button = new FlatButton(x, row, CATEGORY_WIDTH, 14, shelf.label(),
                    net.minecraft.class_2561.method_43470(String.valueOf(count(shelf))), FlatButton.Style.LIST,
                    shelf == category, () -> {
                // Picking a shelf resets page, selection, scroll, recipe index and the uses side,
                // so nothing from the old shelf leaks into the new list.
                category = shelf;
                page = 0;
                selected = 0;
                articleScroll = 0;
                craftIndex = 0;
                uses = false;
                rebuild();
            });
            // The vanilla shelf explains what it lists.
            if (shelf == WikiCategory.VANILLA) {
                button.method_47400(net.minecraft.class_7919.method_47407(
                        net.minecraft.class_2561.method_43471("galaxy.wiki.category.vanilla.hint")));
            }
            add.accept(button);
            row += CATEGORY_HEIGHT;
        }
    }

    private void addGrid(Consumer<net.minecraft.class_339> add, int perPage) {
        // Cells are numbered from page * perPage, and the loop stops early on a short last page.
        int first = page * perPage;
        for (int i = 0; i < perPage && first + i < entries.size(); i++) {
            int index = first + i;
            var entry = entries.get(index);
            // Fills row by row: cell i sits at column i % 8 and row i / 8, each 20 pixels apart.
            int cellX = gridX + (i % COLUMNS) * 20;
            int cellY = gridY + (i / COLUMNS) * 20;
            // Articles have an empty stack, so a fixed stack stands in as their icon in the grid.
            var icon = entry.article() != null ? new net.minecraft.class_1799(net.minecraft.class_1802.field_8360)
                    : entry.stack();
            // index is captured per button, so each click selects its own entry even after the
            // page changes.
            var button = new ItemIconButton(cellX, cellY, icon, index == selected, () -> {
                selected = index;
                articleScroll = 0;
                craftIndex = 0;
                uses = false;
                rebuild();
            }, () -> {
                // Right-click answers the other question: what this item becomes.
                selected = index;
                articleScroll = 0;
                craftIndex = 0;
                uses = true;
                rebuild();
            });
            button.method_47400(net.minecraft.class_7919.method_47407(
                    entry.article() != null ? entry.article().title() : hoverText(entry.stack())));
            add.accept(button);
        }
    }

    /** The item's name with the first sentence of its description under it. */
    private class_2561 hoverText(net.minecraft.class_1799 stack) {
        // A copy of the name is made, so appending the description does not change the stack's own
        // text.
        var text = stack.method_7964().method_27661();
        var description = description(stack.method_7909());
        if (description != null) {
            int stop = description.indexOf(". ");
            // The first sentence is used only if ". " is found between positions 1 and 89;
            // otherwise the whole description is shown. For example, "Glows. Burns long." has stop
            // 5, so the lead is "Glows.".
            String lead = stop > 0 && stop < 90 ? description.substring(0, stop + 1) : description;
            text.method_27693("\n").method_10852(
                    net.minecraft.class_2561.method_43470(lead).method_27692(net.minecraft.class_124.field_1080));
        }
        return text;
    }

    /** Cells per page on item shelves, or list lines per page on article shelves. */
    private int perPage() {
        // Item shelves hold 8 cells per row; article shelves hold one 16-pixel line per entry.
        if (!category.articlesOnly()) {
            return COLUMNS * rows;
        }
        // The mechanics shelf loses room to its section buttons.
        int height = rows * 20 - (category == WikiCategory.MECHANICS ? 34 : 0);
        return Math.max(1, height / 16);
    }

    private int listSize() {
        // On article shelves paging counts only the articles the list actually shows, not all
        // entries.
        return category.articlesOnly() ? shownArticles().size() : entries.size();
    }

    /** Articles under the picked block, in reading order. */
    private void addArticleList(Consumer<net.minecraft.class_339> add, int perPage) {
        int listWidth = COLUMNS * 20;
        int row = gridY;
        if (category == WikiCategory.MECHANICS) {
            row = addSectionButtons(add, listWidth, row);
        }

        int listBottom = gridY + rows * 20;
        int first = page * perPage;
        var shown = shownArticles();
        // Rows step 16 pixels, and the loop stops when the next row would go past the grid's
        // bottom edge, as well as at the end of the list.
        for (int i = first; i < shown.size() && row + CATEGORY_HEIGHT + 1 <= listBottom; i++, row += CATEGORY_HEIGHT + 1) {
            // The list holds entry indexes, so selected keeps indexing entries on both kinds of
            // shelf.
            int index = shown.get(i);
            add.accept(new FlatButton(gridX, row, listWidth, CATEGORY_HEIGHT, entries.get(index).name(),
                    null, FlatButton.Style.LIST, index == selected, () -> {
                selected = index;
                articleScroll = 0;
                rebuild();
            }));
        }
    }

    /** Section buttons, four to a row, picking which block of the theory to read. */
    private int addSectionButtons(Consumer<net.minecraft.class_339> add, int listWidth, int row) {
        var all = WikiSection.values();
        int perRow = 4;
        // With the 160-pixel list each section button is 40 wide; at four to a row, for example 6
        // sections take 2 rows.
        int buttonWidth = listWidth / perRow;
        for (int i = 0; i < all.length; i++) {
            var target = all[i];
            int column = i % perRow;
            int line = i / perRow;
            add.accept(new FlatButton(gridX + column * buttonWidth, row + line * 16,
                    buttonWidth, 14, target.title(), null, FlatButton.Style.TAB, target == section, () -> {
                section = target;
                page = 0;
                // Opening a section selects its first article; firstOf keeps the current selection
                // when the section has none.
                selected = firstOf(target);
                articleScroll = 0;
                rebuild();
            }));
        }
        // The list starts below the rows of section buttons.
        return row + ((all.length + perRow - 1) / perRow) * 16 + 2;
    }

    /** Article indexes what the list shows: the one section picked with no query, several when there is one. */
    private List<Integer> shownArticles() {
        var shown = new ArrayList<Integer>();
        for (int i = 0; i < entries.size(); i++) {
            var article = entries.get(i).article();
            // Item entries found by a query are left out; the article list shows articles only.
            if (article == null) {
                continue;
            }
            // The whole theory is on screen only while searching; a query pulls articles out from all blocks.
            if (category == WikiCategory.MECHANICS && query.trim().isEmpty()
                    && article.section() != section) {
                continue;
            }
            shown.add(i);
        }
        return shown;
    }

    /** First article of a section: what gets shown when that block is opened. */
    private int firstOf(WikiSection target) {
        for (int i = 0; i < entries.size(); i++) {
            var article = entries.get(i).article();
            // Scans in entry order, which on article shelves is the order the articles are
            // declared in.
            if (article != null && article.section() == target) {
                return i;
            }
        }
        return selected;
    }

    private List<Entry> collect() {
        // Trimmed and lowercased in the root locale, the same way the index and the names are
        // lowercased.
        var needle = query.trim().toLowerCase(Locale.ROOT);
        // Any query searches every shelf.
        if (!needle.isEmpty()) {
            return searchEverywhere(needle);
        }

        var found = new ArrayList<Entry>();
        if (category.articlesOnly()) {
            // Article shelves list their articles.
            for (var article : WikiArticle.values()) {
                if (article.shelf() != category) {
                    continue;
                }
                var title = article.title().getString();
                if (needle.isEmpty() || title.toLowerCase(Locale.ROOT).contains(needle)) {
                    found.add(new Entry(net.minecraft.class_1799.field_8037, article, title));
                }
            }
            return found;
        }

        if (category == WikiCategory.VANILLA) {
            // The VANILLA list keeps vanillaCraftables' name order.
            for (var item : vanillaCraftables()) {
                var stack = new net.minecraft.class_1799(item);
                var name = stack.method_7964().getString();
                if (!needle.isEmpty() && !name.toLowerCase(Locale.ROOT).contains(needle)) {
                    continue;
                }
                found.add(new Entry(stack, null, name));
            }
            return found;
        }

        for (var item : net.minecraft.class_7923.field_41178) {
            if (!WikiCategory.listed(item) || !category.contains(item)) {
                continue;
            }
            // Without a query, one member speaks for its whole family.
            var shown = item;
            if (needle.isEmpty()) {
                // An item that is not its family's head is skipped; the head is then shown as
                // WikiFamily.shown(head), so the icon and sort name come from the chosen member.
                var head = WikiFamily.head(item);
                if (head != null) {
                    if (head != item) {
                        continue;
                    }
                    shown = WikiFamily.shown(head);
                }
            }
            var stack = new net.minecraft.class_1799(shown);
            var name = stack.method_7964().getString();
            if (!needle.isEmpty() && !name.toLowerCase(Locale.ROOT).contains(needle)
                    && !ingredientNames(item).contains(needle)) {
                continue;
            }
            found.add(new Entry(stack, null, name));
        }
        // Sorted by the displayed name.
        found.sort(java.util.Comparator.comparing(Entry::search));
        return found;
    }

    /**
     * Everything whose name or recipe carries the word, in any block — one filter, not a silent choice of scope.
     * Each kind still sits with its own: items here, articles behind them, vanilla last, as it does in the blocks.
     */
    private List<Entry> searchEverywhere(String needle) {
        // Families are not folded here: every listed item that matches gets its own entry.
        var mod = new ArrayList<Entry>();
        for (var item : net.minecraft.class_7923.field_41178) {
            if (!WikiCategory.listed(item)) {
                continue;
            }
            var stack = new net.minecraft.class_1799(item);
            var name = stack.method_7964().getString();
            // Matches either the item's own name or any ingredient name in its recipes.
            if (name.toLowerCase(Locale.ROOT).contains(needle) || ingredientNames(item).contains(needle)) {
                mod.add(new Entry(stack, null, name));
            }
        }
        mod.sort(java.util.Comparator.comparing(Entry::search));
        // Mod items come first in name order, then articles in declared order matched by title
        // only, then pageless items in name order matched by name only.
        var found = new ArrayList<Entry>(mod);
        for (var article : WikiArticle.values()) {
            var title = article.title().getString();
            if (title.toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(new Entry(net.minecraft.class_1799.field_8037, article, title));
            }
        }
        for (var item : vanillaCraftables()) {
            var stack = new net.minecraft.class_1799(item);
            var name = stack.method_7964().getString();
            if (name.toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(new Entry(stack, null, name));
            }
        }
        return found;
    }

    private static List<Craft> craftsFor(Entry entry) {
        // Articles never have recipes.
        return entry.article() != null ? List.of() : craftsFor(entry.stack().method_7909());
    }

    /**
     * Every recipe that makes the item, the same craft listed only once.
     * Unpacking recipes sort last, so they land behind the one the player likely meant.
     */
    static List<Craft> craftsFor(net.minecraft.class_1792 item) {
        // Without a world there are no recipes, and init then gives every item an empty recipe
        // list.
        var world = net.minecraft.class_310.method_1551().field_1687;
        if (world == null) {
            return List.of();
        }
        var found = new ArrayList<Craft>();
        for (var recipeEntry : world.method_8433().method_8126()) {
            var craft = craftOf(recipeEntry, world.method_30349());
            // craftOf returns null for recipes with an empty result. A recipe is skipped when same
            // says an equal one is already listed, so each recipe is compared with those kept so
            // far.
            if (craft != null && craft.result().method_31574(item)
                    && found.stream().noneMatch(other -> same(other, craft))) {
                found.add(craft);
            }
        }
        // The recipe named after the item leads, then fuller grids come first.
        var main = net.minecraft.class_7923.field_41178.method_10221(item).method_12832();
        // Boolean keys sort false first, so non-unpacking recipes lead, then the recipe whose id
        // path equals the item's path, then recipes with more filled slots; for example a full 3
        // by 3 recipe comes before a 2-slot one.
        found.sort(java.util.Comparator.comparing(WikiTab::unpacks)
                .thenComparing(candidate -> !candidate.id().method_12832().equals(main))
                .thenComparing(candidate -> -filled(candidate)));
        return found;
    }

    /** The recipe as the page draws it: grid size and where it is made. */
    static Craft craftOf(class_8786<?> recipeEntry, class_5455 registries) {
        class_1860<?> recipe = recipeEntry.comp_1933();
        // Recipes with an empty result are dropped, so every Craft built here has something to
        // show.
        net.minecraft.class_1799 result = recipe.method_8110(registries);
        if (result.method_7960()) {
            return null;
        }
        List<class_1856> ingredients = recipe.method_8117();
        // Shapeless recipes are laid out three to a row.
        int craftWidth = recipe instanceof class_1869 shaped ? shaped.method_8150()
                : Math.min(3, Math.max(1, ingredients.size()));
        int craftHeight = recipe instanceof class_1869 shaped ? shaped.method_8158()
                : Math.max(1, (ingredients.size() + 2) / 3);
        // Only the two recipe types checked here count as furnace or saw; anything else is drawn
        // on the crafting grid.
        Made made = recipe instanceof class_1874 ? Made.FURNACE
                : recipe instanceof class_3975 ? Made.CUTTER : Made.TABLE;
        return new Craft(recipeEntry.comp_1932(), result, ingredients, craftWidth, craftHeight, made);
    }

    /** Whether the recipe breaks one block into nine items. */
    private static boolean unpacks(Craft craft) {
        // Needs exactly nine results from exactly one filled slot before the slot itself is
        // checked.
        if (craft.result().method_7947() != 9 || filled(craft) != 1) {
            return false;
        }
        for (var ingredient : craft.ingredients()) {
            // Empty slots are skipped; the first filled slot decides the answer.
            if (ingredient.method_8103()) {
                continue;
            }
            var first = ingredient.method_8105();
            // Only the first option is checked, and it must be the kind of item the page also
            // treats as a block item when it sizes the icon.
            return first.length > 0 && first[0].method_7909() instanceof net.minecraft.class_1747;
        }
        return false;
    }

    /** How many ingredient slots of the recipe are filled. */
    private static int filled(Craft craft) {
        int count = 0;
        for (var ingredient : craft.ingredients()) {
            // An ingredient that is empty by its own check leaves its slot unfilled.
            if (!ingredient.method_8103()) {
                count++;
            }
        }
        return count;
    }

    /** Same result and same ingredients, whatever brought it about. Listed once. */
    private static boolean same(Craft one, Craft other) {
        // Result, result count, grid size and ingredient count must all agree before the slots are
        // compared one by one.
        if (!net.minecraft.class_1799.method_31577(one.result(), other.result())
                || one.result().method_7947() != other.result().method_7947()
                || one.width() != other.width() || one.height() != other.height()
                || one.ingredients().size() != other.ingredients().size()) {
            return false;
        }
        // Slots are compared in order and options in order, so the same ingredients listed in
        // another order count as a different recipe.
        for (int i = 0; i < one.ingredients().size(); i++) {
            var mine = one.ingredients().get(i).method_8105();
            var theirs = other.ingredients().get(i).method_8105();
            if (mine.length != theirs.length) {
                return false;
            }
            for (int j = 0; j < mine.length; j++) {
                if (!mine[j].method_31574(theirs[j].method_7909())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * What the translation provides for this item: a tooltip line of its own,
     * or for items from decor mods the name of their mod.
     */
    private static String description(net.minecraft.class_1792 item) {
        // A translation key of the item's own key plus ".tooltip" wins if the language has it.
        var key = item.method_7876() + ".tooltip";
        if (net.minecraft.class_2477.method_10517().method_4678(key)) {
            return net.minecraft.class_2561.method_43471(key).getString();
        }
        String namespace = net.minecraft.class_7923.field_41178.method_10221(item).method_12836();
        // Items from a decor-mod namespace get a line naming their mod, taken from the Fabric
        // loader's metadata name, or the namespace itself when no such mod is loaded.
        if (WikiCategory.DECOR_MODS.contains(namespace)) {
            String mod = net.fabricmc.loader.api.FabricLoader.getInstance().getModContainer(namespace)
                    .map(container -> container.getMetadata().getName()).orElse(namespace);
            return net.minecraft.class_2561.method_43469("galaxy.wiki.decor_mod", mod).getString();
        }
        // null means no description; drawItemPage then shows a placeholder, but only for this
        // mod's own items.
        return null;
    }

    /** The offer in the shop that brings this item, if anything does. */
    private static ru.pelrabex.galaxy.shop.ShopOffer offerFor(net.minecraft.class_1792 item) {
        // Scans offers in declared order and returns the first one whose goods are not empty and
        // match the item.
        for (var offer : ru.pelrabex.galaxy.shop.ShopOffer.values()) {
            if (!offer.goods().method_7960() && offer.goods().method_31574(item)) {
                return offer;
            }
        }
        return null;
    }

    /** Lowest row the item page uses; the side buttons sit below it. */
    private int pageBottom() {
        // 22 pixels are kept for the tab row, which sits at bottom - 18 and is 16 tall.
        return bottom - 22;
    }

    /** How many recipes fit on the page, two to a row. */
    private int shownCrafts() {
        // Rows of 58 pixels fit under gridY + 60, two recipes a row, never fewer than one row. For
        // example 236 - 60 gives 3 rows, so 6 recipes at most.
        int fits = Math.max(1, (pageBottom() - (gridY + 60)) / 58) * 2;
        return Math.min(crafts.size(), fits);
    }

    /**
     * Where the recipes actually start: right under the sources when there is room,
     * pinned to the page bottom only once there are enough of them to need it.
     */
    private int craftTopFor(Entry entry) {
        // With no recipes, the anchor is the page bottom less 6, so the source block can still sit
        // low on the page.
        int anchored = crafts.isEmpty() ? pageBottom() - 6 : craftTop();
        int textWidth = detailWidth - 8;
        var item = entry.stack().method_7909();
        String description = description(item);
        // Counts description lines at the same wrap width drawItemPage uses, textWidth - 4. An
        // item of this mod with no description still takes one line for the placeholder.
        int descriptionLines = description != null
                ? textRenderer.method_1728(net.minecraft.class_2561.method_43470(description), textWidth - 4).size()
                : net.minecraft.class_7923.field_41178.method_10221(item).method_12836()
                        .equals("galaxy-mod") ? 1 : 0;
        int sourceRows = 0;
        for (var line : sourceLines(entry)) {
            // Source lines are wrapped at the full text width, matching drawItemPage.
            sourceRows += textRenderer.method_1728(line, textWidth).size();
        }
        int start = gridY + FAMILY_TOP + (familyRows > 0 ? familyRows * 20 + 4 : 0);
        // Stacks the parts above the recipes: description, a 6-pixel gap, the 12-pixel source
        // label, the source rows and 4 more. For example, from gridY + 44 with 3 description lines
        // and 2 source rows, that gives gridY + 116.
        int natural = start + descriptionLines * 10 + 6 + 12 + sourceRows * 10 + 4;
        // Whichever is higher on the page wins: a long description makes natural the larger value,
        // so the recipes stay anchored and the description scrolls in the room left over.
        return Math.min(natural, anchored);
    }

    /** Top of the recipes when they are pinned to the page bottom. */
    private int craftTop() {
        // Rows are counted with a ceiling division: 3 recipes make 2 rows, so the recipes start at
        // pageBottom - 6 - 116 - 12, with the 12 for the section label.
        int craftRows = Math.max(1, (shownCrafts() + 1) / 2);
        return pageBottom() - 6 - craftRows * 58 - 12;
    }

    public void render(net.minecraft.class_332 context, int mouseX, int mouseY, float delta) {
        // The shelf panel is sized to the shelf count but never extends past the bottom of the
        // tab.
        int shelvesBottom = Math.min(bottom, gridY + WikiCategory.values().length * CATEGORY_HEIGHT + 2);
        context.method_25294(x - 3, gridY - 4, x + CATEGORY_WIDTH + 3, shelvesBottom, 0xFF141418);
        context.method_49601(x - 3, gridY - 4, CATEGORY_WIDTH + 6, shelvesBottom - gridY + 4, 0xFF33333B);
        // Panel behind the detail page.
        context.method_25294(detailX - 4, gridY - 4, x + width + 4, bottom, 0xFF141418);
        context.method_49601(detailX - 4, gridY - 4, x + width + 8 - detailX, bottom - gridY + 4, 0xFF33333B);
        // The widgets are drawn after the panels, so the panels stay behind them.
        for (var widget : widgets) {
            widget.method_25394(context, mouseX, mouseY, delta);
        }
        if (entries.isEmpty()) {
            context.method_51439(textRenderer, net.minecraft.class_2561.method_43471("galaxy.wiki.nothing"),
                    gridX, gridY, 0xFFAAAAAA, false);
            return;
        }

        int perPage = perPage();
        int pages = Math.max(1, (listSize() + perPage - 1) / perPage);
        // Shows the page as "page / pages", with the raw entry count dimmed beside it; on article
        // shelves that count may exceed what the list pages through.
        var pager = (page + 1) + " / " + pages;
        var total = "   " + entries.size();
        int pagerY = gridY + rows * 20 + 9;
        // Centres the two strings together under the 160-pixel grid.
        int pagerX = gridX + (COLUMNS * 20 - textRenderer.method_1727(pager + total)) / 2;
        context.method_51433(textRenderer, pager, pagerX, pagerY, 0xFFE2E4E8, false);
        context.method_51433(textRenderer, total, pagerX + textRenderer.method_1727(pager), pagerY, 0xFF6E7480, false);

        var entry = entries.get(Math.min(selected, entries.size() - 1));
        if (entry.article() != null) {
            drawArticle(context, entry.article(), mouseX, mouseY);
        } else {
            drawItemPage(context, entry);
        }
    }

    private void drawArticle(net.minecraft.class_332 context, WikiArticle article, int mouseX, int mouseY) {
        int textX = detailX + 2;
        int textWidth = detailWidth - 8;
        context.method_51439(textRenderer,
                article.title().method_27661().method_27692(net.minecraft.class_124.field_1067), textX, gridY,
                0xFFFFD700, false);
        // The article body starts 14 pixels under the title, with a 1-pixel rule just above it.
        int top = gridY + 14;
        context.method_25294(textX, top - 3, textX + textWidth, top - 2, 0xFF33333B);

        var lines = textRenderer.method_1728(article.text(), textWidth);
        int content = lines.size() * 10;
        boolean portraits = article == WikiArticle.MOBS;
        // Portraits fill whole 40-pixel cells; a 160-pixel width gives 4 columns, so the 21 mobs
        // take 6 rows and 6 * 40 + 6 = 246 pixels.
        int portraitColumns = Math.max(1, textWidth / PORTRAIT_STEP);
        int portraitRows = portraits ? (MOB_PORTRAITS.size() + portraitColumns - 1) / portraitColumns : 0;
        int portraitsHeight = portraitRows * PORTRAIT_STEP + (portraits ? 6 : 0);
        content += portraitsHeight;
        // Cleared each frame, so the mob tooltip shows only while a portrait is under the cursor
        // in this frame.
        hoveredMob = null;
        boolean blueprint = hasBlueprint(article);
        if (blueprint) {
            // Of the blueprint articles, only COLLIDER reaches the default here, so its plan comes
            // from ColliderBlueprint.collider().
            Supplier require = switch (article) {
                case TELEPORT -> ru.pelrabex.galaxy.client.screen.TeleportPlan::build;
                case URANIUM_FACTORY -> ru.pelrabex.galaxy.client.screen.FactoryPlan::build;
                case PIGSTY -> ru.pelrabex.galaxy.client.screen.PigstyPlan::build;
                case PYLON -> ru.pelrabex.galaxy.client.screen.PylonPlan::build;
                case BARRIER -> ru.pelrabex.galaxy.client.screen.BarrierPlan::build;
                case BRIDGE -> ru.pelrabex.galaxy.client.screen.BridgePlan::build;
                case TERRAFORMER -> ru.pelrabex.galaxy.client.screen.TerraformerPlan::build;
                case PUMP -> ru.pelrabex.galaxy.client.screen.PumpPlan::build;
                case URANIUM_FURNACE -> ru.pelrabex.galaxy.client.screen.ReactorPlan::build;
                case BIOME_SHAPER -> ru.pelrabex.galaxy.client.screen.BiomeShaperPlan::build;
                default -> ColliderBlueprint.collider();
            };
            // Of the blueprint articles, only TELEPORT falls to this default and shares the
            // factory's LOOSE set.
            Set loose = switch (article) {
                case PIGSTY -> ru.pelrabex.galaxy.client.screen.PigstyPlan.LOOSE;
                case URANIUM_FACTORY -> ru.pelrabex.galaxy.client.screen.FactoryPlan.LOOSE;
                case URANIUM_FURNACE -> ru.pelrabex.galaxy.client.screen.ReactorPlan.LOOSE;
                case BARRIER -> ru.pelrabex.galaxy.client.screen.BarrierPlan.LOOSE;
                case PYLON, BRIDGE, TERRAFORMER, PUMP, BIOME_SHAPER, COLLIDER -> Set.of();
                default -> ru.pelrabex.galaxy.client.screen.FactoryPlan.LOOSE;
            };
            Map spawned = switch (article) {
                case BARRIER -> java.util.Map.of(ru.pelrabex.galaxy.block.GalaxyBlocks.BARRIER,
                        "galaxy.wiki.plan.spawned");
                case BRIDGE -> java.util.Map.of(ru.pelrabex.galaxy.block.GalaxyBlocks.ENERGY_BRIDGE,
                        "galaxy.wiki.plan.spawned");
                case TERRAFORMER -> java.util.Map.of(
                        net.minecraft.class_2246.field_10523, "galaxy.wiki.plan.power_example");
                default -> java.util.Map.of();
            };
            // The plan is handed over before its height is measured, so the height added to
            // content belongs to this article's structure.
            ColliderBlueprint.plan(require, loose, spawned);
            content += 8 + ColliderBlueprint.height(textRenderer);
        }

        boolean schemes = article == WikiArticle.STATUES;
        if (schemes) {
            content += 8 + ru.pelrabex.galaxy.client.screen.StatueSchemes.height(textWidth);
        }

        // The collider keeps a row of tier buttons at the page bottom.
        int pageBottom = article == WikiArticle.COLLIDER ? bottom - 22 : bottom - 4;
        int visible = pageBottom - top;
        // Recorded every frame for mouseDragged and scrollable, which have no other way to know
        // the page's size.
        articleTop = top;
        articleContent = content;
        articleVisible = visible;
        scrollBarX = textX + textWidth + 1;
        // This is the only upper clamp on article scrolling; the wheel and the drag clamp low or
        // not at all and rely on this line during the next frame.
        articleScroll = Math.clamp(articleScroll, 0, Math.max(0, content - visible));
        // Drawing is clipped to the page from here to the matching call below, so scrolled content
        // cannot spill over the title or the tabs.
        context.method_44379(textX, top, textX + textWidth, pageBottom);
        // Everything below is offset by the scroll, so content drawn above top is clipped away.
        int row = top - articleScroll;
        if (portraits) {
            for (int i = 0; i < MOB_PORTRAITS.size(); i++) {
                String mob = MOB_PORTRAITS.get(i);
                int px = textX + (i % portraitColumns) * PORTRAIT_STEP;
                int py = row + (i / portraitColumns) * PORTRAIT_STEP;
                context.method_25294(px, py, px + PORTRAIT, py + PORTRAIT, 0xFF1A1A20);
                // Portrait textures are 180x180, drawn scaled down to the cell.
                context.method_25293(net.minecraft.class_2960.method_60655("galaxy-mod",
                        "textures/wiki/mob/" + mob + ".png"), px, py, PORTRAIT, PORTRAIT, 0, 0, 180, 180, 180, 180);
                // A portrait counts as hovered only within the clipped page too, so one scrolled
                // out of view cannot raise a tooltip.
                boolean over = mouseX >= px && mouseX < px + PORTRAIT
                        && mouseY >= py && mouseY < py + PORTRAIT && mouseY >= top && mouseY < pageBottom;
                context.method_49601(px, py, PORTRAIT, PORTRAIT,
                        over ? 0xFFE8C45A : 0xFF33333B);
                if (over) {
                    hoveredMob = mob;
                }
            }
            row += portraitsHeight;
        }
        for (var line : lines) {
            context.method_51430(textRenderer, line, textX, row, 0xFFCCCCCC, false);
            row += 10;
        }
        if (blueprint) {
            // Recorded so mouseScrolled can zoom only when the wheel is over the structure.
            blueprintTop = row + 8;
            blueprintBottom = blueprintTop + ColliderBlueprint.height(textRenderer);
            ColliderBlueprint.draw(context, textRenderer, textX, blueprintTop, textWidth, mouseX, mouseY);
        }
        if (schemes) {
            // Outside the page the schemes get -1 for both coordinates, so nothing in them is
            // hovered through the clipped edge.
            boolean inside = mouseX >= textX && mouseX <= textX + textWidth
                    && mouseY >= top && mouseY <= pageBottom;
            ru.pelrabex.galaxy.client.screen.StatueSchemes.draw(context, textRenderer, textX, row + 8, textWidth,
                    inside ? mouseX : -1, inside ? mouseY : -1);
        }
        context.method_44380();
        // The tip draws after the page closes the scissor, or it would be cut off where it is needed most.
        if (schemes && !ru.pelrabex.galaxy.client.screen.StatueSchemes.hovered().method_7960()) {
            context.method_51446(textRenderer,
                    ru.pelrabex.galaxy.client.screen.StatueSchemes.hovered(), mouseX, mouseY);
        }
        if (hoveredMob != null) {
            context.method_51438(textRenderer, net.minecraft.class_2561.method_43471(
                    "entity.galaxy-mod." + hoveredMob), mouseX, mouseY);
        }
        if (blueprint && ColliderBlueprint.hovered() != null
                && mouseX >= textX && mouseX <= textX + textWidth
                && mouseY >= top && mouseY <= pageBottom) {
            context.method_51447(textRenderer,
                    ColliderBlueprint.tooltip(textRenderer, ColliderBlueprint.hovered()), mouseX, mouseY);
        }
        // The bar is drawn only when there is something to scroll, which also keeps drawScrollbar
        // from dividing by zero.
        if (content > visible) {
            drawScrollbar(context, textX + textWidth + 1, top, pageBottom, content, visible);
        }
    }

    /** A thin scrollbar whose thumb shows the visible share of the content. */
    private void drawScrollbar(net.minecraft.class_332 context, int barX, int top, int barBottom, int content, int visible) {
        int height = barBottom - top;
        // The thumb is the visible share of the track, at least 12 pixels. For example, a
        // 200-pixel track showing 200 of 400 gives a 100-pixel thumb, and a scroll of 100 places
        // it 50 pixels down.
        int thumb = Math.min(height, Math.max(12, height * visible / content));
        int travel = Math.max(0, height - thumb);
        // The guard leaves the thumb at the top when all content is visible, instead of dividing
        // by zero.
        int offset = content == visible ? 0 : articleScroll * travel / (content - visible);
        context.method_25294(barX, top, barX + 2, barBottom, 0xFF23232A);
        context.method_25294(barX, top + offset, barX + 2, top + offset + thumb, 0xFF6E6E7A);
    }

    /** Grab the scrollbar or drag the schematic. */
    public boolean mouseDragged(double mouseX, double mouseY, double deltaX, double deltaY) {
        if (entries.isEmpty()) {
            return false;
        }
        // Dragging has meaning only on article pages; item pages return false.
        var article = entries.get(Math.min(selected, entries.size() - 1)).article();
        if (article == null) {
            return false;
        }
        // The bar is a handle, not just a picture: grab it.
        if (scrollable() && mouseX >= scrollBarX - 3 && mouseX <= scrollBarX + 5
                && mouseY >= articleTop && mouseY <= bottom) {
            // Converts pointer travel into content pixels: with 400 pixels of content over a
            // 200-pixel track, a 10-pixel drag scrolls 20. The result is clamped the next time
            // drawArticle runs.
            double travel = Math.max(1, (bottom - 4) - articleTop);
            articleScroll += (int) Math.round(deltaY * articleContent / travel);
            return true;
        }
        // Drag only means something on the page, and only for the articles that keep a schematic.
        if (mouseX < detailX || mouseX > detailX + detailWidth || mouseY < gridY || mouseY > bottom) {
            return false;
        }
        if (!hasBlueprint(article)) {
            return false;
        }
        // A drag anywhere on the detail area of a blueprint article turns the blueprint, not only
        // over its drawing.
        ColliderBlueprint.rotate(deltaX, deltaY);
        return true;
    }

    /** Articles that show a structure blueprint which can be turned and zoomed. */
    private static boolean hasBlueprint(WikiArticle article) {
        // Must list the same articles the plan switches in drawArticle expect; an article added
        // here without its own case there falls to those switches' defaults.
        return article == WikiArticle.COLLIDER || article == WikiArticle.TELEPORT
                || article == WikiArticle.URANIUM_FACTORY
                || article == WikiArticle.PIGSTY || article == WikiArticle.PYLON
                || article == WikiArticle.BARRIER || article == WikiArticle.BRIDGE
                || article == WikiArticle.TERRAFORMER || article == WikiArticle.PUMP
                || article == WikiArticle.URANIUM_FURNACE || article == WikiArticle.BIOME_SHAPER;
    }

    /** Whether the article is taller than its view. */
    private boolean scrollable() {
        return articleContent > articleVisible;
    }

    /** The article scrolls, the item list turns pages, and the blueprint zooms. */
    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        // Covers the list area plus the 26-pixel pager strip below it.
        if (mouseX >= gridX && mouseX < gridX + COLUMNS * 20
                && mouseY >= gridY && mouseY <= gridY + rows * 20 + 26) {
            int perPage = perPage();
            int pages = Math.max(1, (listSize() + perPage - 1) / perPage);
            // Only the sign of the wheel amount is used, so each step moves one page: wheel up
            // goes back and wheel down goes forward, clamped to the pages that exist.
            int next = Math.clamp(page - (int) Math.signum(amount), 0, pages - 1);
            if (next != page) {
                page = next;
                rebuild();
            }
            return true;
        }
        if (mouseX < detailX || mouseX > detailX + detailWidth || mouseY < gridY || mouseY > bottom) {
            return false;
        }
        // An item page answers only over its description: asking for more lines is what it is for.
        if (!entries.isEmpty() && entries.get(Math.min(selected, entries.size() - 1)).article() == null) {
            // On an item page the wheel works only over a description that overflows; elsewhere it
            // returns false so other widgets can use it.
            if (descriptionMaxScroll <= 0 || mouseY < descriptionTop || mouseY > descriptionBottom) {
                return false;
            }
            // Each step scrolls one 10-pixel line, the same unit drawItemPage uses to pick the
            // first visible line.
            articleScroll = Math.clamp(articleScroll - (int) Math.signum(amount) * 10, 0, descriptionMaxScroll);
            return true;
        }
        if (entries.isEmpty()) {
            return false;
        }
        var article = entries.get(Math.min(selected, entries.size() - 1)).article();
        // Over the schematic the wheel takes the camera closer; over the text it scrolls.
        if (hasBlueprint(article) && mouseY >= blueprintTop && mouseY <= blueprintBottom) {
            ColliderBlueprint.zoom(amount);
            return true;
        }

        // Scrolls 12 pixels per unit of amount and clamps only at zero; drawArticle caps the far
        // end on the next frame.
        articleScroll = Math.max(0, articleScroll - (int) (amount * 12));
        return true;
    }

    /** Which mob portrait the cursor is on, for the tooltip that names it. */
    private String hoveredMob;

    /** A panel, so the sheet reads as one page instead of loose items on dirt. */
    private void drawItemPage(net.minecraft.class_332 context, Entry entry) {
        int textX = detailX + 2;
        int textWidth = detailWidth - 8;
        // Cleared every frame, so recipe clicks follow only what this frame draws.
        patternBoxes.clear();
        // Starts at zero, so the description wheel stays off unless this frame finds an
        // overflowing description.
        descriptionMaxScroll = 0;
        // Block items are drawn a little larger than flat items.
        float iconScale = entry.stack().method_7909() instanceof net.minecraft.class_1747 ? 2.25f : 2.0f;
        int iconSize = Math.round(16 * iconScale);
        context.method_25294(textX - 2, gridY - 2, textX + iconSize + 2, gridY + iconSize + 2, 0xFF1E2128);
        context.method_49601(textX - 2, gridY - 2, iconSize + 4, iconSize + 4, 0xFF3A3F4A);
        context.method_51448().method_22903();
        context.method_51448().method_46416(textX, gridY, 0);
        context.method_51448().method_22905(iconScale, iconScale, 1);
        context.method_51427(entry.stack(), 0, 0);
        context.method_51448().method_22909();
        // The name beside the icon, then a chip naming the item's shelf.
        int nameX = textX + Math.round(16 * iconScale) + 6;
        // The bold name wraps in the width left beside the icon, and at most two lines are drawn.
        var name = textRenderer.method_1728(entry.stack().method_7964().method_27661()
                .method_27692(net.minecraft.class_124.field_1067), textWidth - 38);
        int row = gridY + 2;
        for (int i = 0; i < Math.min(2, name.size()); i++) {
            context.method_51430(textRenderer, name.get(i), nameX, row, 0xFFFFD700, false);
            row += 10;
        }
        var shelf = WikiCategory.of(entry.stack().method_7909()).label();
        int chipWidth = textRenderer.method_27525(shelf) + 6;
        context.method_25294(nameX, row + 1, nameX + chipWidth, row + 12, 0xFF2A2F3A);
        context.method_51439(textRenderer, shelf, nameX + 3, row + 3, 0xFFAEB7C4, false);
        // The header is fixed at 38 pixels, whatever the name's length, so the body always starts
        // at the same place.
        row = gridY + 38;
        context.method_25294(textX, row, textX + textWidth, row + 1, 0xFF33333B);
        row += 6;

        // The uses side draws only its heading here; its icons are widgets from addPageSides.
        if (uses) {
            drawUses(context, textX, row);
            return;
        }
        if (familyRows > 0) {
            row += familyRows * 20 + 4;
        }

        // The description scrolls on its own, so a long text still leaves room for everything under it.
        String description = description(entry.stack().method_7909());
        // Recipes are placed first, and the sources are stacked upward from them, ending 4 pixels
        // above the recipe label.
        int craftTop = craftTopFor(entry);
        var sources = new ArrayList<net.minecraft.class_5481>();
        for (var line : sourceLines(entry)) {
            sources.addAll(textRenderer.method_1728(line, textWidth));
        }
        // 16 covers the 12-pixel source label plus a 4-pixel gap, above which the source lines
        // stack at 10 pixels each.
        int sourceTop = craftTop - 16 - sources.size() * 10;

        if (description != null) {
            var lines = textRenderer.method_1728(
                    net.minecraft.class_2561.method_43470(description), textWidth - 4);
            // Fill the gap down to the sources.
            int fit = Math.max(0, (sourceTop - 4 - row) / 10);
            // When the text overflows, one line is kept free for the hint.
            int shown = lines.size() > fit && fit >= 2 ? fit - 1 : fit;
            // Counted against shown lines, so the last scroll position brings the final line into
            // view.
            int hidden = Math.max(0, lines.size() - shown);
            descriptionTop = row;
            // The wheel zone covers the whole fit area, the hint line included.
            descriptionBottom = row + fit * 10;
            descriptionMaxScroll = hidden * 10;
            articleScroll = Math.clamp(articleScroll, 0, descriptionMaxScroll);
            int first = articleScroll / 10;
            for (int i = first; i < Math.min(lines.size(), first + shown); i++) {
                context.method_51430(textRenderer, lines.get(i), textX, row, 0xFFCCCCCC, false);
                row += 10;
            }
            // The bar needs at least two shown lines; with one line the text still scrolls by
            // wheel but has no bar or hint.
            if (hidden > 0 && shown >= 2) {
                // The bar shows there is more to scroll.
                drawScrollbar(context, textX + textWidth - 2, descriptionTop, descriptionTop + shown * 10,
                        lines.size() * 10, shown * 10);
            }
            if (hidden > 0 && fit >= 2) {
                // Says "more below" until first reaches hidden, the last position, and "more
                // above" from then on.
                var hint = net.minecraft.class_2561.method_43471(first < hidden
                        ? "galaxy.wiki.more_below" : "galaxy.wiki.more_above");
                context.method_51433(textRenderer, Labels.fit(textRenderer, hint.getString(), textWidth),
                        textX, descriptionTop + shown * 10, 0xFF8A8A96, false);
            }
            if (shown == 0) {
                // Nothing is shown, so there is nothing to scroll.
                descriptionMaxScroll = 0;
            }
        } else if (net.minecraft.class_7923.field_41178.method_10221(entry.stack().method_7909())
                .method_12836().equals("galaxy-mod")) {
            context.method_51439(textRenderer, net.minecraft.class_2561.method_43471("galaxy.wiki.no_description"),
                    textX, row, 0xFF666666, false);
        }

        // The provenance gets the space the description no longer needs.
        row = sourceTop;
        sectionLabel(context, net.minecraft.class_2561.method_43471("galaxy.wiki.source"), textX, row, textWidth);
        row += 12;
        for (var line : sources) {
            context.method_51430(textRenderer, line, textX, row, 0xFFCCCCCC, false);
            row += 10;
        }

        // The recipes follow the provenance, not the other way around.
        if (!crafts.isEmpty()) {
            // shownCrafts limits the count, and the label then reports how many of the total are
            // shown.
            int shown = shownCrafts();
            sectionLabel(context, shown < crafts.size()
                    ? net.minecraft.class_2561.method_43469("galaxy.wiki.craft.partial", shown, crafts.size())
                    : net.minecraft.class_2561.method_43471("galaxy.wiki.craft"), textX, craftTop, textWidth);
            // Two recipes to a row; each box is remembered so its ingredients can be clicked.
            for (int i = 0; i < shown; i++) {
                // The same 90 by 58 layout addPinButtons uses; index i is stored in the box so
                // mouseClicked can find the recipe again.
                int patternX = textX + i % 2 * 90;
                int patternY = craftTop + 12 + i / 2 * 58;
                drawPattern(context, textRenderer, crafts.get(i), patternX, patternY);
                patternBoxes.add(new int[]{patternX, patternY, i});
            }
        }
    }

    /** What this item becomes, on the same page that asks how it is made. */
    private void drawUses(net.minecraft.class_332 context, int textX, int row) {
        // Reads usesShown, which addPageSides set in init, so the heading matches the number of
        // icons actually added.
        var title = usesList.isEmpty()
                ? net.minecraft.class_2561.method_43471("galaxy.wiki.uses.none")
                : usesShown < usesList.size()
                        ? net.minecraft.class_2561.method_43469("galaxy.wiki.uses.partial", usesShown, usesList.size())
                        : net.minecraft.class_2561.method_43469("galaxy.wiki.uses.title", usesList.size());
        sectionLabel(context, title, textX, row, detailWidth - GAP);
    }

    /** A heading with a rule under it: the page reads as sections, not as a wall of text. */
    private void sectionLabel(net.minecraft.class_332 context, net.minecraft.class_2561 text, int left, int row, int room) {
        // The uppercased label is fitted to the room first, so it never runs past the rule's end.
        var label = Labels.fit(textRenderer, text.getString().toUpperCase(Locale.ROOT), room);
        context.method_51433(textRenderer, label, left, row, 0xFF8C93A0, false);
        int lineX = left + textRenderer.method_1727(label) + 4;
        // The rule is drawn only if space is left after the label.
        if (lineX < left + room) {
            context.method_25294(lineX, row + 4, left + room, row + 5, 0xFF2E313A);
        }
    }

    /** Every way the item is obtained: profession, shop, its own source note, or the world. */
    private List<net.minecraft.class_2561> sourceLines(Entry entry) {
        var lines = new ArrayList<net.minecraft.class_2561>();
        // Relies on the crafts field, so it is correct only for the selected entry; both callers
        // pass that entry.
        var item = entry.stack().method_7909();
        // Lines are added in a fixed order: profession, build level, general craft, shop, colour
        // count and the item's own source note.
        var profession = ProfessionCraftGate.requiredProfession(item);
        if (profession != null) {
            lines.add(net.minecraft.class_2561.method_43469("galaxy.wiki.source.profession",
                    net.minecraft.class_2561.method_43471("galaxy.profession." + profession.id()))
                    .method_27692(net.minecraft.class_124.field_1075));
        }
        int buildLevel = ProfessionCraftGate.requiredBuildLevel(item);
        if (buildLevel > 0) {
            lines.add(net.minecraft.class_2561.method_43469("galaxy.wiki.source.build_level", buildLevel)
                    .method_27692(net.minecraft.class_124.field_1075));
        }
        boolean general = ru.pelrabex.galaxy.prof.GeneralCrafts.isGeneral(item);
        if (general) {
            lines.add(net.minecraft.class_2561.method_43471("galaxy.wiki.source.general")
                    .method_27692(net.minecraft.class_124.field_1075));
        }
        var offer = offerFor(item);
        if (offer != null) {
            lines.add(net.minecraft.class_2561.method_43469("galaxy.wiki.source.shop",
                    offer.goods().method_7947(), offer.price()).method_27692(net.minecraft.class_124.field_1065));
        }
        var family = WikiFamily.members(item);
        if (family.size() > 1) {
            lines.add(net.minecraft.class_2561.method_43469("galaxy.wiki.colors", family.size())
                    .method_27692(net.minecraft.class_124.field_1080));
        }
        var sourceKey = item.method_7876() + ".source";
        boolean sourced = net.minecraft.class_2477.method_10517().method_4678(sourceKey);
        if (sourced) {
            lines.add(net.minecraft.class_2561.method_43471(sourceKey).method_27692(net.minecraft.class_124.field_1060));
        }
        // An item with no recipe, no shop offer and no source note is marked as found in the
        // world. A craftable item with no profession gate that is not a general craft gets the
        // line saying anyone can make it.
        if (crafts.isEmpty() && offer == null && !sourced) {
            lines.add(net.minecraft.class_2561.method_43471("galaxy.wiki.source.world")
                    .method_27692(net.minecraft.class_124.field_1080));
        } else if (!crafts.isEmpty() && profession == null && !general) {
            lines.add(net.minecraft.class_2561.method_43471("galaxy.wiki.source.anyone"));
        }
        return lines;
    }

    static void drawPattern(net.minecraft.class_332 context, net.minecraft.class_327 textRenderer, Craft craft, int patternX, int patternY) {
        // Furnace and saw recipes use a single slot instead of the 3 by 3 grid.
        if (craft.made() != Made.TABLE) {
            drawSingle(context, textRenderer, craft, patternX, patternY);
            return;
        }
        // All nine slots are drawn even for smaller recipes; ingredientAt returns empty outside
        // the recipe's width and height.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                int slotX = patternX + column * SLOT;
                int slotY = patternY + row * SLOT;
                ItemIconButton.drawSlot(context, slotX, slotY, 17, 0xFF7E838C);
                var ingredient = ingredientAt(craft, column, row);
                if (!ingredient.method_7960()) {
                    context.method_51427(ingredient, slotX + 1, slotY + 1);
                    // How many of this ingredient the recipe takes, when more than one.
                    int need = ru.pelrabex.galaxy.prof.GeneralCrafts.need(craft.result().method_7909(),
                            ingredient.method_7909());
                    if (need > 1) {
                        context.method_51431(textRenderer, ingredient.method_46651(need), slotX + 1, slotY + 1);
                    }
                }
            }
        }
        // Result rides next to its own recipe, not down the page.
        int arrowX = patternX + 3 * SLOT + GAP / 2;
        int middleY = patternY + SLOT + GAP / 2;
        arrow(context, arrowX, middleY + 4);
        int resultX = arrowX + 12;
        ItemIconButton.drawSlot(context, resultX, middleY - 5, 17, 0xFF7E838C);
        context.method_51427(craft.result(), resultX + 1, middleY - 4);
        // The result is drawn with its overlay too, which can carry the stack's count.
        context.method_51431(textRenderer, craft.result(), resultX + 1, middleY - 4);
    }

    /** Furnace or saw: one input on a single slot, not the crafting grid. */
    private static void drawSingle(net.minecraft.class_332 context, net.minecraft.class_327 textRenderer, Craft craft,
                                   int patternX, int patternY) {
        context.method_51439(textRenderer, net.minecraft.class_2561.method_43471(craft.made().key),
                patternX, patternY, 0xFF9AA0A8, false);
        // The slot sits under the label, so the input lies 12 pixels lower than the box
        // mouseClicked tests.
        int slotY = patternY + 12;
        ItemIconButton.drawSlot(context, patternX, slotY, 17, 0xFF7E838C);
        var input = ingredientAt(craft, 0, 0);
        if (!input.method_7960()) {
            context.method_51427(input, patternX + 1, slotY + 1);
        }
        int arrowX = patternX + SLOT + GAP / 2;
        arrow(context, arrowX, slotY + 9);
        int resultX = arrowX + 12;
        ItemIconButton.drawSlot(context, resultX, slotY, 17, 0xFF7E838C);
        context.method_51427(craft.result(), resultX + 1, slotY + 1);
        context.method_51431(textRenderer, craft.result(), resultX + 1, slotY + 1);
    }

    private static void arrow(net.minecraft.class_332 context, int arrowX, int y) {
        // A 6-pixel shaft, then four 1-pixel columns of heights 8, 6, 4 and 2 that form the head.
        context.method_25294(arrowX, y - 1, arrowX + 6, y + 1, 0xFFB4BAC4);
        for (int i = 0; i < 4; i++) {
            context.method_25294(arrowX + 6 + i, y - 4 + i, arrowX + 7 + i, y + 4 - i, 0xFFB4BAC4);
        }
    }

    /** The ingredient in a grid cell, cycling through its options once a second. */
    static net.minecraft.class_1799 ingredientAt(Craft craft, int column, int row) {
        // Cells outside the recipe's grid are empty; this is what keeps a 2 by 2 recipe in the
        // top-left of the 3 by 3 grid.
        if (column >= craft.width() || row >= craft.height()) {
            return net.minecraft.class_1799.field_8037;
        }
        // Cells are read row by row; a shapeless list shorter than the grid leaves the tail cells
        // empty.
        int index = row * craft.width() + column;
        if (index >= craft.ingredients().size()) {
            return net.minecraft.class_1799.field_8037;
        }
        var options = craft.ingredients().get(index).method_8105();
        if (options.length == 0) {
            return net.minecraft.class_1799.field_8037;
        }
        // Uses wall-clock seconds, so every cycling slot changes at the same moment; with 3
        // options, second 7 shows option 7 % 3 = 1.
        int step = (int) ((System.currentTimeMillis() / 1000L) % options.length);
        return options[step];
    }
}
