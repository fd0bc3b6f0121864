/*
 * Builds and draws a scrollable list of news cards from NewsClientState. init() must run before
 * render() or mouseScrolled(): it turns each entry into a Card holding a date chip, a wrapped bold
 * title and wrapped body rows, and precomputes each card's height and the total content height.
 * When news has not arrived yet or the list is empty, it builds a one-colour notice instead.
 * render() clips to the content rectangle, draws only the cards that overlap it at the current
 * scroll offset, then adds a scrollbar. The scroll offset and the unread flag are static, so they
 * survive rebuilding the tab until reset() is called.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_5481;

import ru.pelrabex.galaxy.client.NewsClientState;

/** News tab: the entries of {@link NewsClientState} drawn as scrollable cards with dates, section headings
 *  and bullet lists. */
@Environment(EnvType.CLIENT)
public final class NewsTab {
    /**
     * Layout sizes in GUI pixels. PAD, LINE, ITEM_GAP and STRIPE feed both the height sum in
     * init() and the cursor steps in drawCard(), so changing one changes both.
     */
    private static final int LINE = 10;
    private static final int PAD = 6;
    private static final int CARD_GAP = 8;
    private static final int ITEM_GAP = 3;
    private static final int INDENT = 9;
    private static final int STRIPE = 2;
    private static final int SCROLLBAR = 4;

    /**
     * Colours are ARGB; the card background's alpha is just below opaque.
     */
    private static final int CARD = 0xF0181A20;
    private static final int CARD_EDGE = 0xFF2E313A;
    private static final int ACCENT_GAME = 0xFF5FD38A;
    private static final int ACCENT_NEWS = 0xFFE3B21C;
    private static final int TITLE = 0xFFFFD866;
    private static final int CHIP = 0xFF2A2F3A;
    private static final int CHIP_TEXT = 0xFFAEB7C4;
    private static final int FRESH = 0xFF2E7D4F;
    private static final int TEXT = 0xFFE2E4E8;
    private static final int MUTED = 0xFF9AA0A8;
    private static final int SECTION = 0xFF7FD6E8;

    /**
     * Captures a leading bracketed tag of 1 to 40 characters other than a closing bracket, plus
     * any whitespace after it. For example, "[Fixes] Crash on load" gives the heading "Fixes" and
     * leaves "Crash on load".
     */
    private static final Pattern SECTION_TAG = Pattern.compile("^\\[([^\\]]{1,40})\\]\\s*");
    /**
     * Used with matches(), so the whole stripped string must be digits in year-month-day form.
     */
    private static final Pattern ISO_DATE = Pattern.compile("(\\d{4})-(\\d{2})-(\\d{2})");

    /** One wrapped line of a card; a null text is an empty gap. */
    @Environment(EnvType.CLIENT)
    private record Row(class_5481 text, boolean bullet, boolean indented, int gapBefore) {}

    /**
     * Layout computed once in init(); height must equal the distance drawCard() advances its
     * cursor, or cards overlap or leave gaps.
     */
    @Environment(EnvType.CLIENT)
    private static final class Card {
        class_2561 date;
        boolean fresh;
        int accent;
        final List<class_5481> title = new ArrayList<>();
        final List<Row> rows = new ArrayList<>();
        int height;
    }

    private final class_327 textRenderer;
    private final int x;
    private final int y;
    private final int width;
    private final int bottom;
    private final List<Card> cards = new ArrayList<>();
    private final List<class_5481> notice = new ArrayList<>();
    private int contentHeight;
    /**
     * Static, so the position survives rebuilding the tab; only reset() puts it back at the top.
     */
    private static int scroll;
    /** Whether the newest entry was unread when the tab was first opened (read before markRead clears it). */
    private static boolean freshTop;
    /**
     * Stops later init() calls, after markRead(), from overwriting freshTop with false.
     */
    private static boolean freshKnown;

    /**
     * bottom is an absolute y coordinate, so the visible height is bottom - y.
     */
    public NewsTab(class_327 textRenderer, int contentX, int contentY, int contentWidth, int contentBottom) {
        this.textRenderer = textRenderer;
        this.x = contentX;
        this.y = contentY;
        this.width = contentWidth;
        this.bottom = contentBottom;
    }

    /** A fresh open of the screen starts at the top and re-reads the unread state. */
    public static void reset() {
        scroll = 0;
        freshKnown = false;
    }

