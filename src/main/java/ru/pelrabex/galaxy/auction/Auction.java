/*
 * Runs a server-side auction board: handle takes client actions, list, bid and cancel check them
 * and change lots held in the AuctionHouse for the server, and tick settles lots that have ended,
 * once every 20 server ticks. Money goes through credit, which pays a player who is online at once
 * and records a debt in the house for one who is offline; greet pays that debt when the player
 * joins. Items go back to sellers or to winners as mail parcels through deliver. Each change ends
 * in changed, which resends the board to recent viewers, and each trade step is written to a text
 * journal and the log. Cooldowns, announcement times, viewers and the tick counter live in static
 * maps shared by the event callbacks.
 */
package ru.pelrabex.galaxy.auction;

import java.io.IOException;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.data.Money;
import ru.pelrabex.galaxy.feed.FeedKind;
import ru.pelrabex.galaxy.feed.ServerFeed;
import ru.pelrabex.galaxy.item.Sharpening;
import ru.pelrabex.galaxy.mail.MailActions;
import ru.pelrabex.galaxy.mail.MailStorage;
import ru.pelrabex.galaxy.mail.Parcel;
import ru.pelrabex.galaxy.mail.RewardMail;
import ru.pelrabex.galaxy.moder.Punishments;
import ru.pelrabex.galaxy.net.AuctionActionPayload;
import ru.pelrabex.galaxy.net.AuctionPayload;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.site.AuctionReport;
import ru.pelrabex.galaxy.site.Notify;
import ru.pelrabex.galaxy.util.SafeFiles;

/** Логика аукциона: выставление лота, ставки, отмена, завершение, рассылки. */
public final class Auction {
    /** Активных лотов с одного продавца, не больше. */
    public static final int MAX_LOTS = 3;
    /** Шаг повышения ставки, в процентах от текущей. */
    public static final int STEP_PERCENT = 5;
    /** Комиссия площадки с продажи, в процентах. Вычитается из суммы продавцу - у покупателя цена как в лоте. */
    public static final int FEE_PERCENT = 10;
    /** Допустимые сроки лота, в часах: полдня, сутки, двое. */
    public static final int[] HOURS = {12, 24, 48};
    /** Анти-снайпер: ставка в последние 5 минут продлевает лот на 5 минут. */
    public static final long SNIPE_MS = 5 * 60 * 1000L;
    /** Потолок цены лота. */
    public static final long MAX_PRICE = 100_000_000L;
    /** Сколько лотов посылает клиенту за раз. */
    private static final int BOARD_LIMIT = 100;
    /** Потолок веса отдельного лота, в байтах NBT. */
    public static final int MAX_ITEM_BYTES = 16384;
    /** Бюджет веса всей доски, в байтах NBT. */
    private static final int BOARD_BYTES = 512 * 1024;
    /** Минимальный разрыв между выставлениями одного игрока. */
    private static final long LIST_GAP_MS = 5_000L;
    /**
     * Time of each player's last successful listing, used for the LIST_GAP_MS cooldown. It is a
     * static in-memory map, so it starts empty again when the process restarts.
     */
    private static final Map<UUID, Long> LAST_LISTED = new HashMap<>();
    /** Моменты общих объявлений по игроку за последний час: моменты, а не только счётчик, чтобы окно считалось от самого раннего. */
    private static final Map<UUID, ArrayDeque<Long>> ANNOUNCED = new HashMap<>();
    /** Окно, за которое одному игроку разрешено вывесить не больше MAX_LOTS общих объявлений. */
    private static final long ANNOUNCE_WINDOW_MS = 60 * 60 * 1000L;

    /** Журнал сделок, лежит в папке конфига. */
    public static final String JOURNAL = "galaxy-mod-auction.txt";
    /**
     * Timestamp prefix for each journal line, in local server time.
     */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Ключи источника для писем с лотами. */
    public static final String MAIL_WON = "galaxy.mail.reward.auction_won";
    /**
     * The same source key is used for a cancelled lot, an unsold lot and a lot removed by a
     * moderator, so the player sees no difference between these returns in the mail.
     */
    public static final String MAIL_BACK = "galaxy.mail.reward.auction_back";

    /** Кто сейчас смотрит доску и когда открывал. */
    private static final Map<UUID, Long> VIEWERS = new HashMap<>();
    /**
     * A viewer is dropped from VIEWERS once their last refresh or action is more than ten minutes
     * old. After that, changes no longer push the board to them.
     */
    private static final long VIEW_MS = 10 * 60 * 1000L;

