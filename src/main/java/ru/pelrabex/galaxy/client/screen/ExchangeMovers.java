/*
 * Static helpers for the exchange screen that do no drawing. They rank rising and falling items
 * from a price board, total stock and volume, and format prices, percentages, counts and time
 * spans as text that does not depend on the locale. tooltip() puts these together with the current
 * exchange event from ExchangeClientState and the limit reset time from ExchangeMarket. Changes
 * smaller in magnitude than NOISE count as flat, both for ranking and for colour. The class keeps
 * no state of its own.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.ExchangeMarket;
import ru.pelrabex.galaxy.block.ExchangePrices;
import ru.pelrabex.galaxy.client.ExchangeClientState;
import ru.pelrabex.galaxy.net.ExchangePricesPayload;

/**
 * Выборки и подсчёты по ценам биржи — без рисования.
 */
@Environment(EnvType.CLIENT)
public final class ExchangeMovers {

    /** Цвета роста, падения и «без изменений». */
    public static final int GREEN = 0xFF77DD77;
    public static final int RED = 0xFFFF7777;
    public static final int GREY = 0xFF8A8A8A;

    /** Изменения меньше этого по модулю считаются нулём. */
    private static final double NOISE = 0.0005;

    /**
     * An item id, the item it resolves to, and its change as a fraction; percent() multiplies the
     * fraction by 100.
     */
    @Environment(EnvType.CLIENT)
    public record Mover(String id, class_1792 item, double change) {}

    private ExchangeMovers() {}

    /** Топ растущих или падающих по предметам, у которых известно изменение. */
    public static List<Mover> top(Map<String, ExchangePricesPayload.Quote> board, boolean up, int n) {
        // Skips quotes with no change, changes below NOISE, items with no trades, changes in the
        // wrong direction, and ids that resolve to class_1802.field_8162.
        List<Mover> all = new ArrayList<>();

        for (Map.Entry<String, ExchangePricesPayload.Quote> entry : board.entrySet()) {
            ExchangePricesPayload.Quote quote = entry.getValue();
            if (!quote.hasChange() || Math.abs(quote.change()) < NOISE) continue;

            // Без торгов изменение не учитываем.
            if (!traded(quote)) continue;

            // Zero changes never reach this check, because the NOISE filter has already removed
            // them.
            if (up ? quote.change() < 0 : quote.change() > 0) continue;

            class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(entry.getKey()));
            if (item == class_1802.field_8162) continue;

            all.add(new Mover(entry.getKey(), item, quote.change()));
        }

        // Sorting is ascending, so a falling list starts with the steepest drop. Changes -0.1,
        // -0.02 and -0.3 come out as -0.3, -0.1, -0.02; for a rising list the order is reversed so
        // the largest rise comes first.
        all.sort(Comparator.comparingDouble(Mover::change));
        if (up) Collections.reverse(all);

