/*
 * Builds the events tab as a vertical list of blocks and scrolls it. The list starts with cards
 * for upcoming and running events, then, once the server feed has arrived, feed rows grouped by
 * local day, with a "seen" rule between new and old rows. Each block stores its height and a
 * callback that paints it from a given top. init() refills the list and finish() sums the heights
 * to bound scrolling. render() rebuilds the list every 20 seconds while cards exist, draws only
 * the blocks inside the clip, and adds a scrollbar. scroll and divider are static, so they outlive
 * any one instance; reset() zeroes the scroll and re-reads the divider.
 */
package ru.pelrabex.galaxy.client.screen;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_5250;
import net.minecraft.class_5481;

import ru.pelrabex.galaxy.client.FeedClientState;
import ru.pelrabex.galaxy.feed.EventSchedule;
import ru.pelrabex.galaxy.feed.FeedKind;

/**
 * Вкладка «События»: карточки ближайших и идущих событий и лента.
 */
@Environment(EnvType.CLIENT)
public final class EventsTab {

    /**
     * Vertical step in pixels between wrapped text lines; one wheel notch scrolls three of these,
     * which is 30 px.
     */
    private static final int LINE = 10;
    private static final int GRAY = 0x8A8A92;

    // Черта слева у новых строк ленты.
    private static final int FRESH = 0xFF7AFF9A;

    // Цвет заголовка карточки: у идущего события и у предстоящего.
    private static final int LIVE = 0x7AFF9A;
    private static final int AHEAD = 0xE6E6EE;

    /**
     * Block and card colours carry an explicit alpha byte because they go straight to fill and
     * draw calls. LIVE and AHEAD above are applied as a text colour instead.
     */
    private static final int SECTION = 0xFFFFD27A;
    private static final int LABEL = 0xFF8C93A0;
    private static final int MUTED = 0xFF9AA0A8;
    private static final int RULE = 0xFF2E313A;
    private static final int CARD = 0xF0181A20;
    private static final int CARD_EDGE = 0xFF2E313A;
    private static final int ACCENT_LIVE = 0xFF5FD38A;
    private static final int ACCENT_AHEAD = 0xFF4FB3D9;

    /** Ширина левой колонки карточки «Скоро», где стоит время. */
    private static final int WHEN = 104;
    // Ширина колонки времени в строке ленты.
    private static final int TIME = 34;

    // Пока есть карточки «Скоро», лист пересобирается раз в 20 секунд,
    // чтобы отсчёты не застывали.
    private static final long REBUILD_MS = 20_000L;

    /**
     * STAMP is used for starts beyond tomorrow; TODAY gives hours and minutes for feed rows,
     * clock() and dayClock().
     */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd.MM HH:mm");
    private static final DateTimeFormatter TODAY = DateTimeFormatter.ofPattern("HH:mm");

    /**
     * Measures and wraps text, so every block height computed in init() depends on it.
     */
    private final class_327 textRenderer;

    /**
     * Left and top edge of the tab area in screen pixels.
     */
    private final int x;
    private final int y;
    /**
     * Full width, including the 2 px scrollbar strip at the right edge.
     */
    private final int width;
    /**
     * Absolute y of the lower edge, so the visible height is bottom - y.
     */
    private final int bottom;

    /** Ширина, в которой рисуются блоки листа. */
    private final int content;

    /** Кусок листа: его высота и то, как нарисовать его с заданного верха. */
    @Environment(EnvType.CLIENT)
    private record Block(int height, BiConsumer<class_332, Integer> paint) {}

    /**
     * Blocks in drawing order, top to bottom; a block's position is only the running sum of the
     * heights before it.
     */
    private final List<Block> blocks = new ArrayList<>();

    /**
     * Sum of all block heights, set by finish() and used by maxScroll().
     */
    private int total;
    /**
     * Wall-clock time of the last init(), checked by render() for the periodic rebuild.
     */
    private long builtAt;
    /**
     * Pixels scrolled from the top, kept within 0..maxScroll(). It is static, so a reopened tab
     * keeps its position until reset().
     */
    private static int scroll = 0;

    // Записи новее этой отметки — «новое»; между ними и старыми встаёт черта
    // «уже смотрел». В {@code init()} отметка берётся только раз, {@code reset()}
    // обновляет её.
    private static long divider = -1;

