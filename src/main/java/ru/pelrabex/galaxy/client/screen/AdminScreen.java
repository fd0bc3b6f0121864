/*
 * Client-side admin console that draws a six-section panel and talks to the server in JSON over
 * two payload channels. Requests are built by op() and sent by send(); replies arrive through the
 * receiver installed by register(), are parsed on the client thread and stored in static fields.
 * Each frame the render method reads those fields and rebuilds the list of clickable rectangles,
 * which mouse clicks then test, so a click only reaches what the last frame drew. Because section,
 * selection, announcement scope and server data are static, reopening the panel shows the last
 * section and player. register() must run before any reply can land; init sends "open" and removal
 * sends "close".
 */
package ru.pelrabex.galaxy.client.screen;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1068;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_7532;
import net.minecraft.class_8685;

import ru.pelrabex.galaxy.net.AdminActionPayload;
import ru.pelrabex.galaxy.net.AdminReplyPayload;

/**
 * The admin console: players with a detailed card, world announcements,
 * zones, chunk loaders, the server state and the action log.
 */
@Environment(EnvType.CLIENT)
public final class AdminScreen extends class_437 {

    /**
     * Colors are 0xAARRGGBB values; PANEL's alpha byte is below full, so the panel is slightly
     * see-through, while the other constants are fully opaque.
     */
    private static final int PANEL = 0xF010_1216;
    private static final int BORDER = 0xFFB8_862B;
    private static final int TITLE = 0xFFE8_B84A;
    private static final int TEXT = 0xFFDA_DDE2;
    private static final int DIM = 0xFF8A_8F98;
    private static final int CARD = 0xFF1A_1E25;
    private static final int CARD_EDGE = 0xFF2E_313A;
    private static final int GOLD = 0xFFE3_B21C;
    private static final int GREEN = 0xFF2E_7D4F;
    private static final int BLUE = 0xFF2D_5D9A;
    private static final int RED = 0xFF8A_2A2A;
    private static final int PLAIN = 0xFF26_2A33;
    private static final int OK = 0xFF7D_E3A8;
    private static final int BAD = 0xFFF0_7070;

    /**
     * Screen restored by method_25419, so closing the console returns to whatever screen opened
     * it.
     */
    private final class_437 parent;
    /**
     * Click targets for the current frame: cleared at the start of each render and refilled by
     * button() and the player rows. method_25402 tests them in insertion order, so the
     * earlier-drawn target wins where rectangles overlap.
     */
    private final List<Hit> hits = new ArrayList<>();

    // Data from the server. `found` is null until a search has been made.
    private static JsonObject head = null;
    /**
     * Starts as an empty array, not null, so the player list can render its count and rows before
     * the first "players" reply arrives.
     */
    private static JsonArray online = new JsonArray();
    private static JsonArray found = null;
    /**
     * Holds the last "player" reply, but receive() only stores replies whose uuid matches
     * selected, and select() clears it when the choice changes, so a card never shows another
     * player's data.
     */
    private static JsonObject card = null;
    private static JsonObject zones = null;
    private static JsonObject loaders = null;
    /**
     * Null means no reply yet and the log section shows a loading line; an empty array shows the
     * "nothing" line instead.
     */
    private static JsonArray log = null;

    /**
     * Static, like the data fields, so a new AdminScreen opens on the last section used; only
     * open() changes it.
     */
    private static Section section = Section.PLAYERS;
    /**
     * UUID string of the player whose card is shown; all player actions and card refreshes are
     * sent for this value.
     */
    private static String selected = null;
    /**
     * Chooses between the active and archived zone lists; the two tab buttons set it and reset
     * listScroll.
     */
    private static boolean archiveTab = false;
    // The scope of an announcement: chat, the game screen, or both at once.
    private static String where = "both";

    /**
     * Text boxes are recreated on every init by field(), which copies the previous box's text, so
     * typed input survives a resize.
     */
    private class_342 search;
    private class_342 amount;
    private class_342 reason;
    private class_342 announce;
    private class_342 zoneSearch;

    /**
     * One scroll offset in rows shared by the player list, zones, loaders and log; open() resets
     * it and each drawer clamps it to its own row count.
     */
    private int listScroll = 0;
    /**
     * Pixel offset of the player card; cardHeight is its unscrolled height from the last frame and
     * bounds how far the wheel may scroll.
     */
    private int cardScroll = 0;
    private int cardHeight = 0;

    /**
     * Counts ticks since this instance was created; drives the periodic refresh requests.
     */
    private int ticks = 0;
    /**
     * Panel bounds, computed in init from the window size and used by every drawer and by scroll
     * hit-testing.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;

    /** Section IDs. */
    @Environment(EnvType.CLIENT)
    private enum Section { PLAYERS, WORLD, ZONES, LOADERS, SERVER, LOG }

    /** Preset announcements. */
    private static final String[][] TEMPLATES = {
            {"restart5", "&cСервер перезапустится через 5 минут &f- найдите безопасное место."},
            {"restart1", "&cПерезапуск через 1 минуту! &fЗакончите дела и выйдите из шахт."},
            {"event", "&6Начинается событие! &fПодробности - в меню G, вкладка «События»."},
            {"welcome", "&aДобро пожаловать на сервер! &fМеню - клавиша G, вики - там же."},
            {"zone", "&eНапоминаем: &fвсё, что не в привате, можно сломать и забрать. Поставьте дом - меню G, «Зоны»."},
    };

    /**
     * Half-open rectangle: x1 and y1 are inside, x2 and y2 are not, matching the test in
     * method_25402.
     */
    @Environment(EnvType.CLIENT)
    private record Hit(int x1, int y1, int x2, int y2, Runnable action) {}

    /**
     * The title comes from a translation key; parent is kept for the return path.
     */
    public AdminScreen(class_437 parent) {
        super(class_2561.method_43471("galaxy.admin.title"));
        this.parent = parent;
    }

