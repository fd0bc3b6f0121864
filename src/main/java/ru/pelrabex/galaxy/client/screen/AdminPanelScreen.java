/*
 * Shows the most recent server performance sample as a scrollable panel and lets the user teleport
 * to crowded chunks. Samples arrive as JSON through the receiver set up in register. receive
 * parses them into the static latest, and a sample can open the panel by itself. Each frame
 * redraws every section from latest, stacking them top to bottom: each section method takes the
 * current y and returns the next one, and the final y gives contentHeight, which bounds scrolling.
 * Teleport button rectangles and their commands are collected during that same pass, and the next
 * mouse click reads them.
 */
package ru.pelrabex.galaxy.client.screen;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import ru.pelrabex.galaxy.net.AdminPanelDataPayload;
import ru.pelrabex.galaxy.net.AdminPanelPayload;

/**
 * The live performance panel: server health, worlds, the busiest chunks with
 * teleport buttons, and players. Opening the screen asks the server for samples;
 * closing it tells the server to stop.
 */
@Environment(EnvType.CLIENT)
public final class AdminPanelScreen extends class_437 {
    private static final int PANEL = 0xF0101216;
    private static final int BORDER = 0xFFB8862B;
    private static final int TITLE = 0xFFE8B84A;
    private static final int TEXT = 0xFFDADDE2;
    private static final int DIM = 0xFF8A8F98;
    private static final int ROW = 0xFF1A1E25;
    /**
     * Height of one text row; sections advance y by multiples of it.
     */
    private static final int LINE = 11;

    /** The last sample that reached the client. */
    private static JsonObject latest;
    private final class_437 parent;
    /**
     * Units scrolled down, kept by the scroll handler between 0 and contentHeight minus the
     * visible height.
     */
    private double scroll;
    /**
     * Unscrolled height of all sections as measured by the last render; 0 before the first frame.
     */
    private int contentHeight;

    /** Teleport buttons and their {@code /execute} commands, rebuilt as the frame is drawn. */
    private final List<int[]> tpButtons = new ArrayList<>();
    private final List<String> tpCommands = new ArrayList<>();

    public AdminPanelScreen(class_437 parent) {
        super(class_2561.method_43471("galaxy.panel.title"));
        this.parent = parent;
    }

    /**
     * Stores a sample from the server and opens the panel when the sample asks
     * for it and the panel is not already showing.
     */
    public static void receive(String json) {
        // A sample that fails to parse, or is not a JSON object, is dropped, and the previous one
        // stays in latest.
        try {
            latest = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException ignored) {
            return;
        }
        class_310 client = class_310.method_1551();
        // Opens a panel over the screen currently showing, which becomes its parent, only when the
        // sample carries open = true; a panel already showing picks up the new data on its next
        // frame.
        if (latest.has("open") && latest.get("open").getAsBoolean() && !(client.field_1755 instanceof AdminPanelScreen)) {
            client.method_1507(new AdminPanelScreen(client.field_1755));
        }
    }

    /** Routes server samples into the panel. */
    public static void register() {
        // The receiver hands the work to the client's executor, so latest and the screen change on
        // the client thread.
        ClientPlayNetworking.registerGlobalReceiver(AdminPanelDataPayload.ID, (packet, context) ->
                context.client().execute(() -> receive(packet.json())));
    }

    @Override
    protected void method_25426() {
        // Asks the server to start sending samples; canSend skips the packet when the server has
        // no receiver for that channel.
        if (ClientPlayNetworking.canSend(AdminPanelPayload.ID)) {
            ClientPlayNetworking.send(new AdminPanelPayload(true));
        }
    }

    @Override
    public void method_25432() {
        // Tells the server to stop sending samples, with the same channel check.
        if (ClientPlayNetworking.canSend(AdminPanelPayload.ID)) {
            ClientPlayNetworking.send(new AdminPanelPayload(false));
        }
    }