    /**
     * Blocks are drawn 6 px narrower than the area, which keeps them clear of the scrollbar. For
     * example, contentWidth 200 gives content 194.
     */
    public EventsTab(class_327 textRenderer, int contentX, int contentY, int contentWidth, int contentBottom) {
        this.textRenderer = textRenderer;
        this.x = contentX;
        this.y = contentY;
        this.width = contentWidth;
        this.bottom = contentBottom;
        this.content = contentWidth - 6;
    }

    /**
     * Puts the view back at the top and takes the current "seen" mark from the feed state. The
     * next init() then highlights only entries newer than that mark.
     */
    public static void reset() {
        scroll = 0;
        divider = FeedClientState.seen();
    }

    /**
     * Rebuilds the whole list from the feed state. Cards always come first, followed by a waiting
     * note, an empty note, or the day-grouped feed. Every path ends in finish(), so the scroll is
     * re-clamped even when the list shrank.
     */
    public void init() {
        blocks.clear();
        builtAt = System.currentTimeMillis();

        addSoon();

        // Лента ещё не пришла с сервера.
        if (!FeedClientState.received()) {
            note(class_2561.method_43471("galaxy.feed.waiting"));
            finish();
            return;
        }

        section(class_2561.method_43471("galaxy.soon.feed"));

        if (FeedClientState.entries().isEmpty()) {
            note(class_2561.method_43471("galaxy.feed.empty"));
            finish();
            return;
        }

        // The mark is taken only while it is still negative. Rebuilds after markRead() therefore
        // keep the divider where it was when the tab opened, and the same rows stay marked as new.
        if (divider < 0) {
            divider = FeedClientState.seen();
        }

        LocalDate today = LocalDate.now();
        LocalDate shown = null;
        boolean lined = false;
        // Черту рисуем только если новое реально есть.
        boolean fresh = false;

        // The rule goes in at most once, before the first entry that is not newer than divider,
        // and only if an unread entry came before it. With divider 1000 and times 1500, 1200, 900,
        // 800, it lands before 900. If the first entry is already old, lined becomes true with
        // fresh false, so no rule is ever drawn. A divider of 0 or below suppresses the rule
        // entirely.
        for (FeedClientState.Entry entry : FeedClientState.entries()) {
            boolean unread = entry.time() > divider;

            // Черта встаёт до заголовка дня.
            if (!unread && !lined && divider > 0) {
                if (fresh) {
                    seenRule();
                }
                lined = true;
            }
            fresh |= unread;

            // A day header is added whenever the entry's local date differs from the previous one.
            // Because shown starts as null, the first entry always gets one. A rule added in the
            // same pass sits above that header.
            LocalDate day = local(entry.time()).toLocalDate();
            if (!day.equals(shown)) {
                dayHeader(day, today);
                shown = day;
            }
            feedRow(entry, unread);
        }

        // Всё показанное считается прочитанным.
        FeedClientState.markRead();

        finish();
    }

    /**
     * Computes the height from the blocks themselves. For example, total 500 with a visible height
     * of 300 gives a maximum of 200, so a stored scroll of 250 is pulled back to 200.
     */
    private void finish() {
        // Максимум страницы — по реальной высоте листа и окна, а не по числу строк:
        // бегунок обязан кончаться на последней из них.
        int sum = 0;
        for (Block block : blocks) {
            sum += block.height();
        }
        total = sum;
        scroll = class_3532.method_15340(scroll, 0, maxScroll());
    }

    // ═══════════════════════════════════════════════════════════════
    // КАРТОЧКИ «СКОРО»
    // ═══════════════════════════════════════════════════════════════