    /** Called once from client init. */
    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(AdminReplyPayload.ID,
                (payload, context) -> context.client().execute(() -> receive(payload.json())));
    }

    /**
     * Parses a server reply and routes it by its "type" field. Text that is not JSON, or JSON that
     * is not an object, throws a RuntimeException and the reply is dropped without changing any
     * state.
     */
    private static void receive(String text) {
        JsonObject in;
        try {
            in = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException bad) {
            return;
        }
        // A missing type becomes "" and falls to the default branch. Any reply carrying "uptime"
        // replaces head regardless of type, so a "players" reply with uptime updates both the list
        // and the header chips.
        String kind = in.has("type") ? in.get("type").getAsString() : "";
        if (in.has("uptime")) head = in;
        switch (kind) {
            case "players" -> online = in.getAsJsonArray("online");
            case "search" -> found = in.getAsJsonArray("results");
            case "player" -> {
                // Only the card currently on screen.
                if (in.get("uuid").getAsString().equals(selected)) {
                    card = in;
                }
            }
            case "zones" -> zones = in;
            case "loaders" -> loaders = in;
            case "log" -> log = in.getAsJsonArray("lines");
            default -> { }
        }
    }

    /** Sends a request to the server if the channel is available. */
    private static void send(JsonObject out) {
        if (ClientPlayNetworking.canSend(AdminActionPayload.ID)) {
            ClientPlayNetworking.send(new AdminActionPayload(out.toString()));
        }
    }

    /**
     * Every request starts from this object; callers add their own fields, such as "q", "uuid" or
     * "id", before send().
     */
    private static JsonObject op(String name) {
        JsonObject out = new JsonObject();
        out.addProperty("op", name);
        return out;
    }

    @Override
    protected void method_25426() {
        // Centers a panel of at most 540×340 with at least 6 pixels of margin. Example: an
        // 800-pixel-wide window gives left 130 and right 670; a 300-pixel-tall window gives
        // (300-340)/2 = -20, clamped to top 6 and bottom 294.
        this.left = Math.max(6, (this.field_22789 - 540) / 2);
        this.right = this.field_22789 - this.left;
        this.top = Math.max(6, (this.field_22790 - 340) / 2);
        this.bottom = this.field_22790 - this.top;

        // Each edit to the search box resets the list scroll; a blank box clears found so the
        // online list returns, and any other value sends a search request per keystroke.
        this.search = field(this.search, 150, "galaxy.admin.search_hint", 16);
        this.search.method_1863(value -> {
            this.listScroll = 0;
            if (value.isBlank()) {
                found = null;
            } else {
                JsonObject query = op("search");
                query.addProperty("q", value);
                send(query);
            }
        });
        // Character limits: amount 7, reason 120, announcement 256, zone search 32.
        this.amount = field(this.amount, 60, "galaxy.admin.amount_hint", 7);
        this.reason = field(this.reason, 150, "galaxy.admin.reason_hint", 120);
        this.announce = field(this.announce, 300, "galaxy.admin.announce_hint", 256);
        this.zoneSearch = field(this.zoneSearch, 150, "galaxy.admin.zone_search_hint", 32);
        // Unlike player search, an emptied zone box still sends a request with q "", so clearing
        // the filter reloads the full zone list.
        this.zoneSearch.method_1863(value -> {
            this.listScroll = 0;
            JsonObject query = op("zones");
            query.addProperty("q", value);
            send(query);
        });

        // "open" is sent on every init, including a resize; open(section) then re-requests the
        // data the remembered section needs.
        send(op("open"));
        open(section);
    }

    /**
     * Builds a hidden text box at (0, 0); the section drawer that uses it sets position, width and
     * visibility every frame. Carrying over old's text is what keeps input across re-inits.
     */
    private class_342 field(class_342 old, int width, String hint, int limit) {
        class_342 box = new class_342(this.field_22793, 0, 0, width, 14, class_2561.method_43473());
        box.method_1880(limit);
        box.method_47404(class_2561.method_43471(hint));
        if (old != null) {
            box.method_1852(old.method_1882());
        }
        box.field_22764 = false;
        method_37063(box);
        return box;
    }

    /** Switch to a section and load whatever it needs. */
    private void open(Section target) {
        section = target;
        listScroll = 0;
        cardScroll = 0;
        switch (target) {
            case PLAYERS -> askCard();
            case ZONES -> {
                JsonObject query = op("zones");
                // Sends the current filter text so the reloaded list matches what the zone box
                // shows; the null check covers a call before the box exists.
                query.addProperty("q", zoneSearch == null ? "" : zoneSearch.method_1882());
                send(query);
            }
            case LOADERS -> send(op("loaders"));
            case LOG -> send(op("log"));
            default -> { }
        }
    }

    /**
     * No-op without a selection, so periodic refreshes on the players section cost nothing until a
     * row is clicked.
     */
    private void askCard() {
        if (selected != null) {
            JsonObject query = op("player");
            query.addProperty("uuid", selected);
            send(query);
        }
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Example: at tick 40, 80, 120 the card is re-requested while PLAYERS is open; at tick
        // 100, 200 the loader list is re-requested while LOADERS is open.
        this.ticks++;
        // Refresh the open card and the loader list periodically.
        if (this.ticks % 40 == 0 && section == Section.PLAYERS) {
            askCard();
        }
        if (this.ticks % 100 == 0 && section == Section.LOADERS) {
            send(op("loaders"));
        }
    }

    @Override
    public void method_25432() {
        // Pairs with the "open" sent in init, telling the server the console is no longer showing.
        send(op("close"));
    }

    @Override
    public void method_25419() {
        // Returns to the parent screen instead of closing to the game; the "x" button in the
        // header calls this too.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game from pausing while the console is open.
        return false;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float partialTicks) {
        // Hits are rebuilt from scratch and every box is hidden each frame; only boxes that the
        // current section's drawer shows again get drawn, so a box from another section never
        // lingers.
        this.hits.clear();
        for (class_342 widget : new class_342[]{search, amount, reason, announce, zoneSearch}) {
            widget.field_22764 = false;
        }

        // Dims the whole window first, then draws the panel, its border and title on top.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x8000_0000);
        context.method_25294(this.left, this.top, this.right, this.bottom, PANEL);
        context.method_49601(this.left, this.top, this.right - this.left, this.bottom - this.top, BORDER);
        context.method_27535(this.field_22793, this.field_22785, this.left + 8, this.top + 8, TITLE);
        header(context, mouseX, mouseY);

        // Section buttons along the side.
        int x = this.left + 6;
        // Six section buttons, 84×20, stacked every 23 pixels; the current one gets the gold label
        // and darker fill.
        int y = this.top + 26;
        for (Section entry : Section.values()) {
            final Section target = entry;
            boolean current = entry == section;
            button(context, mouseX, mouseY, x, y, 84, 20,
                    class_2561.method_43471("galaxy.admin.section." + entry.name().toLowerCase()),
                    current ? 0xFF3A_3220 : PLAIN, current ? GOLD : TEXT, () -> open(target));
            y += 23;
        }

        // Content area starts 98 pixels in, past the 84-wide buttons. Example: left 130 and right
        // 670 give contentX 228 and contentW 670-6-228 = 436.
        int contentX = this.left + 98;
        int contentY = this.top + 26;
        int contentW = this.right - 6 - contentX;
        int contentH = this.bottom - 6 - contentY;
        context.method_25294(contentX, contentY, contentX + contentW, contentY + contentH, 0x6000_0000);

        switch (section) {
            case PLAYERS -> players(context, mouseX, mouseY, contentX, contentY, contentW, contentH);
            case WORLD -> world(context, mouseX, mouseY, contentX, contentY, contentW, contentH);
            case ZONES -> zoneList(context, mouseX, mouseY, contentX, contentY, contentW, contentH);
            case LOADERS -> loaderList(context, mouseX, mouseY, contentX, contentY, contentW, contentH);
            case SERVER -> server(context, mouseX, mouseY, contentX, contentY, contentW);
            case LOG -> journal(context, contentX, contentY, contentW, contentH);
        }

        // Text boxes are drawn after the section content so they sit on top of the cards and
        // buttons beneath them.
        for (class_342 box : new class_342[]{search, amount, reason, announce, zoneSearch}) {
            if (box.field_22764) {
                box.method_25394(context, mouseX, mouseY, partialTicks);
            }
        }
    }

    // --- strip ----------------------------------------------------------

    private void header(class_332 c, int mx, int my) {
        // The close button sits 22 pixels from the right edge; the chips are laid leftward from
        // just beyond it.
        int rightEdge = this.right - 22;
        button(c, mx, my, rightEdge, this.top + 4, 16, 14, class_2561.method_43470("x"), RED, TEXT,
                this::method_25419);
        if (head == null) {
            return;
        }
        double tps = num(head, "tps");
        // TPS of 19 or more shows green, 15 up to 19 gold, below 15 red; example 17.3 is gold.
        int tpsColor = tps >= 19 ? OK : tps >= 15 ? GOLD : BAD;
        // Each chip returns its left edge, and 4 pixels are subtracted before the next, so chips
        // line up right to left with even gaps.
        rightEdge = chip(c, class_2561.method_43469("galaxy.admin.tps", fmt(tps), fmt(num(head, "mspt"))),
                rightEdge - 4, tpsColor);
        rightEdge = chip(c, class_2561.method_43469("galaxy.admin.online",
                (int) num(head, "count"), (int) num(head, "max")), rightEdge - 4, TEXT);
        chip(c, class_2561.method_43469("galaxy.admin.uptime", duration((long) num(head, "uptime"))),
                rightEdge - 4, DIM);
    }

    /** Draw a right-aligned chip and return its left edge. */
    private int chip(class_332 c, class_2561 text, int rightEdge, int color) {
        // Chip width is the text width plus 8, giving 4 pixels of padding on each side of a
        // 14-pixel-high box.
        int width = this.field_22793.method_27525(text) + 8;
        c.method_25294(rightEdge - width, this.top + 4, rightEdge, this.top + 18, CARD);
        c.method_49601(rightEdge - width, this.top + 4, width, 14, CARD_EDGE);
        c.method_51439(this.field_22793, text, rightEdge - width + 4, this.top + 7, color, false);
        return rightEdge - width;
    }

    // --- section: players -----------------------------------------------

    private void players(class_332 c, int mx, int my, int x, int y, int w, int h) {
        // The list column is 156 pixels wide; the card takes the rest of the content width.
        int listW = 156;
        this.search.method_46421(x + 3);
        this.search.method_46419(y + 3);
        this.search.method_25358(listW - 6);
        this.search.field_22764 = true;

        // Search results are shown only while the box also holds text, so a stale found array is
        // ignored once the box is empty.
        boolean searching = found != null && !this.search.method_1882().isBlank();
        JsonArray rows = searching ? found : online;
        // This local head shadows the static reply field; it is only the caption over the list.
        class_2561 head = searching
                ? class_2561.method_43469("galaxy.admin.found", rows.size())
                : class_2561.method_43469("galaxy.admin.online_list", rows.size());
        c.method_51439(this.field_22793, head, x + 4, y + 21, DIM, false);

        int listTop = y + 32;
        int rowH = 22;
        // Rows that fit below the caption. Example: h 308 gives (308-32)/22 = 12 rows, and with 30
        // rows the scroll is clamped to at most 30-12 = 18.
        int shown = Math.max(1, (y + h - listTop) / rowH);
        this.listScroll = Math.max(0, Math.min(this.listScroll, Math.max(0, rows.size() - shown)));

        // The loop draws one row beyond shown; clipping to the list rectangle cuts that partial
        // row at the bottom edge.
        c.method_44379(x, listTop, x + listW, y + h);
        for (int i = this.listScroll; i < rows.size() && i < this.listScroll + shown + 1; i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            String uuid = row.get("uuid").getAsString();
            int rowY = listTop + (i - this.listScroll) * rowH;
            boolean active = uuid.equals(selected);
            boolean hover = mx >= x && mx < x + listW && my >= rowY && my < rowY + rowH - 2;
            c.method_25294(x + 2, rowY, x + listW - 2, rowY + rowH - 2,
                    active ? 0xFF3A_3220 : hover ? 0xFF22_252C : CARD);
            if (active) {
                c.method_25294(x + 2, rowY, x + 4, rowY + rowH - 2, GOLD);
            }

            class_8685 skin = skin(uuid);
            class_7532.method_52722(c, skin, x + 6, rowY + 2, 16);

            String name = row.get("name").getAsString();
            c.method_51433(this.field_22793, Labels.fit(this.field_22793, name, listW - 34), x + 26, rowY + 2,
                    active ? GOLD : TEXT, false);

            class_2561 detail;
            // Only rows from the online list carry "hp"; search results fall back to an online
            // flag and show in-game or offline.
            if (row.has("hp")) { // rows with live stats
                detail = class_2561.method_43469("galaxy.admin.row_online", fmt(num(row, "hp")),
                        (int) num(row, "ping"));
            } else {
                boolean live = row.has("online") && row.get("online").getAsBoolean();
                detail = live ? class_2561.method_43471("galaxy.admin.in_game")
                        : class_2561.method_43471("galaxy.admin.offline");
            }
            c.method_51439(this.field_22793, detail, x + 26, rowY + 11, DIM, false);
            // The click rectangle is clamped to the list area, so a partially visible last row is
            // clickable only where it can be seen.
            this.hits.add(new Hit(x, Math.max(rowY, listTop), x + listW,
                    Math.min(rowY + rowH - 2, y + h), () -> select(uuid)));
        }
        c.method_44380();

        // The card.
        int cardX = x + listW + 6;
        // Card sits 6 pixels right of the list; with w 436 the card is 436-156-8 = 272 wide.
        int cardW = w - listW - 8;
        if (selected != null && card != null) {
            c.method_44379(cardX, y, cardX + cardW, y + h);
            // The card is drawn shifted up by cardScroll; adding cardScroll back gives its
            // unscrolled height. Example: scroll 44 and an end of y+300 give cardHeight 344.
            int end = playerCard(c, mx, my, cardX, y + 4 - this.cardScroll, cardW, y, y + h);
            c.method_44380();
            this.cardHeight = end + this.cardScroll - y;
        } else {
            c.method_51439(this.field_22793, class_2561.method_43471("galaxy.admin.pick_player"),
                    cardX + 6, y + 8, DIM, false);
        }
    }

    /**
     * Clicking the selected row only re-requests its card; choosing another player clears the card
     * and scroll so nothing is shown until that player's reply arrives.
     */
    private void select(String uuid) {
        if (!uuid.equals(selected)) {
            selected = uuid;
            card = null;
            this.cardScroll = 0;
        }
        askCard();
    }

    /**
     * Returns the player's skin from the current connection's player list when present, else a
     * default skin derived from the UUID. A malformed UUID gets a default for a random UUID, which
     * can change from frame to frame.
     */
    private class_8685 skin(String uuid) {
        UUID id;
        try {
            id = UUID.fromString(uuid);
        } catch (IllegalArgumentException bad) {
            return class_1068.method_4648(UUID.randomUUID());
        }
        class_310 mc = class_310.method_1551();
        var entry = mc.method_1562() == null ? null : mc.method_1562().method_2871(id);
        return entry != null ? entry.method_52810() : class_1068.method_4648(id);
    }

    /** Returns the y after the card, for scroll sizing. */
    private int playerCard(class_332 c, int mx, int my, int x, int y, int w,
                           int viewTop, int viewBottom) {
        // Draws the card from the stored reply top-down, advancing y through each block, and
        // returns where it ends. Buttons are drawn only when fully inside viewTop..viewBottom;
        // hidden ones still advance y so layout stays fixed while scrolling.
        JsonObject p = card;
        boolean live = p.get("online").getAsBoolean();
        String uuid = p.get("uuid").getAsString();

        // Head.
        class_7532.method_52722(c, skin(uuid), x + 4, y, 24);
        c.method_51433(this.field_22793, p.get("name").getAsString(), x + 34, y + 2, GOLD, false);
        // Online shows group and game mode; offline shows the last-seen date, or "?" without one.
        class_2561 status = live
                ? class_2561.method_43469("galaxy.admin.status_online",
                        class_2561.method_43471("galaxy.group." + str(p, "group")), str(p, "mode"))
                : class_2561.method_43469("galaxy.admin.status_offline",
                        p.has("lastSeen") ? date((long) num(p, "lastSeen")) : "?");
        c.method_51439(this.field_22793, status, x + 34, y + 13, live ? OK : DIM, false);
        y += 30;

        // Stats boxes - two columns.
        List<class_2561[]> boxes = new ArrayList<>();
        if (live) {
            // Dimension IDs are shown without their namespace, so "minecraft:overworld" reads
            // "overworld".
            boxes.add(box("world", class_2561.method_43470(str(p, "world").replace("minecraft:", "")
                    .replace("galaxy-mod:", ""))));
            boxes.add(box("coords", class_2561.method_43470((int) num(p, "x") + ", " + (int) num(p, "y")
                    + ", " + (int) num(p, "z"))));
        }
        boxes.add(box("health", class_2561.method_43470(p.has("hp")
                ? fmt(num(p, "hp")) + (p.has("maxHp") ? " / " + fmt(num(p, "maxHp")) : "") : "-")));
        boxes.add(box("food", class_2561.method_43470(p.has("food") ? (int) num(p, "food") + " / 20" : "-")));
        // Minutes become seconds for duration(). Example: 1500 minutes is 90000 seconds, 25 hours,
        // shown as "25 ч 0 мин".
        boxes.add(box("played", class_2561.method_43470(duration((long) num(p, "playMinutes") * 60))));
        if (live) {
            boxes.add(box("ping", class_2561.method_43470((int) num(p, "ping") + " мс")));
            long afk = (long) num(p, "afk");
            // Under a minute of AFK time reads as active rather than a duration.
            boxes.add(box("afk", afk < 60
                    ? class_2561.method_43471("galaxy.admin.active")
                    : class_2561.method_43470(duration(afk))));
        }
        // Cents appear only when positive and are zero-padded: 12 gold and 5 cents show "12,05 G",
        // 12 and 0 show "12 G".
        boxes.add(box("gold", class_2561.method_43470((int) num(p, "gold")
                + (num(p, "goldCents") > 0 ? String.format(",%02d", (int) num(p, "goldCents")) : "") + " G")));
        boxes.add(box("money", class_2561.method_43470(fmt2(num(p, "money")) + " $")));
        boxes.add(box("levels", class_2561.method_43469("galaxy.admin.levels_value",
                (int) num(p, "build"), (int) num(p, "destroy"))));
        boxes.add(box("race", class_2561.method_43471("galaxy.race." + str(p, "race"))));
        boxes.add(box("profession", class_2561.method_43471("galaxy.profession." + str(p, "profession"))));
        boxes.add(box("zones", class_2561.method_43470(String.valueOf((int) num(p, "zones")))));
        boxes.add(box("karma", class_2561.method_43470(String.valueOf((int) num(p, "karma")))));
        boxes.add(box("ip", class_2561.method_43470(str(p, "ip").isEmpty() ? "-" : str(p, "ip"))));
        boxes.add(box("history", class_2561.method_43470(String.valueOf((int) num(p, "history")))));

        // Example: w 272 gives colW (272-6)/2 = 133; the second column starts 137 pixels in and
        // ends at 270, inside the card.
        int colW = (w - 6) / 2;
        for (int i = 0; i < boxes.size(); i++) {
            int bx = x + (i % 2) * (colW + 4);
            int by = y + (i / 2) * 26;
            c.method_25294(bx, by, bx + colW, by + 24, CARD);
            c.method_49601(bx, by, colW, 24, CARD_EDGE);
            c.method_51439(this.field_22793, boxes.get(i)[0], bx + 4, by + 3, DIM, false);
            c.method_51433(this.field_22793, Labels.fit(this.field_22793, boxes.get(i)[1].getString(), colW - 8),
                    bx + 4, by + 13, TEXT, false);
        }
        // Grid rows are rounded up: 16 boxes when online make 8 rows, 12 when offline make 6, at
        // 26 pixels each plus 2.
        y += ((boxes.size() + 1) / 2) * 26 + 2;

        // Punishments.
        if (!str(p, "ban").isEmpty()) {
            y = line(c, class_2561.method_43469("galaxy.admin.banned", str(p, "ban")), x, y, w, BAD);
        }
        if (!str(p, "mute").isEmpty()) {
            y = line(c, class_2561.method_43469("galaxy.admin.muted", str(p, "mute")), x, y, w, BAD);
        }

        // Actions.
        int cell = (w - 8) / 3;
        int wide = (w - 4) / 2;

        y = label(c, "move", x, y + 4, w);
        // Movement actions (teleport, summon, spectate) are all disabled for an offline player.
        y = row(c, mx, my, viewTop, viewBottom, x, y, new int[]{cell, cell, cell},
                new String[]{"tp", "tphere", "spectate"}, new int[]{BLUE, BLUE, 0xFF6A_5418}, live);

        // Items: the inventory is available offline too.
        y = label(c, "items", x, y + 4, w);
        // Inventory stays clickable offline; the ender chest button needs the player online.
        boolean[] itemsOn = new boolean[]{true, live};
        int bx = x;
        String[] items = {"inv", "ender"};
        for (int i = 0; i < items.length; i++) {
            final String what = items[i];
            if (visible(y, viewTop, viewBottom)) {
                button(c, mx, my, bx, y, wide, 18,
                        class_2561.method_43471("galaxy.admin.act." + what), PLAIN,
                        itemsOn[i] ? TEXT : DIM, itemsOn[i] ? () -> act(what) : null);
            }
            bx += wide + 4;
        }
        y += 22;

        // Health.
        y = label(c, "health_actions", x, y + 4, w);
        y = row(c, mx, my, viewTop, viewBottom, x, y, new int[]{wide, wide},
                new String[]{"heal", "kill"}, new int[]{GREEN, RED}, live);

        // Money.
        y = label(c, "money_actions", x, y + 4, w);
        // The amount box appears only when its row is fully inside the view, the same rule the
        // buttons use.
        this.amount.method_46421(x);
        this.amount.method_46419(y + 2);
        this.amount.method_25358(70);
        this.amount.field_22764 = visible(y, viewTop, viewBottom);
        int mx2 = x + 76;
        // Four equal money buttons fill the width after the 76-pixel amount box; gold changes work
        // offline, money changes need the player online.
        int moneyBtn = (w - 76 - 12) / 4;
        String[] money = {"gold_add", "gold_take", "money_add", "money_take"};
        int[] moneyColors = {GREEN, RED, GREEN, RED};
        for (int i = 0; i < money.length; i++) {
            final String what = money[i];
            boolean enabled = live || what.startsWith("gold");
            if (visible(y, viewTop, viewBottom)) {
                button(c, mx, my, mx2, y, moneyBtn, 18,
                        class_2561.method_43471("galaxy.admin.act." + what),
                        enabled ? moneyColors[i] : PLAIN, enabled ? TEXT : DIM,
                        enabled ? () -> act(what) : null);
            }
            mx2 += moneyBtn + 4;
        }
        y += 22;

        // Levels.
        String[] levels = {"build_down", "build_up", "destroy_down", "destroy_up"};
        // Level buttons share the money row's rule of 4-pixel gaps, four across, but have no
        // caption above them.
        int levelW = (w - 12) / 4;
        int lx = x;
        for (String what : levels) {
            if (visible(y, viewTop, viewBottom)) {
                button(c, mx, my, lx, y, levelW, 18,
                        class_2561.method_43471("galaxy.admin.act." + what), live ? PLAIN : CARD,
                        live ? TEXT : DIM, live ? () -> act(what) : null);
            }
            lx += levelW + 4;
        }
        y += 22;

        // Punishment from one screen: the reason is shared, mute/ban take a time.
        y = label(c, "punish", x, y + 4, w);
        // The reason box spans the card width; its text is sent with every action, not only
        // punishments.
        this.reason.method_46421(x);
        this.reason.method_46419(y + 2);
        this.reason.method_25358(w);
        this.reason.field_22764 = visible(y, viewTop, viewBottom);
        y += 20;

        // Each entry is "action:time"; "mute:1h" sends what "mute" and time "1h" and uses label
        // key "galaxy.admin.act.mute_1h", while "kick" sends an empty time.
        String[] punish = {"kick", "mute:1h", "mute:1d", "ban:1d", "ban:forever", "unmute", "unban"};
        int pw = (w - 8) / 3;
        for (int i = 0; i < punish.length; i++) {
            String[] parts = punish[i].split(":");
            String what = parts[0];
            String time = parts.length > 1 ? parts[1] : "";
            // A three-column grid: the seven entries fall on rows 0,0,0,1,1,1,2.
            int px = x + (i % 3) * (pw + 4);
            int py = y + (i / 3) * 22;
            if (!visible(py, viewTop, viewBottom)) {
                continue;
            }
            // Punishment buttons stay enabled for offline players; only lifting actions get the
            // plain fill instead of red.
            boolean lift = what.startsWith("un");
            button(c, mx, my, px, py, pw, 18,
                    class_2561.method_43471("galaxy.admin.act." + punish[i].replace(':', '_')),
                    lift ? PLAIN : RED, TEXT, () -> act(what, time));
        }
        // Rows rounded up: (7+2)/3 = 3 rows of 22 pixels.
        y += ((punish.length + 2) / 3) * 22;

        y = line(c, class_2561.method_43471("galaxy.admin.offline_note"), x, y + 2, w, DIM);
        return y;
    }

    private class_2561[] box(String key, class_2561 value) {
        return new class_2561[]{class_2561.method_43471("galaxy.admin.box." + key), value};
    }

    /**
     * Lays one row of buttons left to right with 4-pixel gaps, all enabled or all greyed by
     * enabled, and returns the y of the next row.
     */
    private int row(class_332 c, int mx, int my, int viewTop, int viewBottom, int x, int y,
                    int[] widths, String[] actions, int[] colors, boolean enabled) {
        int bx = x;
        for (int i = 0; i < actions.length; i++) {
            final String what = actions[i];
            if (visible(y, viewTop, viewBottom)) {
                button(c, mx, my, bx, y, widths[i], 18, class_2561.method_43471("galaxy.admin.act." + what),
                        enabled ? colors[i] : PLAIN, enabled ? TEXT : DIM,
                        enabled ? () -> act(what) : null);
            }
            bx += widths[i] + 4;
        }
        return y + 22;
    }

    // Whether an 18-pixel-high button at y fits inside the scrolled card view.
    private static boolean visible(int y, int viewTop, int viewBottom) {
        // Example: with a view from 100 to 300, a button at 285 ends at 303 and is skipped; at 282
        // it ends at 300 and is drawn.
        return y >= viewTop && y + 18 <= viewBottom;
    }

    /**
     * Draws a gold caption with a rule running from its end to the right edge, and returns y 12
     * pixels lower.
     */
    private int label(class_332 c, String key, int x, int y, int w) {
        class_2561 caption = class_2561.method_43471("galaxy.admin.part." + key);
        c.method_51439(this.field_22793, caption, x, y, GOLD, false);
        int end = x + this.field_22793.method_27525(caption) + 4;
        c.method_25294(end, y + 4, x + w, y + 5, CARD_EDGE);
        return y + 12;
    }

    private int line(class_332 c, class_2561 text, int x, int y, int w, int color) {
        for (class_5481 row : this.field_22793.method_1728(text, w)) {
            c.method_51430(this.field_22793, row, x, y, color, false);
            y += 10;
        }
        return y;
    }

    /** Run an action on the selected player. */
    private void act(String what) {
        act(what, "");
    }

    /**
     * Sends an "act" request with uuid, action, time, reason and amount. The amount box is trimmed
     * and parsed as a long; blank or non-numeric text sends 0, so " 250 " sends 250 and "abc"
     * sends 0.
     */
    private void act(String what, String time) {
        if (selected == null) {
            return;
        }
        JsonObject out = op("act");
        out.addProperty("uuid", selected);
        out.addProperty("what", what);
        out.addProperty("time", time);
        out.addProperty("reason", this.reason.method_1882());
        try {
            out.addProperty("amount", Long.parseLong(this.amount.method_1882().trim()));
        } catch (NumberFormatException empty) {
            out.addProperty("amount", 0);
        }
        send(out);
        // Spectating closes the panel.
        if ((what.equals("inv") || what.equals("ender") || what.equals("spectate"))
                && what.equals("spectate") && this.field_22787 != null) {
            this.field_22787.method_1507(null);
        }
    }

    // --- section: world -------------------------------------------------

    private void world(class_332 c, int mx, int my, int x, int y, int w, int h) {
        // Builds the announcement editor: text box, scope buttons, templates, a live preview and
        // the send button, stacked down the content area.
        int bx = x + 6;
        int bw = w - 12;

        int cy = label(c, "text", bx, y + 6, bw);
        this.announce.method_46421(bx);
        this.announce.method_46419(cy);
        this.announce.method_25358(bw);
        this.announce.field_22764 = true;
        cy += 18;
        cy = line(c, class_2561.method_43471("galaxy.admin.colors"), bx, cy, bw, DIM) + 4;

        cy = label(c, "where", bx, cy, bw);
        // The scope buttons write the static where field, so the chosen scope survives reopening
        // the console.
        String[] places = {"chat", "screen", "both"};
        int placeW = (bw - 8) / 3;
        for (int i = 0; i < places.length; i++) {
            final String entry = places[i];
            boolean current = entry.equals(where);
            button(c, mx, my, bx + i * (placeW + 4), cy, placeW, 18,
                    class_2561.method_43471("galaxy.admin.where." + entry),
                    current ? 0xFF3A_3220 : PLAIN, current ? GOLD : TEXT, () -> where = entry);
        }
        cy += 24;

        cy = label(c, "templates", bx, cy, bw);
        // Templates fill a two-column grid; five templates make (5+1)/2 = 3 rows, and a click
        // replaces the box text with the template body.
        int tplW = (bw - 4) / 2;
        for (int i = 0; i < TEMPLATES.length; i++) {
            String body = TEMPLATES[i][1];
            button(c, mx, my, bx + (i % 2) * (tplW + 4), cy + (i / 2) * 22, tplW, 18,
                    class_2561.method_43471("galaxy.admin.template." + TEMPLATES[i][0]), PLAIN, TEXT,
                    () -> this.announce.method_1852(body));
        }
        cy += ((TEMPLATES.length + 1) / 2) * 22 + 4;

        cy = label(c, "preview", bx, cy, bw);
        c.method_25294(bx, cy, bx + bw, cy + 16, 0xFF00_0000);
        // The preview swaps & for § so color codes render as they will appear; the text actually
        // sent keeps its & form.
        class_2561 preview = class_2561.method_43470("[Объявление] ")
                .method_27694(s -> s.method_36139(0xFFAA00).method_10982(true))
                .method_10852(class_2561.method_43470(this.announce.method_1882().replace('&', '§'))
                        .method_27694(s -> s.method_10982(false).method_36139(0xFFFFFF)));
        c.method_51439(this.field_22793, preview, bx + 4, cy + 4, TEXT, true);
        cy += 22;

        // Sending needs non-blank text; after sending, the box is cleared, which disables the
        // button again.
        boolean ready = !this.announce.method_1882().isBlank();
        button(c, mx, my, bx, cy, bw, 20, class_2561.method_43471("galaxy.admin.send_all"),
                ready ? GREEN : PLAIN, ready ? TEXT : DIM, ready ? () -> {
                    JsonObject out = op("announce");
                    out.addProperty("text", this.announce.method_1882());
                    out.addProperty("where", where);
                    send(out);
                    this.announce.method_1852("");
                } : null);
    }

    // --- section: zones ---------------------------------------------------

    private void zoneList(class_332 c, int mx, int my, int x, int y, int w, int h) {
        // Before the first reply both lists are empty and the "loading" line is shown instead of
        // "nothing".
        JsonArray active = zones == null ? new JsonArray() : zones.getAsJsonArray("active");
        JsonArray archived = zones == null ? new JsonArray() : zones.getAsJsonArray("archived");

        // Tabs.
        int tabW = 130;
        button(c, mx, my, x + 4, y + 4, tabW, 18,
                class_2561.method_43469("galaxy.admin.zones_active", active.size()),
                !archiveTab ? 0xFF3A_3220 : PLAIN, !archiveTab ? GOLD : TEXT, () -> { archiveTab = false; this.listScroll = 0; });
        button(c, mx, my, x + 8 + tabW, y + 4, tabW, 18,
                class_2561.method_43469("galaxy.admin.zones_archived", archived.size()),
                archiveTab ? 0xFF3A_3220 : PLAIN, archiveTab ? GOLD : TEXT, () -> { archiveTab = true; this.listScroll = 0; });

        this.zoneSearch.method_46421(x + w - 154);
        this.zoneSearch.method_46419(y + 6);
        this.zoneSearch.method_25358(150);
        this.zoneSearch.field_22764 = true;

        // Rows start below the tabs; the archive tab pushes them further down by the height of its
        // wrapped note.
        int top = y + 26;
        if (archiveTab) {
            top = line(c, class_2561.method_43471("galaxy.admin.archive_note"), x + 6, top, w - 12, DIM) + 2;
        }

        JsonArray rows = archiveTab ? archived : active;
        int rowH = 24;
        int shown = Math.max(1, (y + h - top) / rowH);
        this.listScroll = Math.max(0, Math.min(this.listScroll, Math.max(0, rows.size() - shown)));
        if (rows.isEmpty()) {
            c.method_51439(this.field_22793, class_2561.method_43471(
                    zones == null ? "galaxy.admin.loading" : "galaxy.admin.nothing"),
                    x + 6, top + 4, DIM, false);
            return;
        }

        // Rent dates show day and month only, in the default time zone.
        SimpleDateFormat day = new SimpleDateFormat("dd.MM");
        for (int i = this.listScroll; i < rows.size() && i < this.listScroll + shown; i++) {
            JsonObject zone = rows.get(i).getAsJsonObject();
            int rowY = top + (i - this.listScroll) * rowH;
            c.method_25294(x + 4, rowY, x + w - 4, rowY + rowH - 2, CARD);

            String typeName = class_2561.method_43471(
                    "galaxy.zone.type." + str(zone, "type")).getString();
            // Example label: "#7 <type name> «Base» - <owner>"; an empty zone name drops the «»
            // part.
            String label = "#" + (int) num(zone, "id") + " " + typeName
                    + (str(zone, "name").isEmpty() ? "" : " «" + str(zone, "name") + "»")
                    + " - " + str(zone, "owner");

            String sub;
            if (archiveTab) {
                sub = "(" + (int) num(zone, "x") + ", " + (int) num(zone, "z") + ") "
                        + (int) num(zone, "sx") + "×" + (int) num(zone, "sz")
                        + " · " + class_2561.method_43469(
                        "galaxy.admin.removed", date((long) num(zone, "removedAt")),
                        class_2561.method_43471(
                                "galaxy.admin.reason." + str(zone, "reason"))).getString();
            } else {
                // A rentUntil of 0 or less omits the rent suffix.
                long rent = (long) num(zone, "rentUntil");
                sub = "(" + (int) num(zone, "x") + ", " + (int) num(zone, "z") + ") "
                        + (int) num(zone, "sx") + "×" + (int) num(zone, "sz")
                        + (rent > 0 ? " · " + class_2561.method_43469(
                        "galaxy.admin.rent_until", day.format(new Date(rent))).getString() : "");
            }

            // Width reserved at the right of the row for buttons: 40 for teleport alone, 108 when
            // the archive restore button is also drawn.
            int buttons = archiveTab ? 108 : 40;
            c.method_51433(this.field_22793, Labels.fit(this.field_22793, label, w - 16 - buttons), x + 8, rowY + 2,
                    TEXT, false);
            c.method_51433(this.field_22793, Labels.fit(this.field_22793, sub, w - 16 - buttons), x + 8, rowY + 12,
                    DIM, false);

            // Archived rows are addressed by their archiveId and active ones by id; the values are
            // captured when the row is drawn, so the lambdas send what the row showed.
            final int zoneId = (int) num(zone, archiveTab ? "archiveId" : "id");
            final boolean arch = archiveTab;
            button(c, mx, my, x + w - 8 - 36, rowY + 3, 36, 16,
                    class_2561.method_43471("galaxy.admin.tp"), BLUE, TEXT, () -> {
                        JsonObject out = op(arch ? "archived_tp" : "zone_tp");
                        out.addProperty("id", zoneId);
                        send(out);
                    });

            if (archiveTab) {
                // A missing restorable flag counts as false, leaving a grey button with no action.
                boolean can = zone.has("restorable") && zone.get("restorable").getAsBoolean();
                button(c, mx, my, x + w - 8 - 36 - 70, rowY + 3, 66, 16,
                        class_2561.method_43471("galaxy.admin.restore"), can ? GREEN : PLAIN,
                        can ? TEXT : DIM, can ? () -> {
                            JsonObject out = op("restore");
                            out.addProperty("id", zoneId);
                            send(out);
                        } : null);
            }
        }
    }

    // --- section: loaders -------------------------------------------------

    private void loaderList(class_332 c, int mx, int my, int x, int y, int w, int h) {
        // Until the first loaders reply only a loading line is shown.
        if (loaders == null) {
            c.method_51439(this.field_22793, class_2561.method_43471("galaxy.admin.loading"), x + 6, y + 6, DIM,
                    false);
            return;
        }
        JsonArray rows = loaders.getAsJsonArray("loaders");
        // Two header lines: totals (count, working, chunks, time) and a note with the per-player
        // limit and offline days; rows start 4 pixels below them.
        int top = line(c, class_2561.method_43469("galaxy.admin.loaders_head", rows.size(),
                        (int) num(loaders, "working"), (int) num(loaders, "chunks"),
                        fmt(num(loaders, "micros"))),
                x + 6, y + 6, w - 12, TEXT);
        top = line(c, class_2561.method_43469("galaxy.admin.loaders_note",
                (int) num(loaders, "perPlayer"), (int) num(loaders, "offlineDays")),
                x + 6, top + 2, w - 12, DIM) + 4;

        int rowH = 24;
        int shown = Math.max(1, (y + h - top) / rowH);
        this.listScroll = Math.max(0, Math.min(this.listScroll, Math.max(0, rows.size() - shown)));
        if (rows.isEmpty()) {
            c.method_51439(this.field_22793, class_2561.method_43471("galaxy.admin.nothing"), x + 6, top + 4, DIM,
                    false);
            return;
        }

        for (int i = this.listScroll; i < rows.size() && i < this.listScroll + shown; i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            int rowY = top + (i - this.listScroll) * rowH;
            c.method_25294(x + 4, rowY, x + w - 4, rowY + rowH - 2, CARD);

            String status = str(row, "status");
            // The raw value — "minecraft:the_end" — is for the code, not for a person.
            String world = str(row, "world");
            if (world.startsWith("minecraft:")) {
                world = world.substring("minecraft:".length());
            }
            String owner = str(row, "owner") + " · " + world
                    + " (" + (int) num(row, "x") + ", " + (int) num(row, "y") + ", " + (int) num(row, "z") + ")"
                    + " · " + class_2561.method_43471("galaxy.admin.loader." + status).getString();

            // The 84-pixel reserve covers the teleport and toggle buttons plus their gap.
            int buttons = 84;
            c.method_51433(this.field_22793, Labels.fit(this.field_22793, owner, w - 16 - buttons), x + 8, rowY + 2,
                    status.equals("working") ? TEXT : DIM, false);
            c.method_51433(this.field_22793, Labels.fit(this.field_22793,
                            class_2561.method_43469("galaxy.admin.loader_line",
                            (int) num(row, "entities"), (int) num(row, "blockEntities"),
                            (int) num(row, "chunks"), fmt(num(row, "micros"))).getString(),
                    w - 16 - buttons), x + 8, rowY + 12,
                    num(row, "entities") > 300 ? BAD : DIM, false);

            // The teleport and toggle requests send the raw world ID, not the shortened display
            // name; deepCopy gives each click a fresh object, so adding "op" never alters target.
            final JsonObject target = new JsonObject();
            target.addProperty("world", str(row, "world"));
            target.addProperty("x", (int) num(row, "x"));
            target.addProperty("y", (int) num(row, "y"));
            target.addProperty("z", (int) num(row, "z"));
            target.addProperty("owner", str(row, "owner"));

            button(c, mx, my, x + w - 8 - 36, rowY + 3, 36, 16,
                    class_2561.method_43471("galaxy.admin.tp"), BLUE, TEXT, () -> {
                        JsonObject out = target.deepCopy();
                        out.addProperty("op", "loader_tp");
                        send(out);
                    });
            // A disabled loader offers an enable button, any other status a disable button; both
            // send the same toggle op.
            boolean dead = status.equals("disabled");
            button(c, mx, my, x + w - 8 - 36 - 44, rowY + 3, 40, 16,
                    class_2561.method_43471(dead ? "galaxy.admin.loader_on" : "galaxy.admin.loader_off"),
                    dead ? GREEN : RED, TEXT, () -> {
                        JsonObject out = target.deepCopy();
                        out.addProperty("op", "loader_toggle");
                        send(out);
                    });
        }
    }

    // --- section: server -------------------------------------------------

    private void server(class_332 c, int mx, int my, int x, int y, int w) {
        // Summary line from head, when present, then a note, then a button that opens a further
        // screen with this one as its parent.
        int by = y + 8;
        if (head != null) {
            by = line(c, class_2561.method_43469("galaxy.admin.server_line",
                            fmt(num(head, "tps")), fmt(num(head, "mspt")),
                            (int) num(head, "count"), (int) num(head, "max"),
                            duration((long) num(head, "uptime"))),
                    x + 6, by, w - 12, TEXT);
        }
        by = line(c, class_2561.method_43471("galaxy.admin.server_note"), x + 6, by + 4, w - 12, DIM);

        button(c, mx, my, x + 6, by + 6, 180, 20, class_2561.method_43471("galaxy.admin.open_load"),
                PLAIN, GOLD, () -> class_310.method_1551().method_1507(new AdminPanelScreen(this)));
    }

    // --- section: journal -------------------------------------------------

    private void journal(class_332 c, int x, int y, int w, int h) {
        // Draws the action log newest-first or oldest-first as the server sent it, one row per
        // entry, scrolled by listScroll.
        if (log == null) {
            c.method_51439(this.field_22793, class_2561.method_43471("galaxy.admin.loading"), x + 6, y + 6, DIM,
                    false);
            return;
        }
        if (log.isEmpty()) {
            c.method_51439(this.field_22793, class_2561.method_43471("galaxy.admin.nothing"), x + 6, y + 6, DIM,
                    false);
            return;
        }

        // Each entry becomes "dd.MM HH:mm  admin → target: text", or "admin: text" when the target
        // is empty, with each part in its own color.
        List<class_2561> rows = new ArrayList<>();
        for (JsonElement item : log) {
            JsonObject entry = item.getAsJsonObject();
            String who = str(entry, "target");
            rows.add(class_2561.method_43470(date((long) num(entry, "at")) + "  ")
                    .method_27694(s -> s.method_36139(DIM))
                    .method_10852(class_2561.method_43470(str(entry, "admin")).method_27694(s -> s.method_36139(GOLD)))
                    .method_10852(class_2561.method_43470(who.isEmpty() ? ": " : " → " + who + ": ")
                            .method_27694(s -> s.method_36139(DIM)))
                    .method_10852(class_2561.method_43470(str(entry, "text")).method_27694(s -> s.method_36139(TEXT))));
        }

        int rowH = 11;
        // Rows are 11 pixels; h 308 shows (308-8)/11 = 27 entries.
        int shown = Math.max(1, (h - 8) / rowH);
        this.listScroll = Math.max(0, Math.min(this.listScroll, Math.max(0, rows.size() - shown)));
        int cy = y + 4;
        c.method_44379(x, y, x + w - 4, y + h);
        for (int i = this.listScroll; i < rows.size() && i < this.listScroll + shown; i++) {
            c.method_51439(this.field_22793, rows.get(i), x + 6, cy, TEXT, false);
            cy += rowH;
        }
        c.method_44380();
    }

    // --- drawing and input ----------------------------------------------

    private void button(class_332 c, int mx, int my, int x, int y, int w, int h,
                        class_2561 caption, int fill, int edge, Runnable action) {
        // Buttons with a null action are drawn greyed by the caller, never highlight and add no
        // hit, so they can't be clicked.
        boolean hover = action != null && mx >= x && mx < x + w && my >= y && my < y + h;
        c.method_25294(x, y, x + w, y + h, fill);
        c.method_49601(x, y, w, h, hover ? GOLD : CARD_EDGE);
        // The caption is cut to fit 6 pixels short of the width, then centered horizontally and
        // vertically.
        String text = Labels.fit(this.field_22793, caption.getString(), w - 6);
        c.method_51433(this.field_22793, text, x + (w - this.field_22793.method_1727(text)) / 2, y + (h - 8) / 2,
                edge, false);
        if (action != null) {
            this.hits.add(new Hit(x, y, x + w, y + h, action));
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button triggers hits; it iterates a copy so an action that changes the
        // list can't disturb the loop, and the first matching rectangle wins.
        if (button == 0) {
            for (Hit hit : List.copyOf(this.hits)) {
                if (mouseX >= hit.x1 && mouseX < hit.x2 && mouseY >= hit.y1 && mouseY < hit.y2) {
                    hit.action.run();
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double deltaX, double deltaY) {
        // Positive deltaY, the wheel pushed away, scrolls up by one step.
        int step = deltaY > 0 ? -1 : 1;
        // On the players section, the wheel right of the list column scrolls the card by 22
        // pixels, capped at cardHeight minus the view height plus 8. Example: cardHeight 500 and a
        // 308-pixel view allow at most 200.
        if (section == Section.PLAYERS && mouseX > this.left + 98 + 160) {
            int visible = this.bottom - 6 - (this.top + 26);
            this.cardScroll = Math.max(0, Math.min(this.cardScroll + step * 22,
                    Math.max(0, this.cardHeight - visible + 8)));
        } else {
            // Only the lower bound is kept here; each section's drawer clamps the upper bound on
            // the next frame.
            this.listScroll = Math.max(0, this.listScroll + step);
        }
        return true;
    }

    // --- parsing helpers ------------------------------------------------

    private static double num(JsonObject json, String key) {
        // A missing key, a null value or a nested object or array reads as 0, so absent stats show
        // as zero.
        return json != null && json.has(key) && json.get(key).isJsonPrimitive()
                ? json.get(key).getAsDouble() : 0;
    }

    /**
     * Same rule as num(), returning "" so callers can test with isEmpty().
     */
    private static String str(JsonObject json, String key) {
        return json != null && json.has(key) && json.get(key).isJsonPrimitive()
                ? json.get(key).getAsString() : "";
    }

    /**
     * Locale.ROOT keeps a dot as decimal separator: 19.96 prints "20.0".
     */
    private static String fmt(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    private static String fmt2(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /**
     * Non-positive times print "-"; others use day, month, hour and minute in the default time
     * zone.
     */
    private static String date(long millis) {
        return millis <= 0 ? "-" : new SimpleDateFormat("dd.MM HH:mm").format(new Date(millis));
    }

    /**
     * Picks the largest unit that keeps the number readable. Examples: 45 gives "45 с", 125 gives
     * "2 мин", 7320 gives "2 ч 2 мин", and 200000 gives 55 hours, shown as "2 д 7 ч".
     */
    private static String duration(long seconds) {
        if (seconds < 60) {
            return seconds + " с";
        }
        long minutes = seconds / 60;
        if (minutes < 60) {
            return minutes + " мин";
        }
        long hours = minutes / 60;
        if (hours < 48) {
            return hours + " ч " + minutes % 60 + " мин";
        }
        return hours / 24 + " д " + hours % 24 + " ч";
    }
}