    @Override
    public void method_25419() {
        // Going back returns to the screen that was showing when the panel opened.
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private int left() {
        // Centres a panel 460 wide with at least 10 units of margin: a window 1000 wide gives left
        // 270 and right 730, and one 400 wide gives 10 and 390.
        return Math.max(10, (field_22789 - 460) / 2);
    }

    private int right() {
        return field_22789 - left();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        int left = left();
        int right = right();
        int top = 10;
        int bottom = field_22790 - 10;
        context.method_25294(left, top, right, bottom, PANEL);
        context.method_49601(left, top, right - left, bottom - top, BORDER);
        context.method_27535(field_22793, field_22785, left + 8, top + 7, TITLE);
        // Cleared every frame before the sections run, so only buttons drawn in this frame can be
        // clicked.
        tpButtons.clear();
        tpCommands.clear();

        // Without a sample, only the waiting text is drawn and no teleport buttons exist.
        if (latest == null) {
            context.method_27535(field_22793, class_2561.method_43471("galaxy.panel.waiting"), left + 8, top + 24, DIM);
            return;
        }

        // Limits drawing to the panel's inside below the title until the matching call after the
        // sections, so scrolled rows are cut off at its edges.
        context.method_44379(left + 1, top + 20, right - 1, bottom - 1);
        // Content starts 22 units below the top and moves up by the scroll amount.
        int y = top + 22 - (int) scroll;
        int x = left + 8;
        int width = right - left - 16;

        y = header(context, x, y);
        y = graph(context, x, y, width);
        y = machine(context, x, y);
        y = worlds(context, x, y, width);
        y = topList(context, x, y, width);
        y = blocks(context, x, y, width);
        y = crowded(context, x, y, width, mouseX, mouseY);
        y = players(context, x, y, width);

        context.method_44380();
        // Adding the scroll back gives the unscrolled content height, which the scroll handler
        // uses as its limit.
        contentHeight = y + (int) scroll - (top + 22);
    }

    private int header(class_332 context, int x, int y) {
        double tps = num("tps");
        // A TPS of 19 or more is green, 15 up to 19 is yellow, and lower is red; the alpha is
        // masked off before the colour is applied to the text.
        int tpsColour = tps >= 19 ? 0xFF55E07A : tps >= 15 ? 0xFFF2C94C : 0xFFFF5C5C;
        class_2561 line = class_2561.method_43470(String.format("TPS %.1f", tps))
                .method_54663(tpsColour & 0xFFFFFF)
                .method_10852(class_2561.method_43469("galaxy.panel.header",
                        fmt(num("mspt")), fmt(num("worst")), (int) num("online"), (int) num("max"), uptime((long) num("uptime")))
                        .method_27692(class_124.field_1080));
        context.method_27535(field_22793, line, x, y, TEXT);
        return y + LINE + 4;
    }

    private int graph(class_332 context, int x, int y, int width) {
        JsonArray graph = arr("graph");
        int height = 50;
        context.method_25294(x, y, x + width, y + height, ROW);
        // The scale covers at least 100 ms and grows with the highest sample.
        double max = 100;
        // For example, with every sample under 100 the 50 ms line sits 25 pixels above the bottom,
        // and a 200 ms peak doubles the scale and lowers it to 12.
        for (JsonElement e : graph) {
            max = Math.max(max, e.getAsDouble());
        }
        // draw the 50 ms line so the eye knows what "fine" looks like
        int norm = y + height - (int) (50.0 / max * height);
        context.method_25294(x, norm, x + width, norm + 1, 0x80FF5C5C);
        int n = Math.max(1, graph.size());
        // Each bar is width / 120 wide, so 120 samples fill the strip and fewer are right-aligned:
        // with width 444 each bar is 3.7, and 60 samples start at x + 222.
        float bar = width / 120f;
        int start = x + width - (int) (n * bar);
        for (int i = 0; i < graph.size(); i++) {
            double v = graph.get(i).getAsDouble();
            // Bars are at least 1 pixel tall and turn red above 50 ms; a 75 ms sample on the
            // default 100 ms scale is 37 pixels tall.
            int h = Math.max(1, (int) (v / max * height));
            int bx = start + (int) (i * bar);
            int colour = v > 50 ? 0xFFFF5C5C : 0xFFE0A81E;
            context.method_25294(bx, y + height - h, bx + Math.max(1, (int) bar), y + height, colour);
        }
        context.method_27535(field_22793, class_2561.method_43471("galaxy.panel.graph"), x + 2, y + 2, DIM);
        return y + height + 6;
    }

    private int machine(class_332 context, int x, int y) {
        y = section(context, x, y, "galaxy.panel.machine");
        context.method_27535(field_22793, class_2561.method_43469("galaxy.panel.memory",
                (int) num("heapUsed"), (int) num("heapMax"), (int) num("gcCount"), (int) num("gcMs"), (int) num("gcSeconds")), x, y, TEXT);
        y += LINE;
        context.method_27535(field_22793, class_2561.method_43469("galaxy.panel.cpu",
                percent(num("cpuProcess")), percent(num("cpuSystem")), (int) num("cores"), (int) num("diskFree")), x, y, TEXT);
        return y + LINE + 4;
    }

    private int worlds(class_332 context, int x, int y, int width) {
        y = section(context, x, y, "galaxy.panel.worlds");
        for (JsonElement e : arr("worlds")) {
            JsonObject w = e.getAsJsonObject();
            // Each world gets a row background, with its name on the left and its stats
            // right-aligned 3 units in from the edge.
            context.method_25294(x, y - 2, x + width, y + LINE - 1, ROW);
            context.method_27535(field_22793, worldName(str(w, "id")), x + 3, y, TEXT);
            class_2561 stats = class_2561.method_43469("galaxy.panel.world_stats",
                    i(w, "chunks"), i(w, "entities"), i(w, "items"), i(w, "players"), i(w, "forced"), i(w, "tickers"));
            context.method_27535(field_22793, stats, x + width - field_22793.method_27525(stats) - 3, y, DIM);
            y += LINE + 2;
        }
        // Worlds the server left out of the list are only counted, on one line shown when there
        // are any.
        int hidden = (int) num("hiddenWorlds");
        if (hidden > 0) {
            context.method_27535(field_22793, class_2561.method_43469("galaxy.panel.hidden_worlds", hidden), x, y, DIM);
            y += LINE;
        }
        return y + 4;
    }

    private int topList(class_332 context, int x, int y, int width) {
        y = section(context, x, y, "galaxy.panel.top");
        // Each entry's key field is used directly as a translation key.
        return twoColumns(context, x, y, width, arr("top"), row -> class_2561.method_43471(str(row, "key")));
    }

    private int blocks(class_332 context, int x, int y, int width) {
        y = section(context, x, y, "galaxy.panel.blocks");
        return twoColumns(context, x, y, width, arr("blocks"), row -> {
            String id = str(row, "id");
            // Builds a block translation key from the id: foo:bar gives block.foo.bar, and a bare
            // stone gives block.minecraft.stone; the raw id is passed as the fallback text.
            String key = id.contains(":") ? "block." + id.replace(':', '.') : "block.minecraft." + id;
            return class_2561.method_48321(key, id);
        });
    }

    private int twoColumns(class_332 context, int x, int y, int width, JsonArray rows, Function<JsonObject, class_2561> name) {
        int half = width / 2;
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            // Entries fill left, then right: entry i goes to column i % 2 and row i / 2, with its
            // count right-aligned 12 units before the column's end.
            int cx = x + (i % 2) * half;
            int cy = y + (i / 2) * LINE;
            String count = String.valueOf(i(row, "n"));
            context.method_27535(field_22793, name.apply(row), cx, cy, TEXT);
            context.method_25303(field_22793, count, cx + half - 12 - field_22793.method_1727(count), cy, DIM);
        }
        // The number of rows is rounded up, so 5 entries take 3 rows: 33 units plus 4 of spacing.
        return y + ((rows.size() + 1) / 2) * LINE + 4;
    }