    /**
     * Counts server ticks between settlement passes. It is read and reset only inside the
     * END_SERVER_TICK callback.
     */
    private static int ticks;

    private Auction() {}

    /**
     * Hooks the auction into the server lifecycle. It should be called once, because each call
     * adds another set of callbacks and another tick counter increment.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Ticks 1 to 19 return at once, and the 20th resets the counter and settles lots. This
            // keeps the due-lot scan at one pass per 20 ticks instead of one per tick.
            if (++ticks < 20) {
                return;
            }
            ticks = 0;
            tick(server);
        });
        // On join, any money owed from sales or outbids that happened while the player was offline
        // is paid out.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> greet(handler.method_32311()));
        // Forget the viewer on disconnect, so changed does not try to push the board to an absent
        // player.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                VIEWERS.remove(handler.method_32311().method_5667()));
    }

    /** Действие игрока на доске. Любое своё действие заодно и просмотр: ответ идёт обновлённой доской. */
    public static void handle(class_3222 player, AuctionActionPayload payload) {
        // Action strings come from the client payload. Only refresh, list, bid and cancel do
        // anything. The last three also reply through answer, which sends the chat message and
        // then the refreshed board.
        switch (payload.action()) {
            case "refresh" -> {
                VIEWERS.put(player.method_5667(), System.currentTimeMillis());
                sendBoard(player);
            }
            case "list" -> answer(player, list(player, payload.hours(), payload.amount()));
            case "bid" -> answer(player, bid(player, payload.lot(), payload.amount()));
            case "cancel" -> answer(player, cancel(player, payload.lot()));
            default -> {
                // неизвестное действие молча игнорируем
            }
        }
    }

    /**
     * Sends the result line, marks the player as a viewer again and pushes a fresh board. Even a
     * failed action therefore shows the current state.
     */
    private static void answer(class_3222 player, class_2561 message) {
        player.method_7353(message, false);
        VIEWERS.put(player.method_5667(), System.currentTimeMillis());
        sendBoard(player);
    }

    // ===== действия =====

    /** Выставляет в руке стек на start монет рабочей валюты. Сначала проверка всего условного, и лишь потом - изъятие: провал не должен отобрать вещь. */
    static class_2561 list(class_3222 player, int hours, long start) {
        MinecraftServer server = player.method_5682();
        // A player object with no server cannot reach the AuctionHouse, so the action is refused
        // as if the lot were gone.
        if (server == null) {
            return fail("galaxy.auction.error.gone");
        }
        if (!validHours(hours)) {
            return fail("galaxy.auction.error.hours");
        }
        // Start price must be between 1 and MAX_PRICE inclusive. Zero or negative starts would let
        // minBid accept a zero first bid.
        if (start < 1 || start > MAX_PRICE) {
            return fail("galaxy.auction.error.price", MAX_PRICE);
        }
        // Players in creative or spectator mode are refused, so items they could create freely
        // never reach the board.
        if (player.method_7337() || player.method_7325()) {
            return fail("galaxy.auction.error.creative");
        }
        long now = System.currentTimeMillis();
        Long lastListed = LAST_LISTED.get(player.method_5667());
        // The now >= lastListed test skips the cooldown if the clock moved back. The wait is
        // rounded up to whole seconds: with 1,200 ms passed, (5000 - 1200 + 999) / 1000 = 4
        // seconds.
        if (lastListed != null && now >= lastListed && now - lastListed < LIST_GAP_MS) {
            return fail("galaxy.auction.error.wait", (LIST_GAP_MS - (now - lastListed) + 999) / 1000);
        }
        class_1799 held = player.method_6047();
        String refusal = AuctionRules.refusal(held);
        if (refusal != null) {
            return fail(refusal);
        }
        // Weight is the byte size of the item's serialized NBT, measured with the player's
        // registry lookup. This is the same encoding board later sends, so one heavy item cannot
        // take the packet budget.
        if (held.method_57358(player.method_56673()).method_47988() > MAX_ITEM_BYTES) {
            return fail("galaxy.auction.error.heavy");
        }
        AuctionHouse house = AuctionHouse.get(server);
        // The per-seller limit counts active lots in the house. Lots that have ended and been
        // settled no longer count.
        if (house.activeOf(player.method_5667()) >= MAX_LOTS) {
            return fail("galaxy.auction.error.limit", MAX_LOTS);
        }
        // The copy is taken before the hand is emptied. The lot then owns its own stack, and every
        // refusal above returned with the item still in hand.
        class_1799 item = held.method_7972();
        player.method_6122(class_1268.field_5808, class_1799.field_8037);
        // синхронизируем инвентарь с клиентом после изъятия
        player.field_7512.method_7623();
        LAST_LISTED.put(player.method_5667(), now);
        String name = player.method_7334().getName();
        // The end time is computed in long arithmetic because of the L suffix, so 48 hours gives
        // 172,800,000 ms without int overflow.
        AuctionHouse.Lot lot = house.open(player.method_5667(), name, item, start, now, now + hours * 3_600_000L);
        journal("выставлен " + describe(lot) + " | " + name + " | старт " + start + "$ | " + hours + " ч");
        GalaxyMod.LOGGER.info("[аукцион] {} выставил {} - старт {}$, {} ч", name, describe(lot), start, hours);
        // объявление всем, не чаще лимита
        if (mayAnnounce(player.method_5667(), now)) {
            server.method_3760().method_43514(class_2561.method_43469("galaxy.auction.listed_all",
                    name, label(item), start, hours).method_27692(class_124.field_1080), false);
        }
        changed(server);
        return class_2561.method_43469("galaxy.auction.listed", lot.id(), label(item), start, hours)
                .method_27692(class_124.field_1065);
    }