    /**
     * Карточки ближайших и идущих событий. Попадают в {@link #blocks} как
     * обычные блоки, так что прокрутка берёт их сама.
     */
    private void addSoon() {
        // With no events, neither the section title nor the trailing spacer is added.
        List<FeedClientState.Soon> events = FeedClientState.soon();
        if (events.isEmpty()) {
            return;
        }
        section(class_2561.method_43471("galaxy.soon.title"));

        // Отсчёт — по часам сервера.
        long now = FeedClientState.serverNow();
        LocalDate today = LocalDate.now();

        for (FeedClientState.Soon event : events) {
            When when = when(event, now, today);
            boolean live = event.live();
            int colour = live ? LIVE : AHEAD;

            // Заголовок переносится по ширине правой колонки.
            class_5250 line = EventSchedule.title(event.id(), event.live(), event.item(), event.x(), event.z(),
                    event.bonus()).method_27661().method_54663(colour);
            // The title column starts 8 px of padding plus the WHEN column in from the left. With
            // content 194, the wrap width is 194 - 112 - 6 = 76 px.
            int textLeft = x + 8 + WHEN;
            List<class_5481> lines = textRenderer.method_1728(line, content - (textLeft - x) - 6);

            // A card is tall enough for at least the two time lines, 10 px each plus 8 px of
            // padding. A three-line title gives 38 px; the block adds 3 px of gap below the card.
            int height = Math.max(2, lines.size()) * 10 + 8;

            // The lambda captures when, lines and height computed now, so painting only repeats
            // the drawing at whatever top it is given.
            blocks.add(new Block(height + 3, (ctx, row) -> {
                ctx.method_25294(x, row, x + content, row + height, CARD);
                ctx.method_49601(x, row, content, height, CARD_EDGE);
                // A 2 px accent stripe on the left edge, coloured by whether the event is live.
                ctx.method_25294(x, row, x + 2, row + height, live ? ACCENT_LIVE : ACCENT_AHEAD);

                int tx = x + 8;

                if (live) {
                    // Идущее — на закрашенной плашке.
                    var chip = when.top;
                    // The chip is the label width plus 3 px of padding on each side and spans 11
                    // px vertically.
                    int cw = textRenderer.method_27525(chip) + 6;
                    ctx.method_25294(tx, row + 3, tx + cw, row + 14, 0xFF2E7D4F);
                    ctx.method_51439(textRenderer, chip, tx + 3, row + 5, 0xFFFFFFFF, false);
                } else {
                    ctx.method_51439(textRenderer, when.top.method_27661()
                            .method_27692(class_124.field_1067), tx, row + 4, 0xFFFFFFFF, false);
                }
                // The subline is passed through Labels.fit with the column width less 6 px, so it
                // stays inside the left column.
                ctx.method_51439(textRenderer, class_2561.method_43470(
                                Labels.fit(textRenderer, when.sub.getString(), WHEN - 6)),
                        tx, row + 16, MUTED, false);

                // Title lines start level with the top time line and step down by LINE each.
                int ty = row + 4;
                for (class_5481 ordered : lines) {
                    ctx.method_51430(textRenderer, ordered, textLeft, ty, colour, false);
                    ty += LINE;
                }
            }));
        }

        // Отступ от карточек до следующей секции — иначе они стоят впритык.
        blocks.add(new Block(6, (ctx, row) -> {}));
    }

    /**
     * Две строки про время в левой колонке карточки: крупная сверху и тусклая
     * подпись под ней.
     */
    @Environment(EnvType.CLIENT)
    private record When(class_2561 top, class_2561 sub) {}

    /**
     * Picks the two time lines for a card. A live event shows the "live" label over the remaining
     * time; the subline is empty once until has passed by the server clock. A "window" event shows
     * its end time if already open, otherwise its start and end times over a day label. Any other
     * event shows the start time over a countdown to it.
     */
    private static When when(FeedClientState.Soon event, long now, LocalDate today) {
        if (event.live()) {
            return new When(
                    class_2561.method_43471("galaxy.soon.live"),
                    event.until() > now
                            ? class_2561.method_43469("galaxy.soon.left", span(event.until() - now))
                            : class_2561.method_43473());
        }

        // У окна нет отсчёта: уже открытое показывает, до скольки оно длится,
        // ещё не открытое — часы начала и конца и день.
        if ("window".equals(event.state())) {
            // An open window shows its end time with "today" under it.
            if (now >= event.at()) {
                return new When(
                        class_2561.method_43469("galaxy.soon.until_short", clock(event.until())),
                        class_2561.method_43471("galaxy.soon.today"));
            }
            // The day label follows the window's local start date: today, tomorrow, or dd.MM for
            // any later day.
            LocalDate startDay = local(event.at()).toLocalDate();
            class_2561 day = startDay.equals(today)
                    ? class_2561.method_43471("galaxy.soon.today")
                    : startDay.equals(today.plusDays(1))
                            ? class_2561.method_43471("galaxy.soon.tomorrow")
                            : class_2561.method_43470(local(event.at()).format(DateTimeFormatter.ofPattern("dd.MM")));
            return new When(class_2561.method_43470(clock(event.at()) + "–" + clock(event.until())), day);
        }

        // Время старта сверху, отсчёт до него — подписью под ним.
        return new When(
                dayClock(event.at(), today),
                class_2561.method_43469("galaxy.soon.in_short", span(event.at() - now)));
    }

