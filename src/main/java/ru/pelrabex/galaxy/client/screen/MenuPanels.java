/*
 * Draws the main menu's side panels from the MenuHome snapshot every frame and records each
 * clickable link rectangle so a later click can be matched to it. render rebuilds the hit list
 * from scratch, stacks up to two left panels downward, then draws the online panel and the link
 * row on the right. panel and links both append Hit entries, and mouseClicked walks that list.
 * Clicks therefore match the bounds drawn in the latest frame, and nothing is clickable before the
 * first render or while MenuHome.get returns null.
 */
package ru.pelrabex.galaxy.client.screen;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

import ru.pelrabex.galaxy.client.menu.MenuHome;

/**
 * The text panels of the main menu: upcoming events and news on the left,
 * online players and site links on the right. Link rows remember their
 * bounds so clicks can open them.
 */
@Environment(EnvType.CLIENT)
final class MenuPanels {
    /** Panel background. */
    private static final int BG = 0xC80E0B08;
    /** Panel border. */
    private static final int EDGE = 0xFF5A4325;
    private static final int TITLE = 0xFFD9A548;
    private static final int TEXT = 0xFFE8DCC4;
    private static final int DIM = 0xFF9C8F78;
    private static final int HOVER = 0xFFFFE6A0;

    private static final int PAD = 6;
    private static final int LINE = 11;

    /**
     * Day and month of a news item, read in the machine's time zone.
     */
    private static final DateTimeFormatter DAY =
            DateTimeFormatter.ofPattern("dd.MM").withZone(ZoneId.systemDefault());

    @Environment(EnvType.CLIENT)
    private record Hit(int x0, int y0, int x1, int y1, String url) { }

    /**
     * Rebuilt on each render and read by mouseClicked; where rectangles overlap, the earlier entry
     * wins, so panel rows come before the link row.
     */
    private final List<Hit> hits = new ArrayList<>();

    void render(class_332 context, class_327 text, int mouseX, int mouseY,
                int leftW, int leftBottom, int rightX, int rightW, int rightTop) {
        // Cleared first so rows that no longer fit, or links that went away, stop being clickable.
        hits.clear();
        MenuHome.Home home = MenuHome.get();
        if (home == null) return;
        // The left column starts 8 px from the top; each panel returns its bottom edge, and PAD is
        // added as the gap before the next one.
        int y = 8;
        /** Upcoming events — only while there are any. */
        if (!home.soon().isEmpty()) {
            List<String[]> rows = new ArrayList<>();
            // At most three events; their url slot is null, so they never become links.
            for (MenuHome.Soon soon : home.soon().subList(0, Math.min(3, home.soon().size())))
                rows.add(new String[]{soon.when(), soon.title(), null});
            y = panel(context, text, mouseX, mouseY, 8, y, leftW, leftBottom,
                    class_2561.method_43471("galaxy.menu.soon").getString(), rows) + PAD;
        }
        /** News — only when there is some and room is left below. */
        if (!home.news().isEmpty() && y < leftBottom - 40) {
            List<String[]> rows = new ArrayList<>();
            for (MenuHome.News news : home.news().subList(0, Math.min(3, home.news().size()))) {
                // An at of zero or less gives an empty day, which makes the row one line tall
                // instead of two.
                String day = news.at() > 0L ? DAY.format(Instant.ofEpochMilli(news.at())) : "";
                rows.add(new String[]{day, news.title(), news.url()});
            }
            panel(context, text, mouseX, mouseY, 8, y, leftW, leftBottom,
                    class_2561.method_43471("galaxy.menu.news").getString(), rows);
        }

        /** Online: the header carries the player count, the body lists the names. */
        int ry = rightTop;
        List<String[]> online = new ArrayList<>();
        // All names share one row, so a long list is cut with an ellipsis by panel rather than
        // wrapped.
        String names = home.players().isEmpty() ? class_2561.method_43471("galaxy.menu.nobody").getString()
                : String.join(", ", home.players());
        online.add(new String[]{null, names, null});
        // The header is formatted with the player count even when the server is reported offline.
        String title = class_2561.method_43469(home.online() ? "galaxy.menu.online" : "galaxy.menu.offline",
                home.players().size()).getString();
        // Integer.MAX_VALUE as the bottom means panel's fit check never drops the online row.
        ry = panel(context, text, mouseX, mouseY, rightX, ry, rightW, Integer.MAX_VALUE,
                title, online) + PAD;
        links(context, text, mouseX, mouseY, rightX, ry, rightW, home);
    }