    private int crowded(class_332 context, int x, int y, int width, int mouseX, int mouseY) {
        y = section(context, x, y, "galaxy.panel.crowded");
        JsonArray rows = arr("crowded");
        // With no crowded chunks, one line replaces the list and no buttons are registered.
        if (rows.isEmpty()) {
            context.method_27535(field_22793, class_2561.method_43471("galaxy.panel.crowded_none"), x, y, DIM);
            return y + LINE + 4;
        }
        for (JsonElement e : rows) {
            JsonObject c = e.getAsJsonObject();
            context.method_25294(x, y - 2, x + width, y + LINE + 1, ROW);
            // A missing key shows "?" in place of a lookup with an empty translation key.
            class_2561 what = class_2561.method_43469("galaxy.panel.crowded_row",
                    worldName(str(c, "world")), i(c, "x"), i(c, "z"), i(c, "n"),
                    str(c, "key").isEmpty() ? class_2561.method_43470("?") : class_2561.method_43471(str(c, "key")));
            context.method_27535(field_22793, what, x + 3, y, TEXT);

            // The button is 28 wide and sits 2 units in from the right edge; hover is tested
            // against the mouse position passed to this frame.
            int bx = x + width - 30;
            boolean hover = mouseX >= bx && mouseX < bx + 28 && mouseY >= y - 2 && mouseY < y + LINE + 1;
            context.method_25294(bx, y - 2, bx + 28, y + LINE + 1, hover ? 0xFF3A6EA5 : 0xFF2A4E75);
            context.method_27534(field_22793, class_2561.method_43471("galaxy.panel.tp"), bx + 14, y, 0xFFFFFFFF);
            // The stored rectangle matches the drawn one, 14 tall from y-2 to y+12, and uses the
            // scrolled y, so it lines up with what is on screen.
            tpButtons.add(new int[] {bx, y - 2, 28, 14});
            // The command uses the chunk's y from the sample, which the row text does not show,
            // and is written without a leading slash.
            tpCommands.add(String.format("execute in %s run tp @s %d %d %d",
                    str(c, "world"), i(c, "x"), i(c, "y"), i(c, "z")));
            y += LINE + 4;
        }
        return y + 2;
    }