    // ═══════════════════════════════════════════════════════════════
    // БЛОКИ
    // ═══════════════════════════════════════════════════════════════

    private void section(class_2561 text) {
        // Upper-casing with Locale.ROOT keeps the result independent of the system locale.
        String label = text.getString().toUpperCase(Locale.ROOT);

        // A 14 px block: the bold label, then a 1 px rule from 5 px after the label to the right
        // edge.
        blocks.add(new Block(14, (ctx, row) -> {
            ctx.method_51439(textRenderer, class_2561.method_43470(label)
                    .method_27692(class_124.field_1067), x, row + 2, SECTION, false);
            int after = x + textRenderer.method_27525(
                    class_2561.method_43470(label).method_27692(class_124.field_1067)) + 5;
            ctx.method_25294(after, row + 6, x + content, row + 7, RULE);
        }));
    }

    /**
     * Names the day "today", "yesterday" or a day number with a month key. The label is
     * upper-cased and drawn as a 13 px block with a trailing rule.
     */
    private void dayHeader(LocalDate day, LocalDate today) {
        class_2561 name = day.equals(today)
                ? class_2561.method_43471("galaxy.soon.today")
                : day.equals(today.minusDays(1))
                        ? class_2561.method_43471("galaxy.feed.yesterday")
                        : class_2561.method_43469("galaxy.news.date",
                                day.getDayOfMonth(), class_2561.method_43471("galaxy.news.month." + day.getMonthValue()));
        String label = name.getString().toUpperCase(Locale.ROOT);

        blocks.add(new Block(13, (ctx, row) -> {
            ctx.method_51433(textRenderer, label, x, row + 3, LABEL, false);
            ctx.method_25294(x + textRenderer.method_1727(label) + 4, row + 7, x + content, row + 8, RULE);
        }));
    }

    /**
     * Строка «уже смотрел» — между новым и старым, только если новое есть.
     */
    private void seenRule() {
        // A 12 px block with the label centred and a 1 px line on each side, 4 px away from the
        // text.
        class_2561 label = class_2561.method_43471("galaxy.feed.seen");

        blocks.add(new Block(12, (ctx, row) -> {
            // По центру, с линиями по бокам.
            int labelWidth = textRenderer.method_27525(label);
            int center = x + (content - labelWidth) / 2;
            int line = row + 5;
            ctx.method_25294(x, line, center - 4, line + 1, 0xFF3A6A48);
            ctx.method_25294(center + labelWidth + 4, line, x + content, line + 1, 0xFF3A6A48);
            ctx.method_51439(textRenderer, label, center, row + 1, 0xFF6FA87F, false);
        }));
    }

    /**
     * One feed entry: local HH:mm at the left and the message, wrapped in its kind's colour, to
     * the right of the TIME column. Two wrapped lines give 10 * 2 + 2 = 22 px, and the unread
     * stripe stops 2 px short of that.
     */
    private void feedRow(FeedClientState.Entry entry, boolean unread) {
        FeedKind kind = FeedKind.byId(entry.kind());
        String time = local(entry.time()).format(TODAY);

        int textLeft = x + 6 + TIME;
        List<class_5481> lines = textRenderer.method_1728(body(entry).method_54663(kind.colour()),
                content - (textLeft - x));

        int height = lines.size() * LINE + 2;

        blocks.add(new Block(height, (ctx, row) -> {
            // Новое помечено чертой слева.
            if (unread) {
                ctx.method_25294(x, row, x + 2, row + height - 2, FRESH);
            }

            ctx.method_51433(textRenderer, time, x + 6, row, 0xFF8A8A92, false);
            int ty = row;
            for (class_5481 ordered : lines) {
                ctx.method_51430(textRenderer, ordered, textLeft, ty, kind.colour(), false);
                ty += LINE;
            }
        }));
    }

    /**
     * Adds one 10 px block per wrapped line, so a long note scrolls line by line.
     */
    private void note(class_2561 text) {
        for (class_5481 line : textRenderer.method_1728(text, content)) {
            blocks.add(new Block(LINE, (ctx, row) ->
                    ctx.method_51430(textRenderer, line, x, row, 0xFF8A8A92, false)));
        }
    }