    public void init() {
        cards.clear();
        notice.clear();
        // Notice lines set contentHeight, so maxScroll() stays meaningful without cards.
        if (!NewsClientState.received()) {
            notice.addAll(textRenderer.method_1728(class_2561.method_43471("galaxy.news.waiting"), width));
            contentHeight = notice.size() * LINE;
            return;
        }
        if (NewsClientState.entries().isEmpty()) {
            notice.addAll(textRenderer.method_1728(class_2561.method_43471("galaxy.news.empty"), width));
            contentHeight = notice.size() * LINE;
            return;
        }
        if (!freshKnown) {
            freshTop = NewsClientState.hasUnread();
            freshKnown = true;
        }
        // Runs after freshTop was captured, so the badge still shows for this open.
        NewsClientState.markRead();

        // Text width inside a card: the scrollbar, the accent stripe and padding on both sides are
        // removed. A width of 200 leaves 182, and bullet text wraps at 173.
        int inner = width - SCROLLBAR - STRIPE - 2 * PAD;
        boolean first = true;
        for (NewsClientState.Entry entry : NewsClientState.entries()) {
            Card card = new Card();
            card.date = date(entry.date());
            // Only the first entry can carry the fresh badge.
            card.fresh = first && freshTop;
            // Exact title match picks the green accent; every other entry gets the yellow one.
            card.accent = entry.title().equals(gameTitle()) ? ACCENT_GAME : ACCENT_NEWS;
            card.title.addAll(textRenderer.method_1728(
                    class_2561.method_43470(entry.title()).method_27692(class_124.field_1067), inner));

            // A blank line becomes an empty gap row.
            boolean firstItem = true;
            // String.split drops trailing empty strings, so trailing newlines add no gap rows.
            for (String paragraph : entry.text().split("\n")) {
                if (paragraph.isBlank()) {
                    firstItem = false;
                    card.rows.add(new Row(null, false, false, STRIPE));
                    continue;
                }
                String body = paragraph.strip();
                // "•" strips one character and "- " strips two; a dash without a following space
                // is ordinary text.
                boolean bullet = body.startsWith("•") || body.startsWith("- ");
                if (bullet) {
                    body = body.substring(body.startsWith("•") ? 1 : 2).strip();
                }
                class_2561 line = styled(body);
                // Bullet text wraps narrower by INDENT because drawCard() shifts it right by the
                // same amount.
                List<class_5481> wrapped = textRenderer.method_1728(line, bullet ? inner - INDENT : inner);
                for (int i = 0; i < wrapped.size(); i++) {
                    // Only the first wrapped line of a paragraph that is not the card's first gets
                    // ITEM_GAP. Continuation lines stay tight, and a paragraph after a blank line
                    // gets both the blank row's gap and ITEM_GAP.
                    int gap = (i == 0 && !firstItem) ? ITEM_GAP : 0;
                    card.rows.add(new Row(wrapped.get(i), bullet && i == 0, bullet, gap));
                }
                firstItem = false;
            }

            // Mirrors drawCard(): top padding, the date chip row (LINE + 5), the title lines, then
            // ITEM_GAP + 1.
            int height = PAD + LINE + 5 + card.title.size() * LINE + ITEM_GAP + 1;
            for (Row row : card.rows) {
                height += row.gapBefore() + (row.text() == null ? 0 : LINE);
            }
            // Bottom padding is PAD - STRIPE. For one title line and two text rows, the second
            // with gap 3: 35 + 10 + 13 = 58, plus 4 gives 62.
            card.height = height + PAD - STRIPE;
            cards.add(card);
            first = false;
        }

        contentHeight = 0;
        for (Card card : cards) {
            contentHeight += card.height + CARD_GAP;
        }
        // Removes the gap after the last card; entries are non-empty here, so at least one card
        // exists.
        contentHeight -= CARD_GAP;
        // Content can shrink between rebuilds, so the saved offset is clamped back into range.
        scroll = class_3532.method_15340(scroll, 0, maxScroll());
    }

    /** Title of the in-game changelog entry, which gets its own accent color. */
    private static String gameTitle() {
        return "\u0427\u0442\u043e \u043d\u043e\u0432\u043e\u0433\u043e \u0432 \u0438\u0433\u0440\u0435";
    }

    /** Renders a leading "[Heading]" as a bold colored heading; plain paragraphs are one flat color. */
    private static class_2561 styled(String body) {
        Matcher tag = SECTION_TAG.matcher(body);
        if (!tag.find()) {
            // The alpha byte is masked off because the style colour takes RGB only.
            return class_2561.method_43470(body).method_10862(
                    class_2583.field_24360.method_27703(class_5251.method_27717(TEXT & 0xFFFFFF)));
        }
        class_5250 out = class_2561.method_43470(tag.group(1) + "  ").method_10862(
                class_2583.field_24360.method_27703(class_5251.method_27717(SECTION & 0xFFFFFF)).method_10982(true));
        return out.method_10852(class_2561.method_43470(body.substring(tag.end())).method_10862(
                class_2583.field_24360.method_27703(class_5251.method_27717(TEXT & 0xFFFFFF))));
    }