    /** Не больше MAX_LOTS объявлений в час на игрока. Игроку с мутом объявлений нет. */
    private static boolean mayAnnounce(UUID seller, long now) {
        // Muted sellers never announce and get no entry in the window, so the mute does not use up
        // their hourly allowance.
        if (Punishments.muteOf(seller) != null) {
            return false;
        }
        ArrayDeque<Long> times = ANNOUNCED.computeIfAbsent(seller, uuid -> new ArrayDeque<>());
        // выкидываем устаревшие отметки и отметки из будущего (если системные часы перевели назад)
        while (!times.isEmpty() && (now - times.peekFirst() >= ANNOUNCE_WINDOW_MS
                || now < times.peekFirst())) {
            times.pollFirst();
        }
        if (times.size() >= MAX_LOTS) {
            return false;
        }
        times.addLast(now);
        return true;
    }

    /**
     * Only the exact values in HOURS pass, so a client cannot choose a custom length such as 36
     * hours.
     */
    public static boolean validHours(int hours) {
        for (int allowed : HOURS) {
            if (allowed == hours) {
                return true;
            }
        }
        return false;
    }

    /**
     * Минимально принимаемая ставка. До первой ставки берём цену продавца. Потом текущая плюс
     * STEP_PERCENT от неё, округлённые вверх, но не меньше единицы.
     */
    public static long minBid(long start, long bid) {
        // A bid of zero or less means no bids yet, and then the start price itself is accepted as
        // the first bid.
        if (bid <= 0L) {
            return start;
        }
        // The step is rounded up with + 99 before dividing by 100. A bid of 100 gives step 5 and
        // minimum 105. A bid of 30 gives (150 + 99) / 100 = 2 and minimum 32. A bid of 10 gives 1
        // and minimum 11.
        long step = Math.max(1L, (bid * STEP_PERCENT + 99L) / 100L);
        return bid + step;
    }