        // The first n are copied into a new list; with n or fewer movers, the full list itself is
        // returned.
        return all.size() > n ? new ArrayList<>(all.subList(0, n)) : all;
    }

    /** Был ли у товара оборот — решает {@link ExchangeMarket#traded}. */
    public static boolean traded(ExchangePricesPayload.Quote quote) {
        return ExchangeMarket.traded(quote.volume(), quote.sell());
    }

    /** Сколько товара всего на складе биржи. */
    public static long goods(Map<String, ExchangePricesPayload.Quote> board) {
        // Sums stock across every quote into a long.
        long total = 0;
        for (ExchangePricesPayload.Quote quote : board.values()) total += quote.stock();
        return total;
    }

    /** Суммарный оборот по всем товарам. */
    public static long volume(Map<String, ExchangePricesPayload.Quote> board) {
        long total = 0;
        for (ExchangePricesPayload.Quote quote : board.values()) total += quote.volume();
        return total;
    }

    /** Изменение в процентах со знаком. */
    public static String percent(double change) {
        // Зажимаем до ±9999%, чтобы надпись не разрасталась.
        double shown = Math.max(-9999, Math.min(9999, change * 100));
        // Magnitudes of 10 or more get no decimals, smaller ones get one. For example, 0.1234
        // becomes "+12%", 0.0456 becomes "+4.6%", and -200 is clamped to "-9999%".
        String format = Math.abs(shown) >= 10 ? "%+.0f%%" : "%+.1f%%";
        return String.format(Locale.ROOT, format, shown);
    }

    /** {@link #GREEN}/{@link #RED}/{@link #GREY} по изменению. */
    public static int colour(double change) {
        // Uses the same NOISE threshold as top(), so any change that top() would skip as noise is
        // coloured grey.
        return change > NOISE ? GREEN : change < -NOISE ? RED : GREY;
    }

    /** Цена: от 100 — с одним знаком, меньше единицы — с четырьмя, иначе с двумя. */
    public static String money(double value) {
        // For example, 150.25 becomes "150.3", 5.5 becomes "5.50", and 0.12345 becomes "0.1235".
        if (value >= 100) return String.format(Locale.ROOT, "%.1f", value);
        return String.format(Locale.ROOT, value < 1 ? "%.4f" : "%.2f", value);
    }

    /** То же, но короче: от 10 000 — в тысячах, от 100 — целым. */
    public static String shortMoney(double value) {
        // For example, 12,345 becomes "12.3k", 250.4 becomes "250", and 0.1234 becomes "0.123".
        if (value >= 10_000) return String.format(Locale.ROOT, "%.1fk", value / 1000);
        if (value >= 100) return String.format(Locale.ROOT, "%.0f", value);
        return String.format(Locale.ROOT, value < 1 ? "%.3f" : "%.2f", value);
    }

    /** Сколько всего, короче: {@code 12.4k}. */
    public static String compact(long value) {
        // For example, 12,400 becomes "12.4k" and 9,999 stays "9999".
        return value >= 10_000 ? String.format(Locale.ROOT, "%.1fk", value / 1000.0) : String.valueOf(value);
    }

    /** Подпись предмета — и в списках, и в подсказке ячейки. */
    public static String name(class_1792 item) {
        // Resolves the item's translation key to a plain string in the client's current language.
        return class_2561.method_43471(item.method_7876()).getString();
    }

    /** Мельче часа — в минутах, дальше — в часах. */
    public static class_2561 span(int minutes) {
        // Hours are whole and rounded down: 150 minutes shows as 2 hours.
        return minutes < 60
                ? class_2561.method_43469("galaxy.exchange.span.minutes", minutes)
                : class_2561.method_43469("galaxy.exchange.span.hours", minutes / 60);
    }

    /**
     * Подсказка над ячейкой: цены, изменение, оборот, склад и лимит.
     */
    public static List<class_2561> tooltip(class_1792 item, ExchangePricesPayload.Quote quote) {
        // Lines are added in a fixed order: the name, then an event note if it applies, the sell
        // and buy prices, the change with its range or a no-history note, volume, stock, limit
        // lines, and an empty-stock warning.
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43470(name(item))
                .method_27695(class_124.field_1068, class_124.field_1067));

        // Идёт событие по этому предмету — говорим об этом.
        ExchangePricesPayload.Event event = ExchangeClientState.event();
        // The event applies only while it is active and its item id matches this item's registry
        // id as a string.
        if (event.active() && class_7923.field_41178.method_10221(item).toString().equals(event.itemId())) {
            lines.add(class_2561.method_43469("galaxy.exchange.tip.event", money(event.mineLeft()))
                    .method_27692(class_124.field_1065));
        }

        lines.add(class_2561.method_43469("galaxy.exchange.tip.sell", money(quote.sell()))
                .method_27692(class_124.field_1060));
        lines.add(class_2561.method_43469("galaxy.exchange.tip.buy", money(quote.buy()))
                .method_27692(class_124.field_1065));

        if (quote.hasChange()) {
            // The change line's colour uses the same NOISE threshold as colour().
            lines.add(class_2561.method_43469("galaxy.exchange.tip.change", span(quote.minutes()), percent(quote.change()))
                    .method_27692(quote.change() > NOISE ? class_124.field_1060
                            : quote.change() < -NOISE ? class_124.field_1061 : class_124.field_1080));
            lines.add(class_2561.method_43469("galaxy.exchange.tip.range", money(quote.high()), money(quote.low()))
                    .method_27692(class_124.field_1080));
        } else {
            lines.add(class_2561.method_43471("galaxy.exchange.tip.no_history")
                    .method_27692(class_124.field_1063));
        }

        lines.add(class_2561.method_43469("galaxy.exchange.tip.volume", quote.sold24(), quote.bought24())
                .method_27692(class_124.field_1080));
        lines.add(class_2561.method_43469("galaxy.exchange.tip.stock", quote.stock(), quote.saturation())
                .method_27692(class_124.field_1080));

        // Limit lines appear only for a positive limit. The remaining amount is shown as at least
        // 0, and the line changes colour once nothing is left.
        if (quote.limit() > 0) {
            lines.add(class_2561.method_43469("galaxy.exchange.tip.limit", quote.limit(), Math.max(0, quote.left()),
                            ExchangeMarket.limitResetIn(System.currentTimeMillis()))
                    .method_27692(quote.left() == 0 ? class_124.field_1061 : class_124.field_1063));

            // Лимит может считаться по другому предмету — тогда называем его.
            class_1792 limitItem = ExchangePrices.allowanceRoot(item);
            if (limitItem != item) {
                lines.add(class_2561.method_43469("galaxy.exchange.tip.limit_shared",
                        class_2561.method_43471(limitItem.method_7876()))
                        .method_27692(class_124.field_1063));
            } else if (ExchangePrices.sharedRoot(item)) {
                lines.add(class_2561.method_43471("galaxy.exchange.tip.limit_root")
                        .method_27692(class_124.field_1063));
            }
        }

        // Склад пуст.
        if (quote.stock() == 0) {
            lines.add(class_2561.method_43471("galaxy.exchange.tip.empty")
                    .method_27692(class_124.field_1061));
        }

        return lines;
    }
}