    /** Localizes an ISO date through the client's month names; anything else is shown exactly as it was
     *  sent. */
    private static class_2561 date(String raw) {
        Matcher m = ISO_DATE.matcher(raw == null ? "" : raw.strip());
        if (!m.matches()) {
            return class_2561.method_43470(raw == null ? "" : raw);
        }
        int month = Integer.parseInt(m.group(2));
        int day = Integer.parseInt(m.group(3));
        // A month outside 1 to 12 has no month-name key, so the raw text is shown.
        if (month < 1 || month > 12) {
            return class_2561.method_43470(raw);
        }
        return class_2561.method_43469("galaxy.news.date", day,
                class_2561.method_43471("galaxy.news.month." + month));
    }

    private int maxScroll() {
        // Overflow beyond the viewport. Content of 300 in a 200-pixel view allows 100 pixels of
        // scroll; shorter content gives 0.
        return Math.max(0, contentHeight - (bottom - y));
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        // Inclusive bounds; returning false leaves the scroll event to other handlers.
        if (mouseX < x || mouseX > x + width || mouseY < y || mouseY > bottom) {
            return false;
        }
        // Each unit of amount moves three lines (30 pixels); positive amounts move toward the top.
        scroll = class_3532.method_15340(scroll - (int) (amount * LINE * 3), 0, maxScroll());
        return true;
    }

    public void render(class_332 context) {
        // Clips drawing to the content rectangle until the matching call after the card loop.
        context.method_44379(x, y, x + width, bottom);
        // init() clears cards whenever it fills the notice, so at most one of the two loops draws
        // anything.
        if (!notice.isEmpty()) {
            int cursor = y;
            for (class_5481 line : notice) {
                context.method_51430(textRenderer, line, x, cursor, MUTED, false);
                cursor += LINE;
            }
        }
        // Cards stop SCROLLBAR pixels short of the right edge to leave room for the bar.
        int right = x + width - SCROLLBAR;
        int top = y - scroll;
        for (Card card : cards) {
            // Cards wholly above or below the viewport are skipped but still advance top.
            if (top + card.height >= y && top <= bottom) {
                drawCard(context, card, top, right);
            }
            top += card.height + CARD_GAP;
        }
        context.method_44380();
        int max = maxScroll();
        if (max > 0) {
            int track = bottom - y;
            // Knob length is track² / (track + max), at least 8. For a 200 track and max 100 that
            // is 133, and at full scroll knobY is y + 67, so it ends at bottom.
            int knob = Math.max(8, track * track / (track + max));
            int knobY = y + (track - knob) * scroll / max;
            // Track and knob use only the rightmost 2 of the 4 reserved pixels.
            context.method_25294(x + width - 2, y, x + width, bottom, 0xFF2A2A32);
            context.method_25294(x + width - 2, knobY, x + width, knobY + knob, 0xFF8A8A96);
        }
    }

    private void drawCard(class_332 context, Card card, int top, int right) {
        context.method_25294(x, top, right, top + card.height, CARD);
        context.method_49601(x, top, right - x, card.height, CARD_EDGE);
        context.method_25294(x, top, x + STRIPE, top + card.height, card.accent);

        int left = x + STRIPE + PAD;
        int cursor = top + PAD;
        // chip() returns its right edge, so the fresh badge sits 4 pixels after the date.
        int chipX = chip(context, card.date, left, cursor, CHIP, CHIP_TEXT);
        if (card.fresh) {
            chip(context, class_2561.method_43471("galaxy.news.fresh"), chipX + 4, cursor, FRESH, 0xFFFFFFFF);
        }
        // Matches the LINE + 5 term in the init() height sum; the chip itself is 11 pixels tall.
        cursor += LINE + 5;

        for (class_5481 line : card.title) {
            context.method_51430(textRenderer, line, left, cursor, TITLE, false);
            cursor += LINE;
        }
        // Matches the ITEM_GAP + 1 term in the init() height sum.
        cursor += ITEM_GAP + 1;

        for (Row row : card.rows) {
            // Gap rows still advance the cursor by their gapBefore, as counted in init().
            cursor += row.gapBefore();
            if (row.text() == null) {
                continue;
            }
            if (row.bullet()) {
                // A 3×3 accent-coloured square, drawn only on a bullet's first wrapped line;
                // continuation lines keep the indent without a marker.
                context.method_25294(left + 1, cursor + 3, left + 4, cursor + 6, card.accent);
            }
            int textX = row.indented() ? left + INDENT : left;
            context.method_51430(textRenderer, row.text(), textX, cursor, TEXT, false);
            cursor += LINE;
        }
    }

    private int chip(class_332 context, class_2561 label, int left, int top, int fill, int color) {
        // Three pixels of padding on each side of the label; the fill is 11 pixels tall.
        int w = textRenderer.method_27525(label) + 6;
        context.method_25294(left, top, left + w, top + 11, fill);
        context.method_51439(textRenderer, label, left + 3, top + 2, color, false);
        return left + w;
    }
}
