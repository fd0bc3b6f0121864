/*
 * Keeps the server-side exchange state as saved data: per-item stock and price multiplier, sector
 * basket multipliers, quarter-hour price history and turnover, a weekly sales tally, a
 * recent-trade feed and a timed city buy-up event. buy and sell first quote the whole deal through
 * the private Walk simulation, then update stock, turnover, money and feed, and move the real
 * multiplier and basket. The periodic work (deficit, demand, supply, basket recovery, window
 * rollover) runs only from refreshTrend, which tick and wire call and which does at most one pass
 * per 15 minutes; tickEvent starts and ends events. method_75 writes everything to NBT and fromNbt
 * reads it back with clamping, then runs rebase migrations for older revisions.
 */
package ru.pelrabex.galaxy.block;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.ToDoubleFunction;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_18;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2489;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_4284;
import net.minecraft.class_5250;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.feed.FeedKind;
import ru.pelrabex.galaxy.feed.ServerFeed;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.net.ExchangePricesPayload;

/**
 * Состояние биржи — живет на сервере.
 *
 * <p>У каждого предмета свой запас и свой множитель цены; первичное сырье
 * дополнительно сдвигается ценовой корзиной своего сектора. Здесь же оборот,
 * лента сделок и событие, когда город скупает один предмет с надбавкой.</p>
 */
public class ExchangeMarket extends class_18 {
    /**
     * Name the state is stored under; get passes it together with TYPE.
     */
    private static final String KEY = "galaxy_exchange";

    /**
     * Bundles the empty constructor, used when nothing is saved yet, with fromNbt for loading; get
     * hands both to the server's saved-data storage.
     */
    private static final class_18.class_8645<ExchangeMarket> TYPE =
            new class_18.class_8645<>(ExchangeMarket::new, ExchangeMarket::fromNbt,
                    class_4284.field_45077);

    /** Запас на бирже по каждому предмету. */
    private final Map<class_1792, Integer> stock = new LinkedHashMap<>();

    /** Множитель к базовой цене; 1.0 — ровно базовая цена. */
    private final Map<class_1792, Double> mult = new LinkedHashMap<>();

    /** Множитель ценовой корзины сектора — действует на все первичное сырье сектора. */
    private final Map<ExchangePrices.Basket, Double> baskets = new EnumMap<>(ExchangePrices.Basket.class);

    /** Предмет текущего события; пусто — события нет. */
    private String eventItem = "";
    /** Чем закупали в прошлый раз — чтобы не повторялось подряд. */
    private String lastEventItem = "";
    /**
     * Epoch millis when the running event closes; endEvent sets it back to zero.
     */
    private long eventEndsAt;
    /** Когда назначено следующее событие — сохраняется, чтобы пережить рестарт. */
    private long nextEventAt;
    /**
     * Money left for premiums: set to EVENT_POOL on start, reduced by eventPremium, and tickEvent
     * ends the event once it drops below 0.01.
     */
    private double eventPool;
    /** Сколько уже выплачено надбавкой — для итога. */
    private double eventPaid;
    /**
     * Pieces sold with a premium in the current event; reported by endEvent.
     */
    private int eventSold;
    /**
     * Premium paid to each player in the current event; its size becomes the player count in the
     * result, and eventMineLeft subtracts each entry from the per-player cap.
     */
    private final Map<UUID, Double> eventTaken = new HashMap<>();

    /** Цена, с которой считается тренд — обновляется раз в {@link #TREND_MS}. */
    private final Map<class_1792, Double> trendMark = new LinkedHashMap<>();

    /** Цена каждые {@link #TREND_MS}, не больше {@link #HISTORY} точек — для графика. */
    private final Map<class_1792, ArrayDeque<Double>> history = new LinkedHashMap<>();

    /**
     * Сколько продано и куплено за каждое закрытое окно {@link #TREND_MS};
     * текущее окно копится в {@link #bucket}.
     */
    private final Map<class_1792, ArrayDeque<int[]>> turnover = new LinkedHashMap<>();
    /**
     * Open window per item as [sold, bought]; refreshTrend removes it and appends it to turnover
     * as a closed window.
     */
    private final Map<class_1792, int[]> bucket = new LinkedHashMap<>();

    /** Потоки денег через рынок. */
    public enum Flow {
        /**
         * Each id doubles as the NBT key of that flow's list, and the ordinal indexes moneyBucket
         * and every closed window.
         */
        PAID("paid"),
        SPENT("spent"),
        EVENT("event"),
        OTHER("other");

        private final String id;
        Flow(String id) { this.id = id; }
        public String id() { return id; }
    }

    /**
     * Money of the open window indexed by Flow ordinal; refreshTrend copies it into moneyTurnover,
     * which keeps at most TURNOVER closed windows.
     */
    private final double[] moneyBucket = new double[Flow.values().length];
    private final ArrayDeque<double[]> moneyTurnover = new ArrayDeque<>();

    /** Результат последнего события. */
    private String doneItem = "";
    /**
     * These done fields hold a copy of the last finished event, filled by endEvent and read by
     * lastEvent.
     */
    private int doneSold;
    private double donePaid;
    private int donePlayers;
    private long doneEndedAt;

    /** Сколько продано по дням недели: слот — номер дня от эпохи по модулю 7. */
    private final Map<class_1792, int[]> soldWeek = new LinkedHashMap<>();
    /**
     * Epoch day soldWeek was last rolled to; -1 means never, which makes rollWeek clear every
     * slot.
     */
    private long weekDay = -1;

    /** Дробная часть поставки города, которая еще не набралась на целую штуку. */
    private final Map<class_1792, Double> supplyCarry = new LinkedHashMap<>();

    /** Дробная часть сырья изделия, еще не отделенная целой штукой. */
    private final Map<class_1792, Double> partCarry = new LinkedHashMap<>();

    /** Когда тренд последний раз обновлялся. */
    private long trendAt;

    /**
     * 15 minutes = 900,000 ms: the gap between passes of refreshTrend, history points and turnover
     * windows.
     */
    private static final long TREND_MS = 15 * 60 * 1000L;

    /**
     * 97 points at 15 minutes span 96 intervals, so once full the oldest point used by change24 is
     * 24 hours old.
     */
    public static final int HISTORY = 97;
    /** Последние 24 часа окнами по четверть часа. */
    public static final int TURNOVER = 96;

    /** Торговля заметна: либо по количеству, либо по сумме. */
    public static boolean traded(int pieces, double price) {
        // Example: 10 pieces at 0.05 make 0.5 and fail both tests; 10 pieces at 0.2 make 2.0 and
        // pass on money.
        return pieces >= TRADED_PIECES || pieces * price >= TRADED_MONEY;
    }

    /**
     * Sell-only items start with no stock, the rest at saturation, every multiplier at 1. trendAt
     * is set now, but since trendMark starts empty the first refreshTrend still runs at once.
     */
    private ExchangeMarket() {
        for (class_1792 item : ExchangePrices.items()) {
            stock.put(item, ExchangePrices.sellOnly(item) ? 0 : ExchangePrices.saturation(item));
            mult.put(item, 1d);
        }
        trendAt = System.currentTimeMillis();
    }