    /** Длительность: минуты, часы с минутами или дни — от двух суток. */
    private static class_2561 span(long millis) {
        // Rounds up to whole minutes, with a minimum of one. For example, 90,001 ms becomes
        // (90,001 + 59,999) / 60,000 = 2 minutes, and zero or a past time shows as 1 minute. At
        // 2880 minutes (two days) or more, whole days are shown, rounded down: 4319 minutes shows
        // as 2 days. A value of 125 minutes shows as 2 h 5 m.
        long minutes = Math.max(1, (millis + 59_999) / 60_000);
        if (minutes >= 2880) {
            return class_2561.method_43469("galaxy.soon.days", minutes / 1440);
        }
        return minutes >= 60
                ? class_2561.method_43469("galaxy.exchange.order.hm", minutes / 60, minutes % 60)
                : class_2561.method_43469("galaxy.exchange.order.m", minutes);
    }

    /**
     * Converts epoch milliseconds using the system default time zone.
     */
    private static LocalDateTime local(long epochMillis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), ZoneId.systemDefault());
    }

    /** Только часы и минуты. */
    private static String clock(long epochMillis) {
        return local(epochMillis).format(TODAY);
    }

    /**
     * Сегодня — только время, завтра — «завтра в …», дальше — дата со временем.
     */
    private static class_2561 dayClock(long epochMillis, LocalDate today) {
        LocalDateTime then = local(epochMillis);
        if (then.toLocalDate().equals(today)) {
            return class_2561.method_43470(then.format(TODAY));
        }
        if (then.toLocalDate().equals(today.plusDays(1))) {
            return class_2561.method_43469("galaxy.soon.tomorrow_at", then.format(TODAY));
        }
        return class_2561.method_43470(then.format(STAMP));
    }

    /**
     * Arguments starting with "@" become translatable text under the key that follows the "@";
     * every other argument is passed in as a plain string.
     */
    private static class_5250 body(FeedClientState.Entry entry) {
        Object[] forms = new Object[entry.args().size()];
        for (int i = 0; i < forms.length; i++) {
            String arg = entry.args().get(i);
            forms[i] = arg.startsWith("@") ? class_2561.method_43471(arg.substring(1)) : arg;
        }
        return class_2561.method_43469(entry.key(), forms);
    }

    /**
     * Total block height minus the visible height, never below zero.
     */
    private int maxScroll() {
        return Math.max(0, total - (bottom - y));
    }

    /**
     * Returns false outside the tab area so the event can go elsewhere. A positive amount scrolls
     * up, by 30 px per notch.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        if (mouseX < x || mouseX > x + width || mouseY < y || mouseY > bottom) {
            return false;
        }
        scroll = class_3532.method_15340(scroll - (int) (amount * LINE * 3), 0, maxScroll());
        return true;
    }

    public void render(class_332 context) {
        // Пересборка обновляет отсчёты «через …», пока вкладка открыта.
        if (System.currentTimeMillis() - builtAt >= REBUILD_MS && !FeedClientState.soon().isEmpty()) {
            init();
        }

        // Clips drawing to the tab area until the matching pop after the loop, so partly visible
        // blocks are cut at the edges.
        context.method_44379(x, y, x + width, bottom);

        int top = y - scroll;
        for (Block block : blocks) {
            // Целиком за краем окна — и не рисуем.
            if (top + block.height() < y || top > bottom) {
                top += block.height();
                continue;
            }
            block.paint().accept(context, top);
            top += block.height();
        }

        context.method_44380();

        // The grip size is track² / (track + max), at least 8 px. For example, track 300 and max
        // 200 give a 180 px grip and 120 px of travel. Scroll 100 then puts the thumb 60 px down.
        // The bar sits in the 6 px margin to the right of content.
        int max = maxScroll();
        if (max > 0) {
            int track = bottom - y;
            int grip = Math.max(8, track * track / (track + max));
            int travel = track - grip;
            int thumb = y + travel * scroll / max;
            context.method_25294(x + width - 2, y, x + width, bottom, 0xFF2A2A32);
            context.method_25294(x + width - 2, thumb, x + width, thumb + grip, 0xFF8A8A96);
        }
    }
}
