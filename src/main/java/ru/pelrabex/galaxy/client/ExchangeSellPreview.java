package ru.pelrabex.galaxy.client;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.ExchangeMarket;
import ru.pelrabex.galaxy.block.ExchangePrices;
import ru.pelrabex.galaxy.item.BagItem;
import ru.pelrabex.galaxy.net.ExchangePricesPayload;

/**
 * Клиентский предпросмотр продажи: считает выручку, комиссию, премию события и упор в лимит,
 * сдвигая после каждой продажи локальные множители цены и коэффициенты корзин.
 */
@Environment(EnvType.CLIENT)
public final class ExchangeSellPreview {

    /** Накопленный множитель цены по предметам после продаж в предпросмотре. */
    private final Map<class_1792, Double> lot = new HashMap<>();

    /** Коэффициенты корзин, сдвинутые продажами в предпросмотре. */
    private final Map<ExchangePrices.Basket, Double> basket = new EnumMap<>(ExchangePrices.Basket.class);

    /** Остаток лимита по корневому предмету; {@code -1} — без лимита. */
    private final Map<class_1792, Integer> left = new HashMap<>();

    /** Множитель от ожерелья. */
    private final double necklace = ExchangeClientState.sellBonus();

    /** Комиссия площадки. */
    private final double fee = ExchangeClientState.fee();

    /** Остаток премии события. */
    private double mineLeft = ExchangeClientState.event().active() ? ExchangeClientState.event().mineLeft() : 0.0;

    private double total;
    private double premium;
    private double fees;
    private int pieces;
    private boolean limited;

    /** Выручка с учётом ожерелья, комиссии и премии события. */
    public double total() {
        return this.total;
    }

    /** Сумма премии события. */
    public double premium() {
        return this.premium;
    }

    /** Удержанная комиссия. */
    public double fees() {
        return this.fees;
    }

    /** Всего одобрено к продаже. */
    public int pieces() {
        return this.pieces;
    }

    /** Упёрлись в лимит — {@link #sell} вернул меньше запрошенного. */
    public boolean limited() {
        return this.limited;
    }

    /**
     * Цена продажи штуки с учётом уже посчитанных продаж. Составной предмет оценивается
     * по своим частям.
     */
    public double price(class_1792 item) {
        // Compound items are priced from their parts through this same method, so local shifts of
        // the parts apply to them too.
        ExchangePrices.Derived derived = ExchangePrices.derived(item);
        if (derived != null) {
            return ExchangePrices.value(derived, this::price);
        }
        double mult = mult(item);
        // Zero means the server price, base or basket factor is missing, and the price falls back
        // to the server's figure without local shifts.
        if (mult <= 0) {
            // Множителя нет — берём цену сервера как есть.
            return ExchangeClientState.sellPrice(item);
        }
        ExchangePrices.Basket sector = ExchangePrices.basket(item);
        // The result is base × mult × basket; for base 10, mult 0.8 and basket 1.1 it is 8.8.
        return ExchangePrices.base(item) * mult * (sector == null ? 1 : basket(sector));
    }

    /**
     * Текущий множитель цены: цена сервера, делённая на базу и коэффициент корзины, с учётом
     * локальных продаж; не ниже {@code 0.125}. {@code 0}, если чего-то из этого нет.
     */
    private double mult(class_1792 item) {
        double sell = ExchangeClientState.sellPrice(item);
        double base = ExchangePrices.base(item);
        ExchangePrices.Basket sector = ExchangePrices.basket(item);
        double basket = sector == null ? 1 : ExchangeClientState.basket(sector);
        if (sell <= 0 || base <= 0 || basket <= 0) {
            return 0;
        }
        // Removing the server basket and then multiplying by the local one keeps the basket change
        // apart from this item's own price drop.
        return Math.max(0.125, sell / (base * basket) * lot.getOrDefault(item, 1d));
    }

    /** Коэффициент корзины: локальный, если она уже сдвигалась, иначе серверный. */
    public double basket(ExchangePrices.Basket sector) {
        // The server value is returned, not stored, until a sale in this preview shifts the
        // basket.
        return this.basket.getOrDefault(sector, ExchangeClientState.basket(sector));
    }

