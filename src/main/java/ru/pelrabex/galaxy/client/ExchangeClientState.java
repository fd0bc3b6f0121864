package ru.pelrabex.galaxy.client;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.ExchangePrices;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.equip.EquipSlot;
import ru.pelrabex.galaxy.equip.Necklace;
import ru.pelrabex.galaxy.item.NecklaceItem;
import ru.pelrabex.galaxy.net.ExchangePricesPayload;

/**
 * Биржевые данные с сервера на клиенте: таблица цен, текущее событие, коэффициенты корзин,
 * последние сделки, комиссия и статус последней операции.
 */
@Environment(EnvType.CLIENT)
public final class ExchangeClientState {

    /** Последний результат сетевой операции. */
    @Environment(EnvType.CLIENT)
    public record Status(boolean ok, class_2561 message, long at) {
    }

    /**
     * Replaced as a whole, never edited in place, so a map a caller already holds is not changed
     * by later updates.
     */
    private static Map<String, ExchangePricesPayload.Quote> board = new LinkedHashMap<>();
    private static ExchangePricesPayload.Event event = ExchangePricesPayload.Event.NONE;
    private static List<Double> baskets = List.of();
    private static List<ExchangePricesPayload.Deal> trades = List.of();
    private static long tradesAt;
    private static double fee;
    private static int version;
    private static Status status;

    private ExchangeClientState() {
    }

    /** Таблица цен: идентификатор предмета → строка. */
    public static Map<String, ExchangePricesPayload.Quote> board() {
        return board;
    }

    /** Строка таблицы цен по идентификатору предмета или {@code null}. */
    public static ExchangePricesPayload.Quote quote(String itemId) {
        return board.get(itemId);
    }

    /** Цена продажи сервера за штуку или {@code 0}, если предмета нет в таблице цен. */
    public static double sellPrice(class_1792 item) {
        ExchangePricesPayload.Quote quote = board.get(class_7923.field_41178.method_10221(item).toString());
        return quote == null ? 0 : quote.sell();
    }

    /** Заменяет таблицу целиком. */
    public static void update(Map<String, ExchangePricesPayload.Quote> quotes, ExchangePricesPayload.Event currentEvent,
                              List<Double> basketFactors, List<ExchangePricesPayload.Deal> recentDeals, double commission) {
        // The given map is stored as is, without a copy, so the caller must not change it
        // afterwards.
        board = quotes;
        tail(currentEvent, basketFactors, recentDeals, commission);
    }

    /**
     * Сливает изменённые строки в таблицу. У уже известных строк сохраняется прежняя история цен,
     * новые берут присланную.
     */
    public static void merge(Map<String, ExchangePricesPayload.Quote> fresh, ExchangePricesPayload.Event currentEvent,
                             List<Double> basketFactors, List<ExchangePricesPayload.Deal> recentDeals, double commission) {
        // Built in a new map and assigned at the end, so readers never see a table that is half
        // merged.
        Map<String, ExchangePricesPayload.Quote> merged = new LinkedHashMap<>(board);
        for (Map.Entry<String, ExchangePricesPayload.Quote> entry : fresh.entrySet()) {
            ExchangePricesPayload.Quote quote = entry.getValue();
            ExchangePricesPayload.Quote old = merged.get(entry.getKey());
            // Every other field comes from the new row; only the history of a known row is kept,
            // so a short update does not replace the chart.
            List<Double> history = old == null ? quote.history() : old.history();
            merged.put(entry.getKey(), new ExchangePricesPayload.Quote(quote.sell(), quote.buy(), quote.stock(),
                    quote.limit(), quote.left(), quote.saturation(), quote.trend(), quote.sold24(), quote.bought24(),
                    history));
        }
        board = merged;
        tail(currentEvent, basketFactors, recentDeals, commission);
    }

    /** Общая часть {@link #update} и {@link #merge}; комиссия вне (0, 1) считается нулевой. */
    private static void tail(ExchangePricesPayload.Event currentEvent, List<Double> basketFactors,
                             List<ExchangePricesPayload.Deal> recentDeals, double commission) {
        event = currentEvent == null ? ExchangePricesPayload.Event.NONE : currentEvent;
        // Copied so later changes by the sender do not affect the stored lists.
        baskets = basketFactors == null ? List.of() : List.copyOf(basketFactors);
        trades = recentDeals == null ? List.of() : List.copyOf(recentDeals);
        // Time the list arrived; age measures from here, so a delayed update does not make deals
        // look too recent.
        tradesAt = System.currentTimeMillis();
        // Only values strictly between 0 and 1 count; 0, negative, 1 and above, and NaN all give
        // no fee.
        fee = commission > 0 && commission < 1 ? commission : 0;
        // Goes up on both full and partial updates, so screens can detect either by comparing the
        // version.
        version++;
    }

    /** Счётчик обновлений таблицы — меняется с каждым новым кадром. */
    public static int version() {
        return version;
    }

    /** Запоминает результат операции. */
    public static void status(boolean ok, class_2561 message) {
        status = new Status(ok, message, System.currentTimeMillis());
    }

    /** Последний результат операции или {@code null}. */
    public static Status status() {
        return status;
    }

    /** Ставка комиссии сервера; {@code 0}, если не задана. */
    public static double fee() {
        return fee;
    }

    /** Последние сделки на площадке. */
    public static List<ExchangePricesPayload.Deal> trades() {
        return trades;
    }

    /**
     * Давность сделки в миллисекундах: присланная сервером плюс время с получения списка,
     * не меньше нуля.
     */
    public static long age(ExchangePricesPayload.Deal deal) {
        // With agoMs 2000 and 500 ms since arrival the age is 2500; a clock moved backwards cannot
        // give a negative age.
        return Math.max(0, deal.agoMs() + System.currentTimeMillis() - tradesAt);
    }

    /** Текущий коэффициент корзины; единица, пока сервер его не прислал. */
    public static double basket(ExchangePrices.Basket basket) {
        // Factors are matched to baskets by enum ordinal, so the server has to send them in the
        // enum's order; missing ones count as 1.
        return basket.ordinal() < baskets.size() ? baskets.get(basket.ordinal()) : 1;
    }

    /** Текущее событие биржи или {@link ExchangePricesPayload.Event#NONE}. */
    public static ExchangePricesPayload.Event event() {
        return event;
    }

    /**
     * Множитель к цене продажи от изумрудного ожерелья: {@code 1.05}, если оно надето и уровень
     * игрока не ниже требуемого, иначе {@code 1}.
     */
    public static double sellBonus() {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) {
            return 1;
        }
        class_1799 necklace = ((GalaxyPlayerDataHolder) client.field_1724)
                .galaxy$getEquipment().get(EquipSlot.NECKLACE);
        // The necklace must grant EMERALD; any other necklace, or an empty slot, gives no bonus.
        if (!(necklace.method_7909() instanceof NecklaceItem item)
                || !item.necklace().grants(Necklace.EMERALD)) {
            return 1;
        }
        return GalaxyClientState.state().maxLevel() >= item.necklace().requiredLevel()
                ? 1.05 : 1;
    }
}