    private int players(class_332 context, int x, int y, int width) {
        y = section(context, x, y, "galaxy.panel.players");
        JsonArray rows = arr("players");
        int half = width / 2;
        for (int k = 0; k < rows.size(); k++) {
            JsonObject p = rows.get(k).getAsJsonObject();
            // Same two-column layout as twoColumns, with the ping right-aligned in each cell.
            int cx = x + (k % 2) * half;
            int cy = y + (k / 2) * LINE;
            int ping = i(p, "ping");
            context.method_27535(field_22793,
                    class_2561.method_43470(str(p, "name"))
                            .method_10852(class_2561.method_43470(" · ").method_27692(class_124.field_1063))
                            .method_10852(worldName(str(p, "world")).method_27661().method_27692(class_124.field_1080)),
                    cx, cy, TEXT);
            String ms = class_2561.method_43469("galaxy.panel.ping", ping).getString();
            context.method_25303(field_22793, ms, cx + half - 12 - field_22793.method_1727(ms), cy,
                    ping > 250 ? 0xFFFF5C5C : ping > 120 ? 0xFFF2C94C : DIM);
        }
        // Rows are rounded up as in twoColumns, with 6 units of trailing space after the last
        // section.
        return y + ((rows.size() + 1) / 2) * LINE + 6;
    }

    private int section(class_332 context, int x, int y, String key) {
        // The title is drawn 2 units below y, and the section's content starts 16 units below y.
        context.method_27535(field_22793, class_2561.method_43471(key), x, y + 2, TITLE);
        return y + LINE + 5;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (int k = 0; k < tpButtons.size(); k++) {
            int[] b = tpButtons.get(k);
            // Hit test against the rectangles stored by the last render; a click teleports only
            // when a client and a player exist to send the command.
            if (mouseX >= b[0] && mouseX < b[0] + b[2] && mouseY >= b[1] && mouseY < b[1] + b[3]
                    && field_22787 != null && field_22787.field_1724 != null) {
                // Sends the command stored for this row through the player's connection.
                field_22787.field_1724.field_3944.method_45730(tpCommands.get(k));
                // Close the panel after teleporting.
                field_22787.method_1507(null);
                return true;
            }
        }
        // Clicks outside every teleport button go to the default handling.
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        // Visible height is the window height minus 20 units of outer margin and the 22 units
        // above the content.
        int visible = field_22790 - 20 - 22;
        // Wheel-up lowers scroll by 20 units per notch: with a height of 300 the view holds 258,
        // so 400 units of content allow scrolling up to 142.
        scroll = Math.max(0, Math.min(Math.max(0, contentHeight - visible), scroll - vertical * 20));
        return true;
    }

    private static class_2561 worldName(String id) {
        // Looks up a per-world translation, so minecraft:the_nether becomes
        // galaxy.panel.world.minecraft.the_nether, with the raw id as the fallback.
        return class_2561.method_48321("galaxy.panel.world." + id.replace(':', '.'), id);
    }

    private static double num(String key) {
        // A missing key, or no sample at all, reads as 0, so the sections draw zeros.
        return latest != null && latest.has(key) ? latest.get(key).getAsDouble() : 0;
    }

    private static JsonArray arr(String key) {
        // A missing array reads as empty, so list sections draw no rows.
        return latest != null && latest.has(key) ? latest.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        // A missing field reads as an empty string.
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static int i(JsonObject o, String key) {
        // A missing field reads as 0.
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static String fmt(double ms) {
        return String.format("%.1f", ms);
    }

    private static String percent(double share) {
        // A negative share shows "?"; otherwise the fraction becomes a rounded percentage, so
        // 0.375 gives 38%.
        return share < 0 ? "?" : Math.round(share * 100) + "%";
    }

    private static String uptime(long seconds) {
        // 3725 seconds gives 1 hour and 2 minutes in the hours form; under an hour only minutes
        // are shown, so 125 seconds gives 2.
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        return hours > 0
                ? class_2561.method_43469("galaxy.panel.uptime_hm", hours, minutes).getString()
                : class_2561.method_43469("galaxy.panel.uptime_m", minutes).getString();
    }
}
