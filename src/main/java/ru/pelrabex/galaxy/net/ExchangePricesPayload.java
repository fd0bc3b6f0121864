/*
 * Carries the exchange board: quotes per item, the current market event, basket multipliers, a
 * feed of recent deals and the fee. The hand-written CODEC writes partial, lines, event, baskets,
 * trades and fee, and the reader takes them in exactly that order, so a change must be made in
 * both lambdas. Each count read from the wire is checked against SANITY before a list is
 * allocated. The nested Quote, Event, Deal and Line records hold the data, and decode() and
 * basket() turn it into lookups for callers.
 */
package ru.pelrabex.galaxy.net;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Цены биржи: котировки, событие рынка, множители корзин, лента сделок и
 * комиссия.
 *
 * @param lines   котировки по id предмета; при {@code partial} история
 *                котировок не пишется
 * @param event   событие рынка; {@code null} пишется как {@link Event#NONE}
 * @param baskets множители цен корзин по порядковому номеру
 * @param trades  лента сделок
 * @param fee     доля комиссии
 * @param partial {@code true} — точки истории в пакет не вошли
 */
public record ExchangePricesPayload(List<Line> lines, Event event,
                                    List<Double> baskets,
                                    List<Deal> trades, double fee,
                                    boolean partial)
        implements class_8710 {

    public static final class_8710.class_9154<ExchangePricesPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("galaxy-mod",
                            "exchange_prices"));

    /** Потолок счётчиков при чтении пакета. */
    private static final int SANITY = 4096;

    public static final class_9139<class_9129,
            ExchangePricesPayload> CODEC = class_9139.method_56438(
            (p, buf) -> {
                // partial is written first because the writer uses it to decide whether history
                // points follow. The points count is always written, so the reader handles both
                // forms the same way.
                buf.method_52964(p.partial);
                // Each line is written as id, sell, buy, then seven ints from stock to bought24,
                // then the history count and its points.
                buf.method_10804(p.lines.size());
                for (Line line : p.lines) {
                    Quote q = line.quote();
                    buf.method_10814(line.id());
                    buf.method_52940(q.sell());
                    buf.method_52940(q.buy());
                    buf.method_10804(q.stock());
                    buf.method_10804(q.limit());
                    buf.method_10804(q.left());
                    buf.method_10804(q.saturation());
                    buf.method_10804(q.trend());
                    buf.method_10804(q.sold24());
                    buf.method_10804(q.bought24());
                    // При partial история не пишется
                    List<Double> history = p.partial ? List.of() : q.history();
                    buf.method_10804(history.size());
                    // Narrowing to float loses precision: a point of 0.1 comes back as
                    // 0.10000000149011612 after the reader widens it to double.
                    for (double v : history) {
                        // Точки истории пишутся как float
                        buf.method_52941((float) v);
                    }
                }
                // A null event is written as Event.NONE, so a decoded payload never has a null
                // event, and active() is false for it.
                Event event = p.event() == null ? Event.NONE : p.event();
                buf.method_10814(event.itemId());
                buf.method_52940(event.bonus());
                buf.method_52940(event.poolLeft());
                // endsAt and nextAt are longs, read back with readLong, and they sit between the
                // doubles poolLeft and mineLeft. All six event fields must stay in this order.
                buf.method_52974(event.endsAt());
                buf.method_52940(event.mineLeft());
                buf.method_52974(event.nextAt());
                // Null baskets or trades are written as empty lists. A decoded payload therefore
                // always holds non-null lists, even though the record accepts null when built
                // locally.
                List<Double> baskets = p.baskets() == null ? List.of()
                        : p.baskets();
                buf.method_10804(baskets.size());
                for (double b : baskets) {
                    buf.method_52940(b);
                }
                List<Deal> trades = p.trades() == null ? List.of()
                        : p.trades();
                buf.method_10804(trades.size());
                for (Deal d : trades) {
                    buf.method_10814(d.id());
                    buf.method_52964(d.sold());
                    buf.method_10804(d.count());
                    buf.method_52940(d.price());
                    buf.method_10791(d.agoMs());
                }
                buf.method_52940(p.fee());
            },
            buf -> {
                boolean partial = buf.readBoolean();
                int count = buf.method_10816();
                // A count below zero or above 4096 throws here, before the ArrayList is sized from
                // it.
                if (count < 0 || count > SANITY) {
                    throw new DecoderException(
                            "Доска биржи: " + count + " строк");
                }
                List<Line> lines = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    String id = buf.method_19772();
                    double sell = buf.readDouble();
                    double buy = buf.readDouble();
                    int stock = buf.method_10816();
                    int limit = buf.method_10816();
                    int left = buf.method_10816();
                    int saturation = buf.method_10816();
                    int trend = buf.method_10816();
                    int sold24 = buf.method_10816();
                    int bought24 = buf.method_10816();
                    int points = buf.method_10816();
                    // The history count is checked for each line on its own. A full board can
                    // therefore hold 4096 lines of 4096 points, 16,777,216 floats in all.
                    if (points < 0 || points > SANITY) {
                        throw new DecoderException(
                                "Доска биржи: " + points
                                        + " засечек у " + id);
                    }
                    List<Double> history = new ArrayList<>(points);
                    for (int j = 0; j < points; j++) {
                        // Each float is widened back to double. The result is the float-rounded
                        // value, not the writer's original double.
                        history.add((double) buf.readFloat());
                    }
                    lines.add(new Line(id, new Quote(sell, buy, stock, limit,
                            left, saturation, trend, sold24, bought24,
                            history)));
                }
                // Arguments are read left to right, matching the writer: itemId, bonus, poolLeft,
                // endsAt, mineLeft, nextAt. An empty itemId decodes to an inactive event that
                // equals NONE by record equality but is a different object.
                Event event = new Event(buf.method_19772(), buf.readDouble(),
                        buf.readDouble(), buf.readLong(), buf.readDouble(),
                        buf.readLong());
                int basketCount = buf.method_10816();
                if (basketCount < 0 || basketCount > SANITY) {
                    throw new DecoderException(
                            "Доска биржи: " + basketCount + " корзин");
                }
                List<Double> baskets = new ArrayList<>(basketCount);
                for (int i = 0; i < basketCount; i++) {
                    baskets.add(buf.readDouble());
                }
                int tradeCount = buf.method_10816();
                if (tradeCount < 0 || tradeCount > SANITY) {
                    throw new DecoderException(
                            "Доска биржи: " + tradeCount + " сделок в ленте");
                }
                List<Deal> trades = new ArrayList<>(tradeCount);
                for (int i = 0; i < tradeCount; i++) {
                    // Constructor arguments are evaluated left to right, which keeps id, sold,
                    // count, price and agoMs in the writer's order.
                    trades.add(new Deal(buf.method_19772(), buf.readBoolean(),
                            buf.method_10816(), buf.readDouble(),
                            buf.method_10792()));
                }
                double fee = buf.readDouble();
                return new ExchangePricesPayload(lines, event, baskets, trades,
                        fee, partial);
            });

    /** Множитель корзины; без списка или вне его — 1. */
    public double basket(int ordinal) {
        // The index is the basket's ordinal. For example, with baskets [1.2, 0.8], basket(1) is
        // 0.8, while basket(2) and basket(-1) are both 1.0.
        return baskets == null || ordinal < 0 || ordinal >= baskets.size()
                ? 1.0 : baskets.get(ordinal);
    }

    /**
     * Builds an id-to-quote map in board order. If an id appears twice, the later quote wins but
     * keeps the first one's position. It iterates lines directly, so lines must be non-null,
     * unlike baskets and trades.
     */
    public Map<String, Quote> decode() {
        Map<String, Quote> out = new LinkedHashMap<>();
        for (Line line : lines) {
            out.put(line.id(), line.quote());
        }
        return out;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /** Сделка в ленте. */
    public record Deal(String id, boolean sold, int count,
                       double price, long agoMs) {
    }

    /** Событие рынка; {@link #NONE} — события нет. */
    public record Event(String itemId, double bonus, double poolLeft,
                        long endsAt, double mineLeft, long nextAt) {

        /**
         * This is what the writer sends for a null event. Its bonus is 1 rather than 0, and its
         * empty itemId is the only thing active() looks at.
         */
        public static final Event NONE = new Event("", 1, 0, 0, 0, 0);

        public boolean active() {
            // Returns true for any non-empty itemId; the other fields are not consulted.
            return !itemId.isEmpty();
        }
    }

    /** Котировка одного товара на бирже. */
    public record Quote(double sell, double buy, int stock, int limit, int left,
                        int saturation, int trend, int sold24, int bought24,
                        List<Double> history) {
        /** Есть с чем сравнить: не меньше двух засечек и первая больше нуля. */
        public boolean hasChange() {
            // Requiring a positive first point keeps change() from dividing by zero or by a
            // negative base. A partial board has empty histories, so this is false for all of its
            // quotes.
            return history.size() >= 2 && history.get(0) > 0;
        }

        /** Доля изменения относительно первой засечки; без неё — ноль. */
        public double change() {
            // Example: a first point of 100 with sell at 110 gives 110 / 100 - 1 = 0.1, and sell
            // at 90 gives -0.1. The comparison uses sell, not the last history point.
            return hasChange() ? sell / history.get(0) - 1.0 : 0.0;
        }

        /** Покрытие истории в минутах: 15 за засечку. */
        public int minutes() {
            // A single point spans no time, so the count is reduced by one and floored at 0. Five
            // points give 60 minutes, and one or zero points give 0.
            return Math.max(0, history.size() - 1) * 15;
        }

        /** Максимум/минимум по текущей цене продажи и истории. */
        public double high() {
            // Starting from sell means an empty history returns sell itself. For example, sell 10
            // with history [8, 12] gives high 12 and low 8.
            double out = sell;
            for (double v : history) {
                out = Math.max(out, v);
            }
            return out;
        }

        public double low() {
            // Walks the history the same way as high(), using min, so with an empty history both
            // methods return sell.
            double out = sell;
            for (double v : history) {
                out = Math.min(out, v);
            }
            return out;
        }

        /** Оборот за 24 ч: продано и куплено. */
        public int volume() {
            // For example, 30 sold and 12 bought give 42. The int sum wraps negative if both
            // counts are near Integer.MAX_VALUE.
            return sold24 + bought24;
        }
    }

    /** Строка каталога: id предмета и его котировка. */
    public record Line(String id, Quote quote) {
    }
}