    /** Draws one sized panel and returns its bottom edge. Rows are {time, text,
     *  url}; a row with an accepted url is a link. */
    private int panel(class_332 context, class_327 text, int mouseX, int mouseY,
                      int x, int y, int w, int bottom, String title, List<String[]> rows) {
        // Text width inside the side padding; longer strings are cut to it.
        int inner = w - PAD * 2;
        /** Only rows that fit above the bottom limit are drawn. */
        List<String[]> fitted = new ArrayList<>();
        // 17 covers the title line: PAD plus one LINE.
        int height = 17;
        for (String[] row : rows) {
            // Each row must leave room for two lines plus padding, even a one-line row; the loop
            // stops at the first row that fails, so every later row is dropped too.
            if (y + height + LINE * 2 + PAD > bottom) break;
            fitted.add(row);
            // Rows with a time take two lines. Example: one timed row and one plain row give 17 +
            // 22 + 11, then 4 more below, for a 54 px panel.
            height += LINE * (row[0] != null && !row[0].isEmpty() ? 2 : 1);
        }
        height += 4;
        context.method_25294(x, y, x + w, y + height, BG);
        context.method_49601(x, y, w, height, EDGE);
        context.method_51433(text, title, x + PAD, y + PAD, TITLE, true);
        int ty = y + PAD + LINE;
        for (String[] row : fitted) {
            if (row[0] != null && !row[0].isEmpty()) {
                context.method_51433(text, cut(text, row[0], inner), x + PAD, ty, DIM, true);
                ty += LINE;
            }
            boolean link = MenuHome.ours(row[2]);
            // Hover spans the full panel width and one line's height shifted up a pixel, the same
            // rectangle stored in the Hit below.
            boolean over = link && mouseX >= x && mouseX < x + w && mouseY >= ty - 1 && mouseY < ty + LINE - 1;
            context.method_51433(text, cut(text, row[1], inner), x + PAD, ty, over ? HOVER : TEXT, true);
            if (link) hits.add(new Hit(x, ty - 1, x + w, ty + LINE - 1, row[2]));
            ty += LINE;
        }
        return y + height;
    }

    /** Wiki · Map · Forum row under the online panel: text only, one line,
     *  centred, each its own click target. */
    private void links(class_332 context, class_327 text, int mouseX, int mouseY,
                       int x, int y, int w, MenuHome.Home home) {
        // Each entry pairs a translation key with its url; entries whose url MenuHome.ours rejects
        // are left out.
        String[][] all = {{"galaxy.menu.wiki", home.wiki()}, {"galaxy.menu.map", home.map()},
                {"galaxy.menu.forum", home.forum()}};
        List<String[]> shown = new ArrayList<>();
        int total = 0;
        String dot = "  ·  ";
        for (String[] link : all) {
            if (MenuHome.ours(link[1])) {
                String label = class_2561.method_43471(link[0]).getString();
                shown.add(new String[]{label, link[1]});
                total += text.method_1727(label);
            }
        }
        if (shown.isEmpty()) return;
        // Separators go only between labels: three labels add two dot widths.
        total += text.method_1727(dot) * (shown.size() - 1);
        // Centres the row; if it is wider than w, cx starts left of x.
        int cx = x + (w - total) / 2;
        for (int i = 0; i < shown.size(); i++) {
            String label = shown.get(i)[0];
            int lw = text.method_1727(label);
            boolean over = mouseX >= cx && mouseX < cx + lw && mouseY >= y - 1 && mouseY < y + LINE;
            context.method_51433(text, label, cx, y, over ? HOVER : 0xFFC8B892, true);
            // One-pixel underline beneath the hovered label.
            if (over) context.method_25294(cx, y + 9, cx + lw, y + 10, HOVER);
            // A link label's hit box runs from y - 1 to y + LINE, 12 px tall, one pixel taller
            // than a panel row's.
            hits.add(new Hit(cx, y - 1, cx + lw, y + LINE, shown.get(i)[1]));
            cx += lw;
            if (i < shown.size() - 1) {
                context.method_51433(text, dot, cx, y, DIM, true);
                cx += text.method_1727(dot);
            }
        }
    }

    private static String cut(class_327 text, String s, int width) {
        if (text.method_1727(s) <= width) return s;
        // Trimmed to the width left after the ellipsis; the max keeps that width from going
        // negative when the column is narrower than the ellipsis itself.
        return text.method_27523(s, Math.max(0, width - text.method_1727("…"))) + "…";
    }

    boolean mouseClicked(double mouseX, double mouseY) {
        for (Hit hit : hits) {
            // The first Hit containing the point wins: its url goes to method_670 and the click
            // counts as handled; with no match, false lets the caller pass the click on.
            if (mouseX >= hit.x0() && mouseX < hit.x1() && mouseY >= hit.y0() && mouseY < hit.y1()) {
                class_156.method_668().method_670(hit.url());
                return true;
            }
        }
        return false;
    }
}