    static class_2561 bid(class_3222 player, int id, long amount) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return fail("galaxy.auction.error.gone");
        }
        AuctionHouse house = AuctionHouse.get(server);
        AuctionHouse.Lot lot = house.lot(id);
        long now = System.currentTimeMillis();
        // A lot past its end time but not yet settled by tick, which can take up to a second, is
        // refused here. A late bid therefore cannot slip in before settlement.
        if (lot == null || now >= lot.endsAt || lot.item.method_7960()) {
            return fail("galaxy.auction.error.gone");
        }
        if (lot.seller.equals(player.method_5667())) {
            return fail("galaxy.auction.error.own");
        }
        // The current leader cannot raise their own bid, so they never hold two amounts in escrow
        // on one lot.
        if (player.method_5667().equals(lot.bidder)) {
            return fail("galaxy.auction.error.leading");
        }
        long min = minBid(lot.start, lot.bid);
        if (amount < min) {
            return fail("galaxy.auction.error.low", min);
        }
        // This check comes after the minimum check. If minBid ever exceeds MAX_PRICE, no further
        // bid can be placed on that lot.
        if (amount > MAX_PRICE) {
            return fail("galaxy.auction.error.price", MAX_PRICE);
        }
        GalaxyPlayerState state = state(player);
        // допуск на погрешность дробного счёта
        if (state.exchangeCurrency() + 0.000001D < amount) {
            return fail("galaxy.auction.error.poor", amount,
                    String.format(Locale.ROOT, "%.2f", state.exchangeCurrency()));
        }
        // The bid is taken from the bidder at once and held as escrow. It is given back through
        // credit if the bidder is outbid or the lot is removed, and it goes to the seller if the
        // lot sells.
        state.addExchangeCurrency(-amount);
        GalaxyNetworking.sendSync(player);

        // The previous leader and amount are saved before the lot is overwritten, because the
        // refund below needs them.
        UUID previous = lot.bidder;
        String previousName = lot.bidderName;
        long previousBid = lot.bid;
        lot.bidder = player.method_5667();
        lot.bidderName = player.method_7334().getName();
        lot.bid = amount;
        lot.bids++;
        boolean extended = false;
        // The anti-snipe extension adds to the existing end time. A bid with 2 minutes left moves
        // the end to 7 minutes out, and each later bid in the last five minutes extends it again.
        if (lot.endsAt - now <= SNIPE_MS) {
            lot.endsAt += SNIPE_MS;
            extended = true;
        }
        house.method_80();

        if (previous != null) {
            // возвращаем перебитую ставку, в копейках
            boolean online = credit(server, house, previous, previousBid * 100L);
            class_3222 was = server.method_3760().method_14602(previous);
            if (online && was != null) {
                was.method_7353(class_2561.method_43469("galaxy.auction.outbid", label(lot.item),
                        amount, previousBid).method_27692(class_124.field_1054), false);
                was.method_17356(net.minecraft.class_3417.field_14624.comp_349(), net.minecraft.class_3419.field_15248, 0.8f, 0.8f);
            }
            // Notify.offline is called whether or not the outbid player is online. What it does
            // for an online player is up to that method.
            Notify.offline(server, previous, previousName, "auction_outbid",
                    "Твою ставку на «" + LotNames.plain(lot.item) + "» перебили: теперь " + amount
                            + "$. Твои " + previousBid + "$ вернутся на счёт биржи при входе.");
        }
        // The seller is told about the new bid only when online. No money moves for the seller
        // until the lot finishes.
        class_3222 seller = server.method_3760().method_14602(lot.seller);
        if (seller != null) {
            seller.method_7353(class_2561.method_43469("galaxy.auction.new_bid", label(lot.item),
                    amount).method_27692(class_124.field_1065), false);
        }
        String name = player.method_7334().getName();
        journal("ставка " + describe(lot) + " | " + name + " | " + amount + "$"
                + (extended ? " | продлён" : ""));
        GalaxyMod.LOGGER.info("[аукцион] {} ставит {}$ на {}{}", name, amount, describe(lot),
                extended ? " (продлён)" : "");
        changed(server);

        class_5250 ok = class_2561.method_43469("galaxy.auction.bid_ok", amount, label(lot.item))
                .method_27692(class_124.field_1065);
        if (extended) {
            // The number 5 shown to the player matches the five minutes of SNIPE_MS.
            ok.method_27693(" ").method_10852(class_2561.method_43469("galaxy.auction.extended", 5L)
                    .method_27692(class_124.field_1075));
        }
        return ok;
    }

    /**
     * Only the seller can cancel, and only while there is no bidder. After a bid, the item and the
     * escrowed money stay bound until the end or a moderator removal.
     */
    static class_2561 cancel(class_3222 player, int id) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return fail("galaxy.auction.error.gone");
        }
        AuctionHouse house = AuctionHouse.get(server);
        AuctionHouse.Lot lot = house.lot(id);
        // A lot owned by someone else is reported as gone rather than as forbidden.
        if (lot == null || !lot.seller.equals(player.method_5667())) {
            return fail("galaxy.auction.error.gone");
        }
        if (lot.bidder != null) {
            return fail("galaxy.auction.error.has_bids");
        }
        // The lot is removed from the house before the item is returned, so the stack cannot be
        // both on the board and back with the seller.
        house.remove(id);
        class_1799 back = lot.item.method_7972();
        if (!back.method_7960()) {
            // Whatever part of the stack the inventory insert leaves in back is mailed, so a full
            // inventory does not lose the item.
            player.method_31548().method_7394(back);
            if (!back.method_7960()) {
                deliver(server, player.method_5667(), back, MAIL_BACK);
            }
            player.field_7512.method_7623();
        }
        journal("снят " + describe(lot) + " | " + lot.sellerName);
        GalaxyMod.LOGGER.info("[аукцион] {} снял {}", lot.sellerName, describe(lot));
        changed(server);
        return class_2561.method_43469("galaxy.auction.cancelled", label(lot.item))
                .method_27692(class_124.field_1065);
    }

    // ===== завершение и рассылки =====

    static void tick(MinecraftServer server) {
        AuctionHouse house = AuctionHouse.get(server);
        long now = System.currentTimeMillis();
        // The house reports which lots are due at now. Each of them is settled, and the board is
        // pushed only when at least one lot finished.
        List<AuctionHouse.Lot> due = house.due(now);
        for (AuctionHouse.Lot lot : due) {
            finish(server, house, lot, now);
        }
        if (!due.isEmpty()) {
            changed(server);
        }
    }

    private static void finish(MinecraftServer server, AuctionHouse house, AuctionHouse.Lot lot, long now) {
        // The lot is removed first, so a second tick or a late bid cannot find it while it is
        // being settled.
        house.remove(lot.id);
        if (lot.item.method_7960()) {
            // лот без вещи: ставку возвращаем покупателю и пишем об этом в журнал
            if (lot.bidder != null) {
                // A lot whose item is empty has nothing to deliver. Any held bid goes back in
                // cents, and nothing is paid to the seller.
                credit(server, house, lot.bidder, lot.bid * 100L);
            }
            journal("снят без вещи #" + lot.id + " | " + lot.sellerName + " | ставка " + lot.bid
                    + "$ возвращена " + lot.bidderName);
            GalaxyMod.LOGGER.warn("[аукцион] лот #{} без вещи снят, ставка {}$ вернулась {}",
                    lot.id, lot.bid, lot.bidderName);
            return;
        }
        if (lot.bidder == null) {
            // With no bidder the item goes back to the seller by mail, even if the seller is
            // online.
            deliver(server, lot.seller, lot.item.method_7972(), MAIL_BACK);
            class_3222 seller = server.method_3760().method_14602(lot.seller);
            if (seller != null) {
                seller.method_7353(class_2561.method_43469("galaxy.auction.unsold", label(lot.item))
                        .method_27692(class_124.field_1054), false);
            }
            Notify.offline(server, lot.seller, lot.sellerName, "auction_unsold",
                    "Лот «" + LotNames.plain(lot.item) + "» никто не купил - он ждёт тебя в почтовом ящике на спавне.");
            journal("не продан " + describe(lot) + " | " + lot.sellerName + " | вернулся почтой");
            GalaxyMod.LOGGER.info("[аукцион] {} не продан, вернулся {}", describe(lot), lot.sellerName);
            return;
        }
        long price = lot.bid;
        // продавцу цена за вычетом комиссии, в копейках; комиссия сгорает
        long payout = price * (100 - FEE_PERCENT);
        long burned = price * 100L - payout;
        // The winner already paid when bidding, so settlement only delivers the item and pays the
        // seller.
        deliver(server, lot.bidder, lot.item.method_7972(), MAIL_WON);
        boolean sellerOnline = credit(server, house, lot.seller, payout);
        // The sale record and burned amount go to the house, which report reads back through
        // soldTotal and burnedCents.
        house.sold(new AuctionHouse.Sale(LotNames.id(lot.item), LotNames.custom(lot.item), lot.item.method_7947(),
                Sharpening.level(lot.item), price, now), burned);
        class_3222 winner = server.method_3760().method_14602(lot.bidder);
        if (winner != null) {
            winner.method_7353(class_2561.method_43469("galaxy.auction.won", label(lot.item), price)
                    .method_27692(class_124.field_1065), false);
            winner.method_17356(net.minecraft.class_3417.field_14709, net.minecraft.class_3419.field_15248, 0.7f, 1.2f);
        }
        class_3222 seller = server.method_3760().method_14602(lot.seller);
        // The chat line about the sale goes only to a seller who was paid online. An offline
        // seller's payout is owed and reported by greet on join.
        if (sellerOnline && seller != null) {
            seller.method_7353(class_2561.method_43469("galaxy.auction.sold", label(lot.item), price,
                    Money.format(payout, 100)).method_27692(class_124.field_1065), false);
        }
        Notify.offline(server, lot.bidder, lot.bidderName, "auction_won",
                "Ты выиграл аукцион: «" + LotNames.plain(lot.item) + "» за " + price + "$. Вещь ждёт в почтовом ящике на спавне.");
        Notify.offline(server, lot.seller, lot.sellerName, "auction_sold",
                "Лот «" + LotNames.plain(lot.item) + "» продан за " + price + "$. Тебе " + Money.format(payout, 100)
                        + "$ - придут на счёт биржи при входе.");
        ServerFeed.add(server, FeedKind.RICHES, "galaxy.feed.auction_sold",
                feedName(lot.item), String.valueOf(price));
        journal("продан " + describe(lot) + " | " + lot.sellerName + " -> " + lot.bidderName
                + " | " + price + "$ | продавцу " + Money.format(payout, 100)
                + "$ | сгорело " + Money.format(burned, 100) + "$ | ставок " + lot.bids);
        GalaxyMod.LOGGER.info("[аукцион] продан {}: {} -> {} за {}$ (продавцу {}$, сгорело {}$)",
                describe(lot), lot.sellerName, lot.bidderName, price,
                Money.format(payout, 100), Money.format(burned, 100));
    }

    /**
     * Начисляет рабочую валюту в копейках. Оффлайн деньги не теряем: складываем в долг и выплачиваем
     * при следующем входе.
     *
     * @return true, если начислять нечего или игрок был онлайн и деньги зачислились
     */
    private static boolean credit(MinecraftServer server, AuctionHouse house, UUID player, long cents) {
        // Zero or negative amounts change nothing and count as done, so callers do not treat them
        // as an offline debt.
        if (cents <= 0L) {
            return true;
        }
        class_3222 online = server.method_3760().method_14602(player);
        if (online == null) {
            // Offline players get a debt in the house instead of a balance change. greet pays it
            // on their next join.
            house.owe(player, cents);
            return false;
        }
        // Cents become a fractional currency amount: 22,500 cents adds 225.0.
        state(online).addExchangeCurrency(cents / 100.0);
        GalaxyNetworking.sendSync(online);
        return true;
    }

    private static void deliver(MinecraftServer server, UUID player, class_1799 stack, String source) {
        // An empty stack is never sent as mail.
        if (stack.method_7960()) {
            return;
        }
        // Every delivery becomes a server parcel. Online recipients are told about it at once, and
        // offline ones see it in their mailbox later.
        MailStorage.get(server).add(player, new Parcel(RewardMail.SERVER, source,
                List.of(stack), System.currentTimeMillis()));
        class_3222 online = server.method_3760().method_14602(player);
        if (online != null) {
            MailActions.sendInfo(online);
        }
    }

    /** Вход: выплачиваем всё, что набежало оффлайн. */
    private static void greet(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        AuctionHouse house = AuctionHouse.get(server);
        // The amount owed comes from the house in cents. Zero or less means nothing is owed and
        // nothing is sent or journalled.
        long cents = house.takeOwed(player.method_5667());
        if (cents <= 0L) {
            return;
        }
        state(player).addExchangeCurrency(cents / 100.0);
        GalaxyNetworking.sendSync(player);
        player.method_7353(class_2561.method_43469("galaxy.auction.paid_offline",
                Money.format(cents, 100)).method_27692(class_124.field_1065), false);
        journal("выплачено при входе | " + player.method_7334().getName() + " | " + Money.format(cents, 100) + "$");
        GalaxyMod.LOGGER.info("[аукцион] {} получил при входе {}$", player.method_7334().getName(), Money.format(cents, 100));
    }

    // ===== доска для клиента =====

    /**
     * Список активных лотов, которые потянет один пакет. Количество ограничено двумя
     * вещами: числом лотов и общим весом тега.
     */
    public static class_2487 board(class_3222 viewer) {
        class_2487 tag = new class_2487();
        // The limits go with every board, so the client can show the lot cap, bid step and fee
        // without hard-coding them.
        tag.method_10569("max", MAX_LOTS);
        tag.method_10569("step", STEP_PERCENT);
        tag.method_10569("fee", FEE_PERCENT);
        MinecraftServer server = viewer.method_5682();
        // Without a server the client still gets the limits, but no lots and no "mine" count.
        if (server == null) {
            return tag;
        }
        AuctionHouse house = AuctionHouse.get(server);
        UUID me = viewer.method_5667();
        tag.method_10569("mine", house.activeOf(me));
        long now = System.currentTimeMillis();
        List<AuctionHouse.Lot> lots = new ArrayList<>(house.lots());
        // сначала лоты, которые кончаются раньше
        lots.sort((a, b) -> Long.compare(a.endsAt, b.endsAt));
        class_2499 list = new class_2499();
        int bytes = 0;
        for (AuctionHouse.Lot lot : lots) {
            if (lot.item.method_7960()) {
                continue;
            }
            // вес считаем по тому же NBT, что уходит в пакет
            class_2520 item = lot.item.method_57358(viewer.method_56673());
            bytes += item.method_47988();
            // The byte count includes the current lot before the check. The first lot that would
            // go over BOARD_BYTES stops the list, even if smaller lots come after it, and so does
            // reaching 100 entries.
            if (list.size() >= BOARD_LIMIT || bytes > BOARD_BYTES) {
                break;
            }
            class_2487 entry = new class_2487();
            entry.method_10569("id", lot.id);
            entry.method_10566("item", item);
            entry.method_10544("start", lot.start);
            entry.method_10544("bid", lot.bid);
            entry.method_10569("bids", lot.bids);
            entry.method_10582("seller", lot.sellerName);
            // Time left never goes below zero. This covers lots past their end that tick has not
            // settled yet.
            entry.method_10544("left", Math.max(0L, lot.endsAt - now));
            // The minimum comes from minBid, so the client shows exactly the amount bid will
            // accept.
            entry.method_10544("min", minBid(lot.start, lot.bid));
            entry.method_10556("own", lot.seller.equals(me));
            entry.method_10556("leading", me.equals(lot.bidder));
            list.add(entry);
        }
        tag.method_10566("lots", list);
        return tag;
    }

    public static void sendBoard(class_3222 player) {
        ServerPlayNetworking.send(player, new AuctionPayload(board(player)));
    }

    /** После любого изменения: обновляем доску тем, кто на неё смотрит, без вечного пинга всех онлайн. */
    private static void changed(MinecraftServer server) {
        // сообщаем сайту об изменении
        AuctionReport.poke();
        long now = System.currentTimeMillis();
        // Viewers idle for more than ten minutes are dropped first, so a long-open board stops
        // getting pushes until the player acts again.
        VIEWERS.entrySet().removeIf(entry -> now - entry.getValue() > VIEW_MS);
        // The keys are copied because offline viewers are removed from VIEWERS inside the loop.
        for (UUID viewer : List.copyOf(VIEWERS.keySet())) {
            class_3222 player = server.method_3760().method_14602(viewer);
            if (player == null) {
                VIEWERS.remove(viewer);
                continue;
            }
            sendBoard(player);
        }
    }

    // ===== команды модератора =====

    public static int report(class_2168 source) {
        AuctionHouse house = AuctionHouse.get(source.method_9211());
        List<AuctionHouse.Lot> lots = house.lots();
        long now = System.currentTimeMillis();
        String head = "Аукцион: лотов " + lots.size() + ", продано всего " + house.soldTotal()
                + ", сгорело " + Money.format(house.burnedCents(), 100) + "$";
        source.method_9226(() -> class_2561.method_43470(head), false);
        for (AuctionHouse.Lot lot : lots) {
            String state = lot.bidder == null
                    ? "старт " + lot.start + "$, ставок нет"
                    : lot.bid + "$ от " + lot.bidderName + ", ставок " + lot.bids;
            String line = describe(lot) + " | " + lot.sellerName + " | " + state
                    + " | осталось " + Math.max(0, (lot.endsAt - now) / 60000) + " мин";
            source.method_9226(() -> class_2561.method_43470(line), false);
        }
        return lots.size();
    }

    /**
     * Модерский снос лота: вещь обратно продавцу, ставка - покупателю.
     */
    public static int remove(class_2168 source, int id) {
        MinecraftServer server = source.method_9211();
        AuctionHouse house = AuctionHouse.get(server);
        // house.remove gives back the removed lot, or null when the id is not on the board, so a
        // second removal of the same id only prints an error and returns 0.
        AuctionHouse.Lot lot = house.remove(id);
        if (lot == null) {
            source.method_9213(class_2561.method_43470("Лота №" + id + " на торгах нет."));
            return 0;
        }
        if (lot.bidder != null) {
            // The bidder is refunded before the item is mailed back, using the same online-or-debt
            // path as an outbid refund.
            credit(server, house, lot.bidder, lot.bid * 100L);
            class_3222 bidder = server.method_3760().method_14602(lot.bidder);
            if (bidder != null) {
                bidder.method_7353(class_2561.method_43469("galaxy.auction.removed_bidder", label(lot.item),
                        lot.bid).method_27692(class_124.field_1054), false);
            }
            Notify.offline(server, lot.bidder, lot.bidderName, "auction_removed",
                    "Лот «" + LotNames.plain(lot.item) + "» снят модератором. Твои " + lot.bid
                            + "$ вернутся на счёт биржи при входе.");
        }
        deliver(server, lot.seller, lot.item.method_7972(), MAIL_BACK);
        class_3222 seller = server.method_3760().method_14602(lot.seller);
        if (seller != null) {
            seller.method_7353(class_2561.method_43469("galaxy.auction.removed_seller",
                    label(lot.item)).method_27692(class_124.field_1054), false);
        }
        journal("снят модератором " + describe(lot) + " | " + lot.sellerName
                + " | снял " + source.method_9214()
                + (lot.bidder == null ? "" : " | ставка " + lot.bid + "$ возвращена " + lot.bidderName));
        GalaxyMod.LOGGER.info("[аукцион] {} снял лот {} ({})", source.method_9214(),
                describe(lot), lot.sellerName);
        changed(server);
        String done = "Лот " + describe(lot) + " снят: вещь едет " + lot.sellerName
                + " почтой" + (lot.bidder == null ? "." : ", " + lot.bid + "$ вернулись " + lot.bidderName + ".");
        // The result is also broadcast to operators, unlike the report lines.
        source.method_9226(() -> class_2561.method_43470(done), true);
        return 1;
    }

    // ===== помощники =====

    /** Название стека для чата: имя, количество и тултип предмета при наведении. */
    static class_2561 label(class_1799 stack) {
        class_5250 name = stack.method_7964().method_27661();
        // The count is appended only for stacks larger than one, for example " x16".
        if (stack.method_7947() > 1) {
            name.method_27693(" x" + stack.method_7947());
        }
        // при наведении - полный тултип копии предмета
        return name.method_27692(class_124.field_1054).method_27694(style -> style.method_10949(
                new net.minecraft.class_2568(net.minecraft.class_2568.class_5247.field_24343,
                        new net.minecraft.class_2568.class_5249(stack.method_7972()))));
    }

    /** Название для ленты событий: своё имя в кавычках, если задано, иначе ключ перевода предмета. */
    private static String feedName(class_1799 stack) {
        String custom = LotNames.custom(stack);
        // Without a custom name the feed gets "@" plus the item's translation key, which the feed
        // side can translate for each reader.
        return custom.isEmpty() ? "@" + stack.method_7909().method_7876() : "«" + custom + "»";
    }

    /** Одной строкой: чем торговали, без NBT. */
    private static String describe(AuctionHouse.Lot lot) {
        // The result is one line such as "#7 16x <item id> +3 «Name»". A lot with no item shows as
        // "(пусто)" after its id.
        StringBuilder out = new StringBuilder("#").append(lot.id).append(' ');
        if (lot.item.method_7960()) {
            return out.append("(пусто)").toString();
        }
        out.append(lot.item.method_7947()).append("x ").append(LotNames.id(lot.item));
        int level = Sharpening.level(lot.item);
        if (level > 0) {
            out.append(" +").append(level);
        }
        String custom = LotNames.custom(lot.item);
        if (!custom.isEmpty()) {
            out.append(" «").append(custom).append('»');
        }
        return out.toString();
    }

    private static void journal(String line) {
        // The journal path is worked out on each write under the config folder.
        Path file = FabricLoader.getInstance().getConfigDir().resolve(JOURNAL);
        try {
            SafeFiles.append(file, LocalDateTime.now().format(STAMP) + " | " + line + System.lineSeparator());
        } catch (IOException e) {
            GalaxyMod.LOGGER.error("[аукцион] не записать в журнал {}: {}", file, e.toString());
        }
    }

    private static GalaxyPlayerState state(class_3222 player) {
        // The cast works only if the player object implements GalaxyPlayerDataHolder; otherwise it
        // throws ClassCastException.
        return ((GalaxyPlayerDataHolder) player).galaxy$getState();
    }

    private static class_2561 fail(String key, Object... args) {
        // Every refusal is a translatable message in red, with the arguments filled into the key.
        return class_2561.method_43469(key, args).method_27692(class_124.field_1061);
    }
}