    /**
     * Продаёт в предпросмотре до {@code count} штук {@code item}.
     *
     * @return сколько штук продалось с учётом лимита.
     */
    public int sell(class_1792 item, int count) {
        // Без строки в таблице предмет не продаётся.
        if (count <= 0 || ExchangeClientState.quote(class_7923.field_41178.method_10221(item).toString()) == null) {
            return 0;
        }
        // Лимит считается по корневому предмету.
        class_1792 root = ExchangePrices.allowanceRoot(item);
        // When the root is the item itself, both branches give the same row.
        ExchangePricesPayload.Quote rootQuote = root == item
                ? ExchangeClientState.quote(class_7923.field_41178.method_10221(item).toString())
                : ExchangeClientState.quote(class_7923.field_41178.method_10221(root).toString());
        // Read once per root, and later sales draw the local remainder down, so several items
        // sharing a root share one limit.
        int units = this.left.computeIfAbsent(root,
                ignored -> rootQuote == null || rootQuote.limit() <= 0 ? -1 : Math.max(0, rootQuote.left()));
        // Остаток лимита в единицах корня переводится в штуки этого предмета.
        int allowed = units < 0 ? -1 : ExchangePrices.piecesFor(item, units);
        int amount = allowed < 0 ? count : Math.min(count, allowed);
        // Set whenever fewer pieces than asked can be sold, including zero; the flag never goes
        // back to false.
        if (amount < count) {
            this.limited = true;
        }
        if (amount <= 0) {
            return 0;
        }
        // Summed with this preview's price and basket, so pieces sold earlier in the same preview
        // lower the price.
        double sum = ExchangeMarket.sellTotal(item, amount, this::price, this::basket);
        // Премия события за его предмет, пока не исчерпан её остаток.
        double prize = 0;
        ExchangePricesPayload.Event event = ExchangeClientState.event();
        if (event.active() && sum > 0 && class_7923.field_41178.method_10221(item).toString().equals(event.itemId())) {
            // The event's extra share is sum × (bonus-1), limited by what is left; with sum 100,
            // bonus 1.2 and 15 left the prize is 15.
            prize = Math.max(0, Math.min(sum * (event.bonus() - 1), this.mineLeft));
            this.mineLeft -= prize;
        }
        // The necklace and the fee both scale the sale sum: 100 with necklace 1.05 and fee 0.05
        // gives 100.
        this.total += sum * (this.necklace - this.fee) + prize;
        this.fees += sum * this.fee;
        this.premium += prize;
        this.pieces += amount;
        if (units >= 0) {
            // Pieces are turned back into root units before subtracting; the remainder stays at 0
            // or above.
            this.left.put(root, Math.max(0, units - ExchangePrices.unitsFor(item, amount)));
        }
        // Each piece lowers the price by 0.1%: 10 pieces multiply it by 0.999^10, about 0.990.
        move(item, Math.pow(0.999, amount));
        return amount;
    }

    /**
     * Сдвигает множитель цены {@code item} (составного — по частям) и коэффициент его корзины
     * на вызванное этим изменение цены.
     */
    private void move(class_1792 item, double step) {
        ExchangePrices.Derived derived = ExchangePrices.derived(item);
        if (derived != null) {
            for (ExchangePrices.Part part : derived.parts()) {
                // The step is raised to each part's ratio, so a part used twice moves as if two
                // pieces of it were sold.
                move(part.item(), Math.pow(step, part.ratio()));
            }
            return;
        }
        double before = mult(item);
        this.lot.merge(item, step, (a, b) -> a * b);
        ExchangePrices.Basket sector = ExchangePrices.basket(item);
        if (sector != null && before > 0) {
            // Shift is the change in value: base × change in multiplier, taken from before the
            // step and after it.
            double shift = ExchangePrices.base(item) * (mult(item) - before);
            this.basket.put(sector, ExchangeMarket.basketAfter(sector, basket(sector), shift));
        }
    }

    /** Продаёт всё торгуемое из {@code trays} по порядку слотов. */
    public ExchangeSellPreview tray(class_1263 trays) {
        // Slots are processed in order, so earlier stacks sell at better prices and use the limit
        // first.
        for (int slot = 0; slot < trays.method_5439(); slot++) {
            class_1799 stack = trays.method_5438(slot);
            if (!stack.method_7960() && ExchangePrices.isTradeable(stack.method_7909())) {
                sell(stack.method_7909(), stack.method_7947());
            }
        }
        return this;
    }

    /** Размеры стаков {@code item} в {@code slots}, основном инвентаре игрока и надетом мешке. */
    public static List<Integer> sellAllCounts(class_1657 player, class_1263 slots, class_1792 item) {
        List<Integer> stacks = new ArrayList<>();
        if (slots != null) {
            for (int slot = 0; slot < slots.method_5439(); slot++) {
                if (slots.method_5438(slot).method_31574(item)) {
                    stacks.add(slots.method_5438(slot).method_7947());
                }
            }
        }
        // Only the main inventory list is searched, not armor or the off hand; owned adds the off
        // hand separately.
        for (class_1799 stack : player.method_31548().field_7547) {
            if (stack.method_31574(item)) {
                stacks.add(stack.method_7947());
            }
        }
        class_1799 bag = BagItem.worn(player);
        if (!bag.method_7960()) {
            for (class_1799 inner : BagItem.contents(bag)) {
                if (inner.method_31574(item)) {
                    stacks.add(inner.method_7947());
                }
            }
        }
        return stacks;
    }

    /** Сколько всего {@code item} у игрока: стаки из {@link #sellAllCounts} плюс вторая рука. */
    public static int owned(class_1657 player, class_1263 slots, class_1792 item) {
        int stacks = 0;
        for (int size : sellAllCounts(player, slots, item)) {
            stacks += size;
        }
        if (player.method_6079().method_31574(item)) {
            stacks += player.method_6079().method_7947();
        }
        return stacks;
    }
}