    /**
     * Returns the instance kept by the server's saved-data storage under KEY, creating it through
     * TYPE when absent, so all callers share one market.
     */
    public static ExchangeMarket get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE, KEY);
    }

    /** Наценка покупки над продажей. */
    public static final double SPREAD = 1.1;
    /** На эту долю сдвигается цена одной проданной или купленной штукой. */
    public static final double STEP = 0.001;
    /**
     * deficit raises a low multiplier by DEFICIT^(frac * DEFICIT_SCALE); at total shortage, frac
     * 1, that is 1.00001^400 ≈ 1.004 per pass, well under MAX_DRIFT.
     */
    public static final double DEFICIT = 1.00001;
    public static final double DEFICIT_SCALE = 400.0;
    public static final double DEFICIT_MAX_MULT = 1.0;
    /** С такой доли от насыщения дефицит уже не наступает. */
    public static final double DEFICIT_FULL = 0.95;
    /** За один проход дефицит поднимает цену самое большее в столько раз. */
    public static final double MAX_DRIFT = 1.01;
    /**
     * Bounds for every stored multiplier (drift, setMultiplier, rebase, load) and, times base, for
     * each part's price inside Walk.
     */
    public static final double MIN_MULT = 0.125;
    public static final double MAX_MULT = 10000.0;

    /** Доля излишка сверх насыщения, которая съедается потреблением за проход. */
    public static final double DEMAND = 0.005;
    /** Потолок потребления за проход как доля насыщения. */
    public static final double DEMAND_CAP = 0.005;

    /**
     * Scales basketPull: the larger it is, the harder a sector price change pulls the basket.
     */
    public static final double BASKET_SHARE = 0.35;
    /** Корзина возвращается к единице: показатель степени за проход — 1 минус это. */
    public static final double BASKET_RECOVERY = 0.02;
    /**
     * With MAX_BASKET at 1.0 a basket can only discount its sector, never inflate it.
     */
    public static final double MIN_BASKET = 0.5;
    public static final double MAX_BASKET = 1.0;

    /** Во сколько раз событие поднимает выплату: сверх рыночной — еще (EVENT_BONUS - 1) от нее. */
    public static final double EVENT_BONUS = 2.0;
    /** Сколько денег город выделяет на событие. */
    public static final double EVENT_POOL = 500.0;
    /**
     * Event length; startEvent turns 2 hours into 7,200,000 ms.
     */
    public static final int EVENT_HOURS = 2;
    /** Доля пула, которую может забрать один игрок. */
    public static final double EVENT_PLAYER_SHARE = 0.4;
    /**
     * eventCandidates wants at least 30 sold in a day, or 90 in a week, and a base price between
     * 0.4 and 3.0.
     */
    public static final int EVENT_MIN_SOLD = 30;
    public static final double EVENT_MIN_BASE = 0.4;
    public static final double EVENT_MAX_BASE = 3.0;
    /** Событие начинается в этом окне часов по времени сервера. */
    private static final int EVENT_FROM_HOUR = 12;
    /**
     * scheduleNext draws a start minute from 12:00 to 21:59 in the server's default time zone.
     */
    private static final int EVENT_TO_HOUR = 22;

    /**
     * Thresholds for traded: at least 16 pieces or at least 1.0 in money.
     */
    public static final int TRADED_PIECES = 16;
    public static final double TRADED_MONEY = 1.0;

    /**
     * Items never put in the map count as zero stock.
     */
    public int stock(class_1792 item) {
        return stock.getOrDefault(item, 0);
    }

    /**
     * Items without a stored multiplier are priced at base.
     */
    private double mult(class_1792 item) {
        return mult.getOrDefault(item, 1d);
    }

    /** Текущая цена продажи за одну штуку. */
    public double sellPrice(class_1792 item) {
        // A derived item's price comes from its recipe: ExchangePrices.value prices each part
        // through this same method, so parts carry their own multiplier and basket. A primary item
        // is base × mult × basket, e.g. 2 × 0.8 × 0.9 = 1.44.
        var derived = ExchangePrices.derived(item);
        if (derived != null) {
            // Цена изделия считается по сырью.
            return ExchangePrices.value(derived, this::sellPrice);
        }
        // Корзину носят только первичные позиции: у изделия она уже в цене сырья.
        return ExchangePrices.base(item) * mult(item) * basket(item);
    }

    /**
     * Items without a sector, and sectors not yet in the map, use 1.
     */
    private double basket(class_1792 item) {
        var b = ExchangePrices.basket(item);
        return b == null ? 1d : baskets.getOrDefault(b, 1d);
    }

    public double basketMultiplier(ExchangePrices.Basket basket) {
        return baskets.getOrDefault(basket, 1d);
    }

    /** Поставить множитель корзины напрямую, в пределах {@link #MIN_BASKET}..{@link #MAX_BASKET}. */
    public void setBasket(ExchangePrices.Basket basket, double multiplier) {
        // Example: 1.3 is stored as 1.0 and 0.2 as 0.5.
        baskets.put(basket, Math.max(MIN_BASKET, Math.min(MAX_BASKET, multiplier)));
        this.method_80();
    }

    /** Цена покупки — дороже продажи на {@link #SPREAD}. */
    public double buyPrice(class_1792 item) {
        // Example: sell price 1.44 gives buy price 1.584.
        return sellPrice(item) * SPREAD;
    }

    /** Текущий курс — то же, что {@link #sellPrice}. */
    public double currentPrice(class_1792 item) {
        return sellPrice(item);
    }

    /** Сколько реально удастся купить. */
    public int buyable(class_1792 item, int want) {
        // Sell-only items are never buyable whatever the stock; otherwise the request is clamped
        // to 0..stock, so a negative want gives 0.
        if (ExchangePrices.sellOnly(item)) {
            return 0;
        }
        return Math.max(0, Math.min(want, stock(item)));
    }

    /** Множитель цены от одной проданной штуки. */
    private static double step() {
        // 0.999: each sold piece multiplies the price by it and each bought piece divides by it,
        // about ×1.001001.
        return 1 - STEP;
    }

    /**
     * Сумма за {@code count} штук с учетом того, как цена сырья и корзин
     * сдвигается после каждой штуки. {@code up} — покупка, иначе продажа.
     */
    private static double run(class_1792 item, int count, boolean up, ToDoubleFunction<class_1792> price,
            ToDoubleFunction<ExchangePrices.Basket> basket) {
        // Returns the summed price of count units with prices stepping unit by unit, without
        // touching market state; zero or negative counts cost nothing.
        if (count <= 0) {
            return 0;
        }
        var derived = ExchangePrices.derived(item);
        // A primary item becomes a one-part recipe of itself at ratio 1, so the same loop prices
        // both kinds.
        List<ExchangePrices.Part> parts = derived == null
                ? List.of(new ExchangePrices.Part(item, 1.0))
                : derived.parts();
        double smelts = derived == null ? 0 : derived.smelts();
        // A fresh Walk starts from the current prices given by price and basket; buy and sell
        // apply the real move only after quoting.
        var walk = new Walk(parts, smelts > 0, up, price, basket);
        double total = 0;
        // The walk steps before each unit is priced, so even the first unit moves: selling one
        // piece at 1.0 gives 0.999, buying gives 1.001001 before the spread.
        for (int unit = 0; unit < count; unit++) {
            walk.next();
            double sum = 0;
            for (var part : parts) {
                sum += part.ratio() * walk.price(part.item());
            }
            // Fuel is added only for recipes with smelts, and only when both fuel prices are
            // positive in the walk.
            if (smelts > 0) {
                // Топливо на переплавку — по более дешевому из угля и древесного угля.
                double coal = walk.price(class_1802.field_8713);
                double charcoal = 1.0780141843971631 * walk.price(class_1802.field_8583);
                if (coal > 0 && charcoal > 0) {
                    sum += smelts * 0.125 * Math.min(coal, charcoal);
                }
            }
            total += sum;
        }
        // The recipe discount scales the whole derived total; primary items keep the raw sum.
        return derived == null ? total : total * derived.discount();
    }

    /**
     * Пошаговый проход по сырью: у каждой позиции свой накопленный множитель,
     * а корзины секторов пересчитываются по суммарному сдвигу своих позиций.
     */
    private static final class Walk {

        /**
         * One raw material in the walk: its start price, per-unit rate, sector, and its price
         * without the basket (own) with the same bounds drift would apply.
         */
        private static final class Line {
            final double start;
            final double rate;
            final ExchangePrices.Basket sector;
            final double own;
            final double low;
            final double high;
            /**
             * Product of rate over all units stepped so far.
             */
            double factor = 1;

            Line(double start, double rate, ExchangePrices.Basket sector,
                 double own, double low, double high) {
                this.start = start;
                this.rate = rate;
                this.sector = sector;
                this.own = own;
                this.low = low;
                this.high = high;
            }

            /**
             * Price net of basket after factor f, clamped like a multiplier; lines that do not
             * move their basket have own, low and high at 0, so this returns 0.
             */
            double held(double f) {
                return Math.max(low, Math.min(high, own * f));
            }
        }

        /**
         * Basket value at the walk's start and as recomputed after the latest unit.
         */
        private static final class Sector {
            final double start;
            double now;

            Sector(double start) {
                this.start = start;
                this.now = start;
            }
        }

        private final Map<class_1792, Line> lines = new LinkedHashMap<>();
        private final Map<ExchangePrices.Basket, Sector> sectors =
                new EnumMap<>(ExchangePrices.Basket.class);

        Walk(List<ExchangePrices.Part> parts, boolean fuel, boolean up,
             ToDoubleFunction<class_1792> price,
             ToDoubleFunction<ExchangePrices.Basket> head) {
            // Selling steps every part down by 0.999 per unit, buying up by 1/0.999.
            var rate = up ? 1 / step() : step();

            // Одно и то же сырье может встречаться несколько раз — доли складываются.
            var shares = new LinkedHashMap<class_1792, Double>();
            for (var p : parts) {
                shares.merge(p.item(), p.ratio(), Double::sum);
                var iBasket = ExchangePrices.basket(p.item());
                // Each sector is created once, its start read from the head function, i.e. the
                // current basket multiplier.
                if (iBasket != null && !sectors.containsKey(iBasket)) {
                    sectors.put(iBasket, new Sector(head.applyAsDouble(iBasket)));
                }
            }
            // Fuel gets share 0: its rate is 0.999^0 = 1, so its price stays put and it never
            // pulls a basket, yet price() can find it for the fuel cost.
            if (fuel) {
                shares.putIfAbsent(class_1802.field_8713, 0d);
                shares.putIfAbsent(class_1802.field_8583, 0d);
            }

            for (var entry : shares.entrySet()) {
                var item = entry.getKey();
                var start = price.applyAsDouble(item);
                var sector = ExchangePrices.basket(item);
                var s = sector == null ? null : sectors.get(sector);
                var base = ExchangePrices.base(item);

                // Двигает корзину только позиция с долей, сектором и положительной базой.
                var respects = entry.getValue() > 0
                        && s != null
                        && s.start > 0
                        && base > 0;

                // Rate is step^share, e.g. share 3 while selling gives 0.999^3 ≈ 0.997003 per
                // unit; own is the start price divided by the sector start, i.e. the price without
                // the basket.
                lines.put(item, new Line(
                        start,
                        Math.pow(rate, entry.getValue()),
                        s == null ? null : sector,
                        respects ? start / s.start : 0,
                        respects ? base * MIN_MULT : 0,
                        respects ? base * MAX_MULT : 0
                ));
            }
        }

        /**
         * Advances one unit: multiplies every line's factor, then recomputes each sector basket.
         */
        void next() {
            for (var l : lines.values()) {
                l.factor *= l.rate;
            }

            // Сдвиг корзины суммируется по позициям и берется от стартовой точки.
            for (var iterator = sectors.entrySet().iterator(); iterator.hasNext(); ) {
                var e = iterator.next();
                double sum = 0;
                for (var l : lines.values()) {
                    // Only lines that move their basket count; each adds the money change of its
                    // clamped price since the start, the same pull move passes for real trades.
                    if (l.sector == e.getKey() && l.own > 0) {
                        sum += l.held(l.factor) - l.held(1);
                    }
                }
                var s = e.getValue();
                // Recomputed from the start point with the total pull each unit, not compounded on
                // the previous unit's value.
                s.now = basketAfter(e.getKey(), s.start, sum);
            }
        }

        /**
         * Items outside the walk price at 0, which also switches off the fuel cost.
         */
        double price(class_1792 item) {
            var l = lines.get(item);
            if (l == null) return 0;
            var price = l.start * l.factor;
            var s = l.sector == null ? null : sectors.get(l.sector);
            // Rescales by the basket's change since the start; the start > 0 check avoids dividing
            // by zero.
            return s != null && s.start > 0 ? price * s.now / s.start : price;
        }
    }

    /**
     * Static so a caller can price a sale from any price and basket source, not only this market.
     */
    public static double sellTotal(class_1792 item, int count, ToDoubleFunction<class_1792> price,
            ToDoubleFunction<ExchangePrices.Basket> basket) {
        return run(item, count, false, price, basket);
    }

    public static double buyTotal(class_1792 item, int count, ToDoubleFunction<class_1792> price,
            ToDoubleFunction<ExchangePrices.Basket> basket) {
        // The spread is applied once to the whole walk sum.
        return SPREAD * run(item, count, true, price, basket);
    }

    /**
     * Clamped to buyable first, so asking for more than the stock quotes only what is there.
     */
    public double quoteBuy(class_1792 item, int amount) {
        return buyTotal(item, buyable(item, amount), this::sellPrice, this::basketMultiplier);
    }

    public double quoteSell(class_1792 item, int amount) {
        // Negative amounts quote 0.
        return sellTotal(item, Math.max(0, amount), this::sellPrice, this::basketMultiplier);
    }

    /**
     * The quote is taken before stock and price change, so the buyer pays the walk starting from
     * current prices; the real multiplier then moves by the same compound factor.
     */
    public double buy(class_1792 item, int amount) {
        int count = buyable(item, amount);
        if (count <= 0) {
            return 0;
        }
        double total = quoteBuy(item, count);
        // count never exceeds stock, so stock cannot go negative here.
        stock.put(item, stock(item) - count);
        // A derived item also draws down its raw materials' stock.
        partsStock(item, -count);
        // Slot 1 of the open window is bought pieces.
        bucket(item)[1] += count;
        noteMoney(Flow.SPENT, total);
        noteTrade(item, false, count, total);
        // Example: 10 bought pieces move by (1/0.999)^10 ≈ 1.01006.
        move(item, Math.pow(1 / step(), count));
        method_80();
        return total;
    }

    /**
     * Selling has no stock cap: any positive amount is added to stock, recorded in turnover, the
     * weekly tally and the feed, and pushes the price down.
     */
    public double sell(class_1792 item, int amount) {
        if (amount <= 0) {
            return 0;
        }
        double total = quoteSell(item, amount);
        stock.put(item, stock(item) + amount);
        partsStock(item, amount);
        bucket(item)[0] += amount;
        // Rolling first makes weekDay today, so its slot is the right one and holds no stale
        // count.
        rollWeek();
        soldWeek.computeIfAbsent(item, any -> new int[7])[(int) (weekDay % 7)] += amount;
        noteTrade(item, true, amount, total);
        // Example: 100 sold pieces move by 0.999^100 ≈ 0.905.
        move(item, Math.pow(step(), amount));
        method_80();
        return total;
    }

    /** Изделие меняет и запас своего сырья; дробь копится в {@link #partCarry}. */
    private void partsStock(class_1792 item, int count) {
        // Only derived items with a nonzero count change part stock.
        var derived = ExchangePrices.derived(item);
        if (derived == null || count == 0) {
            return;
        }
        for (var part : derived.parts()) {
            // Example: ratio 0.5, selling 3 gives carry 1.5, one whole piece, 0.5 kept; buying 3
            // gives -1.5, cast toward zero to -1, carry -0.5.
            double carry = partCarry.getOrDefault(part.item(), 0d) + part.ratio() * count;
            int whole = (int) carry;
            partCarry.put(part.item(), carry - whole);
            if (whole != 0) {
                // Part stock is floored at zero.
                stock.put(part.item(), Math.max(0, stock(part.item()) + whole));
            }
        }
    }

    /** Сдвинуть цену: у изделия — цены его сырья, у сырья — множитель и корзину сектора. */
    private void move(class_1792 item, double factor) {
        // A derived item passes factor^ratio to each part, recursively, and moves no multiplier of
        // its own.
        var derived = ExchangePrices.derived(item);
        if (derived != null) {
            for (var part : derived.parts()) {
                move(part.item(), Math.pow(factor, part.ratio()));
            }
            return;
        }
        // Captured before drift so the basket pull uses the change actually left after clamping.
        double before = mult(item);
        drift(item, factor);
        var b = ExchangePrices.basket(item);
        if (b == null) {
            return;
        }
        double now = baskets.getOrDefault(b, 1d);
        // The pull is the money change of the item's price without basket, base × (new mult − old
        // mult), matching Walk's held difference.
        double moved = basketAfter(b, now, ExchangePrices.base(item) * (mult(item) - before));
        // Writes only on change, so an unchanged absent sector gets no entry.
        if (moved != now) {
            baskets.put(b, moved);
        }
    }

    /**
     * Новое значение корзины после сдвига цены сектора на {@code pull}.
     * Вниз — в пределах {@link #MIN_BASKET}..{@link #MAX_BASKET}, вверх — не выше единицы.
     */
    public static double basketAfter(ExchangePrices.Basket basket, double start, double pull) {
        // Zero or NaN pull and a non-positive start leave the basket unchanged.
        if (start > 0 && pull != 0 && !Double.isNaN(pull)) {
            // Exponential in the pull: with k ≈ 0.35 / reference and a reference of 100, a pull of
            // -10 gives start × e^-0.035 ≈ start × 0.966.
            var h = start * Math.exp(basketPull(basket) * pull);
            // A falling price lowers the basket within 0.5..1; a rising price only lifts a basket
            // below 1, up to 1, and leaves a basket at 1 as it is.
            return pull < 0
                    ? Math.max(MIN_BASKET, Math.min(MAX_BASKET, h))
                    : (start < 1 ? Math.min(MAX_BASKET, h) : start);
        }
        return start;
    }

    private static double basketPull(ExchangePrices.Basket basket) {
        var shareOfBucket = BASKET_SHARE;
        // ln(0.999) / (0.999 - 1) ≈ 1.0005, so this is about 0.35 × 1.0005 / reference.
        return shareOfBucket * Math.log(step()) / ((step() - 1) * basket.reference());
    }

    private void drift(class_1792 item, double factor) {
        // Multiplies and clamps to MIN_MULT..MAX_MULT.
        mult.put(item, Math.max(MIN_MULT, Math.min(MAX_MULT, mult(item) * factor)));
    }

    /** Оборот текущего окна: [продано, куплено]. */
    private int[] bucket(class_1792 item) {
        // Created on first trade in the window as [sold, bought].
        return bucket.computeIfAbsent(item, i -> new int[2]);
    }

    /** Записать движение денег в текущее окно. Неположительные суммы не учитываются. */
    public void noteMoney(Flow flow, double amount) {
        // The negated test also rejects NaN.
        if (!(amount > 0)) return;
        moneyBucket[flow.ordinal()] += amount;
        this.method_80();
    }

    /**
     * The open window plus up to 96 closed quarter-hours, i.e. about the last 24 hours.
     */
    public double money24(Flow flow) {
        double sum = moneyBucket[flow.ordinal()];
        for (var hour : moneyTurnover) sum += hour[flow.ordinal()];
        return sum;
    }

    private static long epochDay() {
        // Whole UTC days since the epoch, independent of the server's time zone.
        return System.currentTimeMillis() / 86_400_000L;
    }

    /** Обнулить слоты дней, прошедших с последнего учета. */
    private void rollWeek() {
        var today = epochDay();
        if (today == weekDay) return;
        var gap = weekDay < 0 ? 7 : today - weekDay;
        if (gap < 7) {
            for (long d = weekDay + 1; d <= today; d++) {
                var slot = (int) (d % 7);
                for (var day : soldWeek.values()) {
                    day[slot] = 0;
                }
            }
        } else {
            // Неделя и больше без учета — весь прежний счет устарел разом.
            for (var day : soldWeek.values()) {
                Arrays.fill(day, 0);
            }
        }
        weekDay = today;
    }

    /** Сколько этого предмета продали за последнюю неделю. */
    public int soldWeek(class_1792 item) {
        // Rolls first so days older than a week are already zeroed; the seven slots then cover
        // today and the six days before.
        rollWeek();
        var day = soldWeek.get(item);
        if (day == null) return 0;
        int sum = 0;
        for (var n : day) sum += n;
        return sum;
    }

    /** Сколько этого предмета продали за последние сутки. */
    public int sold24(class_1792 item) {
        return turnover24(item, 0);
    }

    public int bought24(class_1792 item) {
        return turnover24(item, 1);
    }

    /**
     * side 0 is sold, 1 is bought: the open window plus every stored closed window.
     */
    private int turnover24(class_1792 item, int side) {
        var cur = bucket.get(item);
        int sum = cur == null ? 0 : cur[side];
        var past = turnover.get(item);
        if (past != null) {
            for (var hour : past) sum += hour[side];
        }
        return sum;
    }

    /** Относительное изменение цены против самой старой точки истории. */
    public double change24(class_1792 item) {
        // Needs two points and a positive oldest one; example: oldest 2.0, now 2.3 gives 0.15.
        var line = history.get(item);
        if (line == null || line.size() < 2 || line.peekFirst() <= 0) {
            return 0;
        }
        return sellPrice(item) / line.peekFirst() - 1;
    }

    /**
     * Negative values become 0; the price is not touched.
     */
    public void setStock(class_1792 item, int value) {
        stock.put(item, Math.max(0, value));
        method_80();
    }

    /** Поставить множитель цены напрямую, не двигая запас. Для изделий не действует. */
    public void setMultiplier(class_1792 item, double value) {
        // A derived item's price comes from its parts, so a multiplier of its own would have no
        // effect.
        if (ExchangePrices.derived(item) != null) {
            return;
        }
        mult.put(item, Math.max(MIN_MULT, Math.min(MAX_MULT, value)));
        method_80();
    }

    /** Текущая цена относительно базы. */
    public double multiplier(class_1792 item) {
        // For zero base the raw multiplier is returned instead of dividing by zero.
        var base = ExchangePrices.base(item);
        return base > 0 ? sellPrice(item) / base : mult(item);
    }

    /** История цены для графика. Старое первым. */
    public List<Double> history(class_1792 item) {
        var line = history.get(item);
        return line == null ? List.of() : new ArrayList<>(line);
    }

    /** Куда цена ушла с последней отметки тренда: 1 — вверх, -1 — вниз, 0 — на месте. */
    public int trend(class_1792 item) {
        var was = trendMark.get(item);
        if (was == null) {
            return 0;
        }
        var now = sellPrice(item);
        // Dead band of ±0.1%: mark 1.0 and now 1.0008 reports 0, now 1.0011 reports 1.
        return now > was * 1.001 ? 1 : now < was * 0.999 ? -1 : 0;
    }

    /**
     * Meant to be called regularly; the periodic pass runs before the event check.
     */
    public void tick(MinecraftServer server) {
        refreshTrend();
        tickEvent(server);
    }

    public boolean eventActive() {
        return !eventItem.isEmpty();
    }

    public String eventItem() {
        return eventItem;
    }

    /**
     * Wider than eventPremium, which pays only on the exact event item, not on parts or products.
     */
    public boolean eventBuying(class_1792 item) {
        return eventActive() && eventCovers(eventItem, item);
    }

    /** Подпадает ли предмет под событие: сам предмет, сырье предмета события или изделие из этого сырья. */
    public static boolean eventCovers(String eventId, class_1792 item) {
        // Builds a set of the event id plus, for a derived event item, its parts' ids; an item
        // matches if it is in the set or one of its own parts is. Example: event on X made of A
        // covers A and any Y made of A.
        if (eventId == null || eventId.isEmpty()) {
            return false;
        }
        if (class_7923.field_41178.method_10221(item).toString().equals(eventId)) {
            return true;
        }
        Set<String> wanted = new HashSet<>();
        wanted.add(eventId);
        // An id that does not parse leaves only the direct id match.
        var targetKey = class_2960.method_12829(eventId);
        class_1792 target = targetKey == null ? null : class_7923.field_41178.method_10223(targetKey);
        var targetDerived = target == null ? null : ExchangePrices.derived(target);
        if (targetDerived != null) {
            for (var part : targetDerived.parts()) {
                wanted.add(class_7923.field_41178.method_10221(part.item()).toString());
            }
        }
        if (wanted.contains(class_7923.field_41178.method_10221(item).toString())) {
            return true;
        }
        var derived = ExchangePrices.derived(item);
        if (derived != null) {
            for (var part : derived.parts()) {
                if (wanted.contains(class_7923.field_41178.method_10221(part.item()).toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    public double eventPoolLeft() {
        return eventPool;
    }

    public long eventEndsAt() {
        return eventEndsAt;
    }

    /** Сколько игроку еще может доплатить город: остаток его доли, но не больше пула. */
    public double eventMineLeft(UUID player) {
        // Example: cap 0.4 × 500 = 200, the player took 150, pool left 30: min(30, 50) = 30.
        if (!eventActive()) return 0;
        return Math.max(0, Math.min(eventPool, EVENT_PLAYER_SHARE * EVENT_POOL
                - eventTaken.getOrDefault(player, 0d)));
    }

    public ExchangePricesPayload.Event eventWire(UUID player) {
        // Bundles event state for one player's client, with that player's own remaining share.
        return new ExchangePricesPayload.Event(eventItem, EVENT_BONUS, eventPool, eventEndsAt,
                eventMineLeft(player), nextEventAt);
    }

    /**
     * Надбавка к продаже предмета события — поверх рыночной выплаты,
     * не больше остатка доли игрока и пула.
     */
    public double eventPremium(UUID player, class_1792 item, int pieces, double marketPayout) {
        // Pays nothing without an active event, for a non-positive payout, or for anything but the
        // exact event item.
        if (!eventActive()
                || marketPayout <= 0
                || !class_7923.field_41178.method_10221(item).toString().equals(eventItem)) {
            return 0;
        }
        // With EVENT_BONUS 2 the premium equals the market payout, capped: payout 40 with 25 left
        // pays 25.
        var premium = Math.max(0, Math.min(
                (EVENT_BONUS - 1.0) * marketPayout, eventMineLeft(player)));
        if (premium <= 0) return 0;
        eventPool -= premium;
        eventPaid += premium;
        // The pieces are counted only when some premium was paid.
        eventSold += pieces;
        eventTaken.merge(player, premium, Double::sum);
        noteMoney(Flow.EVENT, premium);
        method_80();
        return premium;
    }

    public long nextEventAt() {
        return nextEventAt;
    }

    public record EventResult(String item, int sold, double paid, int players, long endedAt) {}

    /** Итог последнего события — null, пока событий не было. */
    public EventResult lastEvent() {
        // An empty doneItem means no event has finished yet.
        return doneItem.isEmpty() ? null : new EventResult(doneItem, doneSold, donePaid,
                donePlayers, doneEndedAt);
    }

    private void tickEvent(MinecraftServer server) {
        long now = System.currentTimeMillis();
        // A running event ends on time or when the pool is nearly gone; the return stops a new one
        // from starting in the same tick.
        if (eventActive()) {
            if (now >= eventEndsAt || eventPool < 0.01) {
                endEvent(server);
            }
            return;
        }
        // nextEventAt is 0 on a fresh state or when the save had no event tag.
        if (nextEventAt <= 0) {
            // Событие еще не назначено — назначаем.
            nextEventAt = scheduleNext(now, false);
            method_80();
            return;
        }
        if (now >= nextEventAt) {
            // If no candidate exists startEvent returns false without rescheduling, so it tries
            // again on every tick.
            startEvent(server, null);
        }
    }

    /** Следующее событие — в случайную минуту окна {@link #EVENT_FROM_HOUR}..{@link #EVENT_TO_HOUR}. */
    private static long scheduleNext(long now, boolean done) {
        // Today's slot at a random minute, pushed a day when it is within a minute or already
        // past, or always when done is true.
        ZonedDateTime clock = Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault());
        // nextInt(600) gives 0..599 minutes after 12:00, i.e. 12:00 to 21:59.
        var minutes = EVENT_FROM_HOUR * 60 + new Random().nextInt((EVENT_TO_HOUR - EVENT_FROM_HOUR) * 60);
        ZonedDateTime slot = clock.toLocalDate().atStartOfDay(clock.getZone()).plusMinutes(minutes);
        // Слот уже прошел или до него меньше минуты — переносим на завтра.
        if (done || slot.toInstant().toEpochMilli() <= now + 60_000L) {
            slot = slot.plusDays(1);
        }
        return slot.toInstant().toEpochMilli();
    }

    /** Ближайшее окно событий [начало, конец]; если сегодняшнее кончилось — завтрашнее. */
    public static long[] eventWindow(long now) {
        // Example: at 23:00 returns tomorrow's 12:00–22:00; at 15:00 returns today's window even
        // though it has begun.
        ZonedDateTime clock = Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault());
        ZonedDateTime midnight = clock.toLocalDate().atStartOfDay(clock.getZone());
        ZonedDateTime from = midnight.plusHours(EVENT_FROM_HOUR);
        ZonedDateTime to = midnight.plusHours(EVENT_TO_HOUR);
        if (!to.toInstant().isAfter(Instant.ofEpochMilli(now))) {
            from = from.plusDays(1);
            to = to.plusDays(1);
        }
        return new long[] {from.toInstant().toEpochMilli(), to.toInstant().toEpochMilli()};
    }

    /** Кого брать в событие: с дневным спросом, иначе с недельным, иначе любого подходящего. */
    private List<class_1792> eventCandidates() {
        // pool holds primary, unlimited items in the base range, except the last event item.
        var pool = new ArrayList<class_1792>();
        var daily = new ArrayList<class_1792>();
        var weekly = new ArrayList<class_1792>();
        for (var item : ExchangePrices.items()) {
            var base = ExchangePrices.base(item);
            if (ExchangePrices.derived(item) != null) continue;
            if (ExchangePrices.limited(item)) continue;
            if (base < EVENT_MIN_BASE || base > EVENT_MAX_BASE) continue;
            if (class_7923.field_41178.method_10221(item).toString().equals(lastEventItem)) continue;
            pool.add(item);
        }
        // Три самых продаваемых за сутки не берем — их и так продают.
        var active = new ArrayList<>(pool);
        // Only items with sales in 24 hours rank, sorted by sales descending, and the top three
        // are set aside.
        active.removeIf(item -> sold24(item) <= 0);
        active.sort((a, b) -> Integer.compare(sold24(b), sold24(a)));
        Set<class_1792> crowded = new HashSet<>(
                active.subList(0, Math.min(3, active.size())));

        for (var item : pool) {
            if (crowded.contains(item)) continue;
            // Daily needs at least 30 sold in 24 hours; weekly at least 90 sold in the week.
            if (sold24(item) >= EVENT_MIN_SOLD) {
                daily.add(item);
            } else if (soldWeek(item) >= EVENT_MIN_SOLD * 3) {
                weekly.add(item);
            }
        }
        if (!daily.isEmpty()) return daily;
        if (!weekly.isEmpty()) return weekly;
        return pool;
    }

    /** Начать событие; {@code forced} — предмет из команды, null — случайный из кандидатов. */
    public boolean startEvent(MinecraftServer server, class_1792 forced) {
        // A running event is closed first, which broadcasts its result.
        if (eventActive()) {
            endEvent(server);
        }
        var item = forced;
        if (item == null) {
            var pool = eventCandidates();
            if (pool.isEmpty()) return false;
            item = pool.get(new Random().nextInt(pool.size()));
        }
        long now = System.currentTimeMillis();
        // Recorded as lastEventItem so the next automatic pick skips it.
        eventItem = class_7923.field_41178.method_10221(item).toString();
        lastEventItem = eventItem;
        // Starts the pool, clears counters and per-player shares for the new event.
        eventEndsAt = now + EVENT_HOURS * 3_600_000L;
        eventPool = EVENT_POOL;
        eventPaid = 0;
        eventSold = 0;
        eventTaken.clear();
        // done = true pushes the next slot to a later day, so automatic events come at most once a
        // day.
        nextEventAt = scheduleNext(now, true);
        method_80();

        // Broadcasts a translatable start message with the item name, the pool to two decimals and
        // the hours.
        server.method_3760().method_43514(
                class_2561.method_43469("galaxy.exchange.event.start",
                                class_2561.method_43471(item.method_7876()).method_27692(class_124.field_1054),
                                money(EVENT_POOL), EVENT_HOURS)
                        .method_27692(class_124.field_1065), false);
        ServerFeed.add(server, FeedKind.RICHES, "galaxy.feed.exchange_event",
                "@" + item.method_7876(), String.valueOf(EVENT_HOURS));
        GalaxyMod.LOGGER.info("[биржа] город скупает {} до {}", eventItem, new Date(eventEndsAt));
        return true;
    }

    private void endEvent(MinecraftServer server) {
        // The item is looked up again from its stored id string for the end message.
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_12829(eventItem));
        server.method_3760().method_43514(
                class_2561.method_43469("galaxy.exchange.event.end",
                                class_2561.method_43471(item.method_7876()).method_27692(class_124.field_1054),
                                eventSold, money(eventPaid), eventTaken.size())
                        .method_27692(class_124.field_1065), false);
        GalaxyMod.LOGGER.info("[биржа] город закупился: {} x{}, премии {}",
                eventItem, eventSold, money(eventPaid));
        doneItem = eventItem;
        doneSold = eventSold;
        donePaid = eventPaid;
        donePlayers = eventTaken.size();
        // Событие могло закончиться раньше срока — когда иссяк пул.
        doneEndedAt = eventEndsAt > 0
                ? Math.min(System.currentTimeMillis(), eventEndsAt)
                : System.currentTimeMillis();
        // eventPaid and eventSold stay until the next startEvent zeroes them.
        eventItem = "";
        eventEndsAt = 0;
        eventPool = 0;
        eventTaken.clear();
        method_80();
    }

    /**
     * Locale.ROOT keeps the decimal point a dot on every server locale.
     */
    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** Раз в {@link #TREND_MS}: дефицит, спрос, поставка, корзины, история и закрытие окна оборота. */
    private void refreshTrend() {
        long now = System.currentTimeMillis();
        // Runs only once 15 minutes have passed, or at once while trendMark is empty; trendAt
        // becomes now, so after hours of downtime only one window closes.
        if (now - trendAt < TREND_MS && !trendMark.isEmpty()) {
            return;
        }
        trendAt = now;
        // Price passes come first so the history point and trend mark below reflect them.
        deficit();
        demand();
        supply();
        recoverBaskets();
        for (var item : ExchangePrices.items()) {
            var line = history.computeIfAbsent(item, i -> new ArrayDeque<>());
            line.addLast(sellPrice(item));
            while (line.size() > HISTORY) {
                line.removeFirst();
            }

            var hour = turnover.computeIfAbsent(item, i -> new ArrayDeque<>());
            // The open window is removed and appended as closed; an item without trades gets zeros
            // so every item's deque stays the same length.
            var cur = bucket.remove(item);
            hour.addLast(cur == null ? new int[2] : cur);
            while (hour.size() > TURNOVER) {
                hour.removeFirst();
            }
        }
        // A copy is stored because moneyBucket is zeroed and reused.
        moneyTurnover.addLast(moneyBucket.clone());
        Arrays.fill(moneyBucket, 0.0);
        while (moneyTurnover.size() > TURNOVER) moneyTurnover.removeFirst();
        // Trend marks restart from current prices, so trend compares against the last pass.
        trendMark.clear();
        for (var item : ExchangePrices.items()) {
            trendMark.put(item, sellPrice(item));
        }
        method_80();
    }

    /** Подтягивает корзины обратно к единице. */
    private void recoverBaskets() {
        for (var entry : baskets.entrySet()) {
            // Raising to 0.98 draws values below 1 toward 1: 0.5 becomes about 0.507.
            var moved = Math.pow(entry.getValue(), 1 - BASKET_RECOVERY);
            entry.setValue(Math.max(MIN_BASKET, Math.min(MAX_BASKET, moved)));
        }
    }

    /** Потребление: съедаем часть излишка сверх насыщения. */
    private void demand() {
        // Only stock above saturation is eaten.
        for (var iterator = ExchangePrices.items().iterator(); iterator.hasNext(); ) {
            var item = iterator.next();
            int saturation = ExchangePrices.saturation(item);
            int excess = stock(item) - saturation;
            if (excess <= 0) {
                continue;
            }
            // Доля от излишка, но не больше потолка потребления за проход.
            int eaten = Math.min(excess, Math.min(Math.max(1, (int) (excess * DEMAND)),
                    demandCap(saturation)));
            stock.put(item, stock(item) - eaten);
            // Съеденное поднимает заниженную цену, но не выше базы.
            if (mult(item) < 1) {
                // Example: mult 0.999 and 2 eaten: min(1.002, 1.001) leaves mult exactly 1.0.
                drift(item, Math.min(Math.pow(1 / step(), eaten), 1 / mult(item)));
            }
        }
    }

    public static int demandCap(int saturation) {
        // At least one piece: saturation 100 gives 0.5, cut to 0, raised to 1.
        return Math.max(1, (int) (Math.max(1, saturation) * DEMAND_CAP));
    }

    /** Поставка города: доливает запас до доли насыщения из конфига, дробь копится. */
    private void supply() {
        var config = GalaxyConfig.get();
        // percent is the share of saturation delivered per pass; the target share is clamped to
        // 0..1.
        double percent = Math.max(0, config.exchangeCitySupplyPercent) / 100.0;
        double maxTarget = Math.max(0, Math.min(1, config.exchangeCitySupplyUpToPercent / 100.0));
        for (var item : ExchangePrices.items()) {
            if (ExchangePrices.sellOnly(item)) continue;
            // Example: saturation 200, 1% per pass, up to 50%: target 100, 2 pieces per pass; at
            // stock 99 only 1 is delivered.
            int target = Math.max(1, (int) (ExchangePrices.saturation(item) * maxTarget));
            if (stock(item) >= target) {
                // The fraction is dropped once the target is reached, so it cannot build up while
                // stock is high.
                supplyCarry.remove(item);
                continue;
            }
            double carry = supplyCarry.getOrDefault(item, 0d) + ExchangePrices.saturation(item) * percent;
            int whole = (int) carry;
            int deliverable = Math.min(whole, target - stock(item));
            // Whole pieces that did not fit stay in the carry along with the fraction.
            carry -= deliverable;
            supplyCarry.put(item, carry);
            if (deliverable > 0) {
                stock.put(item, stock(item) + deliverable);
                method_80();
            }
        }
    }

    /** Итог дня: до трех заметно выросших и упавших предметов; null, если таких нет. */
    public class_2561 dailySummary() {
        var meaningful = new ArrayList<class_1792>();
        // Keeps items that moved at least 2% and saw noticeable trade.
        for (var item : ExchangePrices.items()) {
            if (Math.abs(change24(item)) < 0.02) continue;
            if (!traded(sold24(item) + bought24(item), sellPrice(item))) continue;
            meaningful.add(item);
        }
        if (meaningful.isEmpty()) return null;

        // Ascending by change: risers are taken from the end, fallers from the start.
        meaningful.sort(Comparator.comparingDouble(this::change24));

        var risers = new ArrayList<class_1792>();
        var fallers = new ArrayList<class_1792>();
        for (int i = meaningful.size() - 1; i >= 0 && risers.size() < 3; i--) {
            if (change24(meaningful.get(i)) > 0) risers.add(meaningful.get(i));
        }
        for (int i = 0; i < meaningful.size() && fallers.size() < 3; i++) {
            if (change24(meaningful.get(i)) < 0) fallers.add(meaningful.get(i));
        }

        // Builds the message: header, then an up arrow with risers, then a down arrow with
        // fallers.
        class_5250 out = class_2561.method_43471("galaxy.exchange.daily")
                .method_27692(class_124.field_1065);
        if (!risers.isEmpty()) {
            out.method_10852(class_2561.method_43470(" ↑ ").method_27692(class_124.field_1060))
                    .method_10852(movers(risers));
        }
        if (!fallers.isEmpty()) {
            out.method_10852(class_2561.method_43470(" ↓ ").method_27692(class_124.field_1061))
                    .method_10852(movers(fallers));
        }
        return out;
    }

    /**
     * Joins items as name plus signed percent, separated by commas.
     */
    private class_2561 movers(List<class_1792> items) {
        class_5250 out = class_2561.method_43473();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                out.method_10852(class_2561.method_43470(", ")
                        .method_27692(class_124.field_1080));
            }
            var item = items.get(i);
            double change = change24(item);
            out.method_10852(class_2561.method_43471(item.method_7876())
                    .method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470(String.format(Locale.ROOT, " %+.0f%%", change * 100))
                            .method_27692(change > 0 ? class_124.field_1060 : class_124.field_1061));
        }
        return out;
    }

    /** Дефицит: запас ниже насыщения поднимает заниженную цену обратно к базе. */
    private void deficit() {
        // Raises only a multiplier below 1, for primary items with stock under 95% of saturation.
        for (var item : ExchangePrices.items()) {
            // Цена изделия двигается через сырье.
            if (ExchangePrices.derived(item) != null) continue;
            int target = Math.max(1, ExchangePrices.saturation(item));
            int missing = target - stock(item);
            // Example: saturation 1000 with stock 960 is skipped as close enough.
            if (missing <= 0 || stock(item) >= target * DEFICIT_FULL) {
                continue;
            }
            // Выше базы дефицит цену не гонит.
            if (mult(item) >= 1) continue;
            // Example: stock 500 of 1000 gives frac 0.5 and 1.00001^200 ≈ 1.002; min with 1/mult
            // stops at base.
            double frac = Math.min(1.0, (double) missing / target);
            double factor = Math.min(MAX_DRIFT, Math.pow(DEFICIT, frac * DEFICIT_SCALE));
            drift(item, Math.min(factor, 1 / mult(item)));
        }
    }

    /** Полные котировки с историей для одного игрока. */
    public List<ExchangePricesPayload.Line> wire(GalaxyPlayerState state) {
        // Runs a due periodic pass first so the client sees up-to-date prices and history.
        refreshTrend();
        var out = new ArrayList<ExchangePricesPayload.Line>();
        for (var item : ExchangePrices.items()) {
            out.add(new ExchangePricesPayload.Line(class_7923.field_41178.method_10221(item).toString(),
                    quote(item, state, true)));
        }
        return out;
    }

    /** Котировки без истории. */
    public Map<String, ExchangePricesPayload.Quote> quotes(GalaxyPlayerState state) {
        var out = new LinkedHashMap<String, ExchangePricesPayload.Quote>();
        for (var item : ExchangePrices.items()) {
            out.put(class_7923.field_41178.method_10221(item).toString(), quote(item, state, false));
        }
        return out;
    }

    private ExchangePricesPayload.Quote quote(class_1792 item, GalaxyPlayerState state, boolean withHistory) {
        // With no player state the allowance field is -1, the same value as no limit.
        return new ExchangePricesPayload.Quote(
                sellPrice(item),
                buyPrice(item),
                stock(item),
                limitPieces(item),
                state == null ? -1 : allowanceLeft(state, item),
                ExchangePrices.saturation(item),
                trend(item),
                sold24(item),
                bought24(item),
                withHistory ? history(item) : List.of());
    }

    /** Когда котировки последний раз обновлялись. */
    public long checkAt() {
        // The time of the last periodic pass.
        return trendAt;
    }

    /** Множитель общего лимита продаж из конфига; вне (0, 100] — 1. */
    public static double sharedLimitFactor() {
        double factor = GalaxyConfig.get().exchangeSharedLimitFactor;
        // Example: 0, negative or 150 fall back to 1.
        return factor > 0 && factor <= 100 ? factor : 1;
    }

    public static int limitPieces(class_1792 item) {
        return ExchangePrices.limitPieces(item, sharedLimitFactor());
    }

    /** Сколько штук еще можно продать сегодня — или {@code -1}, если лимита нет. */
    public static int allowanceLeft(GalaxyPlayerState state, class_1792 item) {
        // A non-positive allowance means no limit; otherwise the units left for the shared key are
        // converted to pieces of this item.
        var units = ExchangePrices.allowance(item, sharedLimitFactor());
        if (units <= 0) return -1;
        var left = state.sellAllowanceLeft(allowanceKey(item), units);
        return left < 0 ? -1 : ExchangePrices.piecesFor(item, left);
    }

    public static void noteAllowance(GalaxyPlayerState state, class_1792 item, int pieces) {
        // Converts pieces to units and records them under the shared root key.
        state.noteSold(allowanceKey(item), ExchangePrices.unitsFor(item, pieces));
    }

    /** Лимит считается по общему корню, а не по самому предмету. */
    private static String allowanceKey(class_1792 item) {
        // Items sharing a root share one daily allowance.
        return class_7923.field_41178.method_10221(ExchangePrices.allowanceRoot(item)).toString();
    }

    /** Доля комиссии с продажи из конфига, не больше 50%. */
    public static double sellFee() {
        double percent = GalaxyConfig.get().exchangeSellFeePercent;
        // Example: 80 gives 0.5, 5 gives 0.05, 0 or negative gives 0.
        return percent > 0 ? Math.min(50.0, percent) / 100.0 : 0;
    }

    /** Множители корзин по порядку ordinal. */
    public List<Double> basketWire() {
        // Values follow Basket.values() order, so a client can index by ordinal; missing baskets
        // read 1.
        var out = new ArrayList<Double>();
        for (var iBasket : ExchangePrices.Basket.values()) {
            out.add(basketMultiplier(iBasket));
        }
        return out;
    }

    /** Сколько осталось до сброса дневного лимита. */
    public static class_2561 limitResetIn(long now) {
        return duration(GalaxyPlayerState.untilNewDay(now));
    }

    public static class_2561 duration(long millis) {
        // Example: 125 minutes gives 2 h 5 m; 30 seconds gives 0 minutes, shown as 1.
        long minutes = Math.max(0L, millis) / 60_000L;
        return minutes >= 60
                ? class_2561.method_43469(
                        "galaxy.exchange.order.hm", minutes / 60, minutes % 60)
                : class_2561.method_43469(
                        "galaxy.exchange.order.m", Math.max(1L, minutes));
    }

    /** Миграция сохранений старых ревизий. */
    private void rebase(int saved) {
        // Steps are cumulative: a save without a revision reads 0 and runs every step in order.
        if (saved < 1) {
            rebase(class_1802.field_33401, 0.9);
            rebase(class_1802.field_8725, 1.0);
        }
        // Revision 2 resets multipliers and baskets above 1 back to 1.
        if (saved < 2) {
            // Множители выше единицы сбрасываются к базе.
            int lots = 0;
            for (var entry : mult.entrySet()) {
                if (entry.getValue() > 1) {
                    GalaxyMod.LOGGER.info("[биржа] сброс к базе: {} x{}",
                            class_7923.field_41178.method_10221(entry.getKey()),
                            String.format(Locale.ROOT, "%.4f", entry.getValue()));
                    entry.setValue(1d);
                    lots++;
                }
            }
            for (var basket : baskets.entrySet()) {
                if (basket.getValue() > 1) basket.setValue(1d);
            }
            method_80();
            GalaxyMod.LOGGER.info("[биржа] раздутые цены сброшены к базе: {} лотов",
                    lots);
        }
        // Revision 3 lifts multipliers of three items whose base rose from the given old value.
        if (saved < 3) {
            raise(class_1802.field_8281, 2d);
            raise(class_1802.field_8054, 3d);
            raise(GalaxyItems.CREEPER_HIDE, 8d);
        }
    }

    /** База поднялась — пересчитываем множитель так, чтобы цена не упала ниже новой базы. */
    private void raise(class_1792 item, double from) {
        // Keeps the old price but never below the new base: was 3, from 2, now 4 gives 1.5 and
        // price 6; was 1 gives 0.5, lifted to 1.
        var was = mult.get(item);
        double now = ExchangePrices.base(item);
        // Skips items with no saved multiplier, no positive base, or a derived price.
        if (was == null || now <= 0 || ExchangePrices.derived(item) != null) {
            return;
        }
        double lifted = Math.min(MAX_MULT, Math.max(1, was * from / now));
        mult.put(item, lifted);
        method_80();
        GalaxyMod.LOGGER.info("[биржа] база {} {} -> {}, множитель {} -> {}",
                class_7923.field_41178.method_10221(item), from, now,
                String.format(Locale.ROOT, "%.4f", was),
                String.format(Locale.ROOT, "%.4f", lifted));
    }

    /** База изменилась — пересчитываем множитель, сохраняя прежнюю цену. */
    private void rebase(class_1792 item, double from) {
        // Keeps the old price: was 0.8, from 0.9, now 1.2 gives 0.6, and 0.6 × 1.2 = 0.72 = 0.8 ×
        // 0.9.
        var was = mult.get(item);
        double now = ExchangePrices.base(item);
        if (was == null || now <= 0 || ExchangePrices.derived(item) != null) {
            return;
        }
        double grounded = Math.max(MIN_MULT, Math.min(MAX_MULT, was * from / now));
        mult.put(item, grounded);
        method_80();
        GalaxyMod.LOGGER.info("[биржа] база {} {} -> {}, множитель {} -> {}",
                class_7923.field_41178.method_10221(item), from, now,
                String.format(Locale.ROOT, "%.4f", was),
                String.format(Locale.ROOT, "%.4f", grounded));
    }

    /**
     * Callback that reads one value from map under key into the market for item.
     */
    private interface Reader {

        void accept(class_1792 item, class_2487 map, String key);
    }

    /** Обойти тег, ключи которого — id предметов, пропуская неторгуемые. */
    private static void read(class_2487 nbt, Reader reader) {
        // Keys that do not parse as ids or name untradeable items are skipped.
        for (var key : nbt.method_10541()) {
            var id = class_2960.method_12829(key);
            if (id == null) continue;
            class_1792 item = class_7923.field_41178.method_10223(id);
            if (!ExchangePrices.isTradeable(item)) continue;
            reader.accept(item, nbt, key);
        }
    }

    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        var stockTag = new class_2487();
        var multTag = new class_2487();
        // Stock and multiplier are written for every listed item, with defaults for any missing
        // entry.
        for (var item : ExchangePrices.items()) {
            var key = class_7923.field_41178.method_10221(item).toString();
            stockTag.method_10569(key, stock(item));
            multTag.method_10549(key, mult(item));
        }

        var trendTag = new class_2487();
        for (var entry : trendMark.entrySet()) {
            trendTag.method_10549(class_7923.field_41178.method_10221(entry.getKey()).toString(),
                    entry.getValue());
        }

        nbt.method_10566("stock", stockTag);
        nbt.method_10566("mult", multTag);
        nbt.method_10566("trend", trendTag);

        var basketTag = new class_2487();
        // Baskets are keyed by their id(), which fromNbt looks up for each known basket.
        for (var entry : baskets.entrySet()) {
            basketTag.method_10549(entry.getKey().id(), entry.getValue());
        }
        nbt.method_10566("basket", basketTag);

        // The event tag is always written, even without an event, and carries the last result too.
        var eventTag = new class_2487();
        eventTag.method_10582("item", eventItem);
        eventTag.method_10582("last", lastEventItem);
        eventTag.method_10544("endsAt", eventEndsAt);
        eventTag.method_10544("nextAt", nextEventAt);
        eventTag.method_10549("pool", eventPool);
        eventTag.method_10549("paid", eventPaid);
        eventTag.method_10569("sold", eventSold);
        var takenTag = new class_2487();
        for (var entry : eventTaken.entrySet()) {
            takenTag.method_10549(entry.getKey().toString(), entry.getValue());
        }
        eventTag.method_10566("taken", takenTag);
        var doneTag = new class_2487();
        doneTag.method_10582("item", doneItem);
        doneTag.method_10569("sold", doneSold);
        doneTag.method_10549("paid", donePaid);
        doneTag.method_10569("players", donePlayers);
        doneTag.method_10544("endedAt", doneEndedAt);
        eventTag.method_10566("done", doneTag);
        nbt.method_10566("event", eventTag);

        // Первым идет текущее окно, за ним закрытые.
        var moneyTag = new class_2487();
        // One list of doubles per flow: element 0 is the open window, then closed windows oldest
        // first.
        for (var flow : Flow.values()) {
            var list = new class_2499();
            list.add(class_2489.method_23241(moneyBucket[flow.ordinal()]));
            for (var hour : moneyTurnover) list.add(class_2489.method_23241(hour[flow.ordinal()]));
            moneyTag.method_10566(flow.id(), list);
        }
        nbt.method_10566("money", moneyTag);

        var historyTag = new class_2487();
        for (var entry : history.entrySet()) {
            double[] values = new double[entry.getValue().size()];
            int i = 0;
            for (double v : entry.getValue()) values[i++] = v;
            // The list is filled in an instance initializer of an anonymous subclass.
            var list = new class_2499() {{
                for (double v : values) add(class_2489.method_23241(v));
            }};
            historyTag.method_10566(class_7923.field_41178.method_10221(entry.getKey()).toString(), list);
        }
        nbt.method_10566("history", historyTag);

        var turnoverTag = new class_2487();
        for (var item : ExchangePrices.items()) {
            var cur = bucket.get(item);
            var past = turnover.get(item);
            // Items with no open window and no closed windows are left out.
            if (cur == null && (past == null || past.isEmpty())) continue;
            // Текущее окно плюс закрытые парами — одним массивом на предмет.
            int[] flat = new int[2 + (past == null ? 0 : past.size() * 2)];
            flat[0] = cur == null ? 0 : cur[0];
            flat[1] = cur == null ? 0 : cur[1];
            int i = 2;
            if (past != null) {
                for (var hour : past) {
                    flat[i++] = hour[0];
                    flat[i++] = hour[1];
                }
            }
            turnoverTag.method_10539(class_7923.field_41178.method_10221(item).toString(), flat);
        }
        nbt.method_10566("turnover", turnoverTag);

        nbt.method_10544("trendAt", trendAt);

        var weekTag = new class_2487();
        // Seven ints per item, one per weekday slot.
        for (var entry : soldWeek.entrySet()) {
            weekTag.method_10539(class_7923.field_41178.method_10221(entry.getKey()).toString(),
                    entry.getValue());
        }
        nbt.method_10566("soldWeek", weekTag);
        nbt.method_10544("weekDay", weekDay);

        var tail = new class_2499();
        for (var trade : feed) {
            var e = new class_2487();
            e.method_10582("id", trade.id());
            e.method_10556("sold", trade.sold());
            e.method_10569("count", trade.count());
            e.method_10549("total", trade.total());
            e.method_10544("at", trade.at());
            tail.add(e);
        }
        nbt.method_10566("feed", tail);

        // fromNbt compares this with REVISION through rebase.
        nbt.method_10569("revision", REVISION);
        return nbt;
    }

    /** Запись ленты сделок: {@code count} штук на сумму {@code total}. */
    public record Trade(String id, boolean sold, int count, double total, long at) {

        /**
         * Average per piece; zero count gives 0.
         */
        public double price() { return count > 0 ? total / count : 0; }
    }

    /** Последние сделки, старые первыми; не больше {@link #FEED}. */
    private final ArrayDeque<Trade> feed = new ArrayDeque<>();
    public static final int FEED = 20;

    /** Сделки с тем же предметом и стороной в пределах этого времени склеиваются в одну запись. */
    public static final long FEED_MERGE_MS = 60_000;
    /**
     * Rounding step for feed times and ages: one minute.
     */
    public static final long FEED_TIME_MS = 60_000L;
    /**
     * Saves with a lower revision go through rebase on load.
     */
    private static final int REVISION = 3;

    private void noteTrade(class_1792 item, boolean sold, int count, double total) {
        // Only the newest entry can absorb a trade; a clock that went backwards blocks the merge.
        if (count <= 0) return;
        var id = class_7923.field_41178.method_10221(item).toString();
        long now = System.currentTimeMillis();
        var last = feed.peekLast();
        if (last != null
                && last.id().equals(id)
                && last.sold() == sold
                && now - last.at() >= 0
                && now - last.at() < FEED_MERGE_MS) {
            // The merged entry replaces the last one, so the feed does not grow and needs no trim.
            feed.pollLast();
            feed.addLast(new Trade(id, sold, last.count() + count, last.total() + total, now));
            return;
        }
        feed.addLast(new Trade(id, sold, count, total, now));
        while (feed.size() > FEED) {
            feed.removeFirst();
        }
    }

    /** Лента сделок, новые первыми. */
    public List<Trade> feed() {
        // A reversed copy; the stored deque stays oldest first.
        var out = new ArrayList<>(feed);
        Collections.reverse(out);
        return out;
    }

    /** Время сделки, округленное вниз до минуты. */
    public static long feedTime(Trade trade) {
        // floorMod also rounds negative times down: 125,000 gives 120,000.
        return trade.at() - Math.floorMod(trade.at(), FEED_TIME_MS);
    }

    public List<ExchangePricesPayload.Deal> feedWire() {
        // Клиенту отдаем возраст сделки, округленный до минуты, а не время сервера.
        long now = System.currentTimeMillis();
        var out = new ArrayList<ExchangePricesPayload.Deal>();
        for (var trade : feed()) {
            // Negative ages become 0; 119,000 ms is sent as 60,000.
            long age = Math.max(0, now - trade.at());
            out.add(new ExchangePricesPayload.Deal(trade.id(), trade.sold(), trade.count(),
                    trade.price(), age - age % FEED_TIME_MS));
        }
        return out;
    }

    private static ExchangeMarket fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        // Starts from constructor defaults, so items missing from the save keep default stock and
        // multiplier.
        var market = new ExchangeMarket();
        // Stock is floored at 0 and multipliers clamped as at runtime.
        read(nbt.method_10562("stock"), (item, tag, key) -> market.stock.put(item, Math.max(0, tag.method_10550(key))));
        read(nbt.method_10562("mult"), (item, tag, key) -> market.mult.put(item, Math.max(MIN_MULT, Math.min(MAX_MULT, tag.method_10574(key)))));
        read(nbt.method_10562("trend"), (item, tag, key) -> market.trendMark.put(item, tag.method_10574(key)));

        // Without an event tag these fields stay at defaults and nextEventAt 0 makes tickEvent
        // schedule one.
        if (nbt.method_10545("event")) {
            var eventTag = nbt.method_10562("event");
            market.eventItem = eventTag.method_10558("item");
            market.lastEventItem = eventTag.method_10558("last");
            market.eventEndsAt = eventTag.method_10537("endsAt");
            market.nextEventAt = eventTag.method_10537("nextAt");
            market.eventPool = eventTag.method_10574("pool");
            market.eventPaid = eventTag.method_10574("paid");
            market.eventSold = eventTag.method_10550("sold");
            var takenTag = eventTag.method_10562("taken");
            for (var id : takenTag.method_10541()) {
                try {
                    // Keys that are not valid UUIDs are dropped.
                    market.eventTaken.put(UUID.fromString(id), takenTag.method_10574(id));
                } catch (IllegalArgumentException ignored) {
                }
            }
            var doneTag = eventTag.method_10562("done");
            market.doneItem = doneTag.method_10558("item");
            market.doneSold = doneTag.method_10550("sold");
            market.donePaid = doneTag.method_10574("paid");
            market.donePlayers = doneTag.method_10550("players");
            market.doneEndedAt = doneTag.method_10537("endedAt");
        }

        // Lists of doubles, one per flow, as method_75 writes them.
        var money = nbt.method_10562("money");
        // Читаем по самому короткому ряду, чтобы потоки не разошлись по длине.
        var lists = new class_2499[Flow.values().length];
        // hours is the shortest list minus its open-window element; missing or empty lists give -1
        // and nothing is read.
        int hours = Integer.MAX_VALUE;
        for (var flow : Flow.values()) {
            lists[flow.ordinal()] = money.method_10554(flow.id(), 6);
            hours = Math.min(hours, lists[flow.ordinal()].size() - 1);
        }
        if (hours >= 0) {
            for (var flow : Flow.values()) market.moneyBucket[flow.ordinal()] = lists[flow.ordinal()].method_10611(0);
            // Keeps only the newest TURNOVER closed windows: with hours 100 it reads elements
            // 5..100.
            for (int i = Math.max(0, hours - TURNOVER); i < hours; i++) {
                var pair = new double[Flow.values().length];
                for (var flow : Flow.values()) pair[flow.ordinal()] = lists[flow.ordinal()].method_10611(i + 1);
                market.moneyTurnover.addLast(pair);
            }
        }

        var basketTag = nbt.method_10562("basket");
        // Only known basket ids are read, clamped to MIN_BASKET..MAX_BASKET.
        for (var iBasket : ExchangePrices.Basket.values()) {
            if (basketTag.method_10545(iBasket.id())) {
                market.baskets.put(iBasket, Math.max(MIN_BASKET, Math.min(MAX_BASKET, basketTag.method_10574(iBasket.id()))));
            }
        }

        var historyTag = nbt.method_10562("history");
        for (var key : historyTag.method_10541()) {
            var id = class_2960.method_12829(key);
            if (id == null) continue;
            class_1792 item = class_7923.field_41178.method_10223(id);
            if (!ExchangePrices.isTradeable(item)) continue;
            var line = new ArrayDeque<Double>();
            // Not trimmed here; refreshTrend cuts it to HISTORY on its next point.
            var list = historyTag.method_10554(key, 6);
            for (int i = 0; i < list.size(); i++) {
                line.addLast(list.method_10611(i));
            }
            market.history.put(item, line);
        }

        var turnoverTag = nbt.method_10562("turnover");
        for (var key : turnoverTag.method_10541()) {
            var id = class_2960.method_12829(key);
            if (id == null) continue;
            class_1792 item = class_7923.field_41178.method_10223(id);
            if (!ExchangePrices.isTradeable(item)) continue;
            var flat = turnoverTag.method_10561(key);
            // Too short arrays are skipped; an all-zero open window is not stored, and a stray odd
            // value at the end is ignored.
            if (flat.length < 2) continue;
            if (flat[0] != 0 || flat[1] != 0) {
                market.bucket.put(item, new int[] {flat[0], flat[1]});
            }
            var hour = new ArrayDeque<int[]>();
            for (int i = 2; i + 1 < flat.length; i += 2) hour.addLast(new int[] {flat[i], flat[i + 1]});
            market.turnover.put(item, hour);
        }
        // Without a saved time, trendAt keeps the constructor's now.
        if (nbt.method_10545("trendAt")) market.trendAt = nbt.method_10537("trendAt");

        // A missing weekDay gives -1, so the next rollWeek clears all slots.
        market.weekDay = nbt.method_10545("weekDay") ? nbt.method_10537("weekDay") : -1;
        var weekTag = nbt.method_10562("soldWeek");
        for (var key : weekTag.method_10541()) {
            var id = class_2960.method_12829(key);
            var week = weekTag.method_10561(key);
            // Only seven-slot arrays are accepted.
            if (id == null || week.length != 7) continue;
            class_1792 item = class_7923.field_41178.method_10223(id);
            if (!ExchangePrices.isTradeable(item)) continue;
            market.soldWeek.put(item, week.clone());
        }

        // A list of compounds, one per trade.
        var tail = nbt.method_10554("feed", 10);
        for (int i = 0; i < tail.size(); i++) {
            var e = tail.method_10602(i);
            var id = class_2960.method_12829(e.method_10558("id"));
            if (id == null || !ExchangePrices.isTradeable(class_7923.field_41178.method_10223(id))) continue;
            // Entries with no count are dropped, and only the newest FEED entries are kept.
            if (e.method_10550("count") <= 0) continue;
            market.feed.addLast(new Trade(id.toString(), e.method_10577("sold"),
                    e.method_10550("count"), e.method_10574("total"), e.method_10537("at")));
        }
        while (market.feed.size() > FEED) market.feed.removeFirst();

        // Migration runs last, on a fully loaded market; a missing revision reads as 0.
        market.rebase(nbt.method_10550("revision"));
        return market;
    }
}
