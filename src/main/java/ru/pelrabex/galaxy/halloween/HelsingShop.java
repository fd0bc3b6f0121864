/*
 * Runs the vendor's stalls: it looks up a catalogue by stall number, opens the stall window, and
 * carries out a purchase. A purchase goes through buy. It resolves the lot by stall and index,
 * checks that the season is active, works out whether the player already owns the lot, and asks
 * refusal for a reason to decline. After that it either hands a quest in through finish, or it
 * charges hellcoins and extras and gives the goods. Ownership comes from player state: a quest
 * counts as done while its daily counter under doneKey is above zero, and a cosmetic counts once
 * the player's cosmetics store owns it. Hellcoins and extras are counted and removed across every
 * inventory slot by count and take.
 */
package ru.pelrabex.galaxy.halloween;

import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.cosmetic.Cosmetic;
import ru.pelrabex.galaxy.cosmetic.Cosmetics;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.entity.HelsingEntity;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.screen.HelsingScreenHandler;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/**
 * <p>Лавка Хельсинга: каталог товаров и квестов, проверка и проведение покупки.</p>
 */
public final class HelsingShop {

    /** Номера прилавков: Хельсинг и Яна. */
    public static final int HELSING = 0, YANA = 1;

    /** Дальность, на которой с лавкой можно взаимодействовать. */
    public static final double REACH = 8.0;

    /** Ключ дневного счётчика убийств. */
    public static final String KILLS_KEY = "galaxy:hw_kills";

    /** Сколько убийств нужно для квеста. */
    public static final int KILLS_NEEDED = 20;

    /**
     * An item and the amount taken from the player for a lot on top of its hellcoin price, or as a
     * quest hand-in; refusal checks the player holds at least count of it before buy or finish
     * removes it.
     */
    public record Extra(Supplier<class_1792> item, int count) {}

    /** Квест: нужное число убийств и знак для иконки лота. */
    public record Quest(int kills, Supplier<class_1799> emblem) {}

    /**
     * Лот лавки.
     *
     * @param nameKey ключ перевода названия; {@code null} - название берётся из косметики или предмета
     */
    public record Good(String id, Supplier<class_1799> result, int price, List<Extra> extras,
                       Cosmetic cosmetic, String descKey, String nameKey,
                       Supplier<List<class_1799>> bundle, Quest quest) {

        /** Лот без квеста. */
        public Good(String id, Supplier<class_1799> result, int price, List<Extra> extras,
                    Cosmetic cosmetic, String descKey, String nameKey,
                    Supplier<List<class_1799>> bundle) {
            // A null quest makes icon, refusal and buy treat the lot as an ordinary purchase.
            this(id, result, price, extras, cosmetic, descKey, nameKey, bundle, null);
        }

        /** Иконка лота в окне. */
        public class_1799 icon() {
            // The quest emblem comes first: the bones quest shows bones although its result is a
            // hellcoin stack. Next comes the cosmetic icon, and only then the result stack.
            if (quest != null) return quest.emblem().get();
            return cosmetic != null ? cosmetic.icon() : result.get();
        }

        /** Ключ дневного счётчика, отмечающего выполненный квест. */
        public String doneKey() { return "galaxy:hw_quest_" + id; }

        /** Название лота для сообщений. */
        public class_2561 name() {
            // The explicit key wins, then the cosmetic key galaxy.cosmetic.<id>, then the result
            // stack's own name; cosmetic lots have an empty result, so the cosmetic branch has to
            // come before the last one.
            if (nameKey != null) return class_2561.method_43471(nameKey);
            return cosmetic != null
                    ? class_2561.method_43471("galaxy.cosmetic." + cosmetic.id())
                    : result.get().method_7964();
        }

        /**
         * With a bundle, the total is the sum over every bundle stack, freshly built on each call:
         * halloween_planks gives 4 per block in HALLOWEEN_PLANKS. Without a bundle it is the
         * result stack's size, for example 4 for pumpkin_candy.
         */
        public int count() {
            if (bundle != null) return bundle.get().stream().mapToInt(class_1799::method_7947).sum();
            return result.get().method_7947();
        }
    }

    /** Каталог Хельсинга. Квесты идут первыми, косметика - последней. */
    public static final List<Good> GOODS = List.of(
            quest("undead", 10, List.of(), 20,
                    () -> new class_1799(GalaxyItems.SOUL)),
            quest("bones", 6, List.of(new Extra(() -> class_1802.field_8606, 16)), 0,
                    () -> new class_1799(class_1802.field_8606)),
            quest("string", 6, List.of(new Extra(() -> class_1802.field_8276, 12)), 0,
                    () -> new class_1799(class_1802.field_8276)),
            item("pumpkin_candy",   () -> new class_1799(GalaxyItems.PUMPKIN_CANDY, 4), 2),
            item("night_vision_pill", () -> new class_1799(GalaxyItems.NIGHT_VISION_PILL), 8),
            new Good("halloween_planks", () -> new class_1799(GalaxyBlocks.HALLOWEEN_PLANKS.get(0), 28), 6,
                    List.of(new Extra(() -> class_1802.field_8404, 28)), null,
                    "galaxy.helsing.planks.desc", "galaxy.helsing.planks.name",
                    () -> GalaxyBlocks.HALLOWEEN_PLANKS.stream()
                            .map(b -> new class_1799(b, 4)).toList()),
            item("soul_lantern",    () -> new class_1799(GalaxyItems.SOUL_LANTERN), 12),
            item("aspen_stake",     () -> new class_1799(GalaxyItems.ASPEN_STAKE),  50),
            item("sharpened_aspen_stake",
                                    () -> new class_1799(GalaxyItems.SHARPENED_ASPEN_STAKE), 160),
            new Good("necklace_spirits",
                    () -> new class_1799(GalaxyItems.NECKLACE_SPIRITS), 0,
                    List.of(new Extra(() -> GalaxyItems.NECKLACE, 1),
                            new Extra(() -> GalaxyItems.SOUL_LANTERN_FILLED, 1)),
                    null, "item.galaxy-mod.necklace_spirits.tooltip", null, null),

            item("necklace_vampire", () -> new class_1799(GalaxyItems.NECKLACE_VAMPIRE), 240),
            new Good("coffin", () -> new class_1799(GalaxyBlocks.COFFIN_ITEM), 120, List.of(),
                    null, "block.galaxy-mod.coffin.tooltip", null, null),
            new Good("trophy_dracula", () -> new class_1799(GalaxyBlocks.TROPHY_DRACULA_ITEM), 100,
                    List.of(new Extra(() -> GalaxyItems.DRACULA_FANG, 1)),
                    null, "block.galaxy-mod.trophy_dracula.tooltip", null, null),

            cosmetic(Cosmetic.CAPE_HALLOWEEN),
            cosmetic(Cosmetic.BADGE_PUMPKIN));

    private HelsingShop() {}

    /** Обычный товар; описание - тултип самого предмета {@code item.galaxy-mod.<id>.tooltip}. */
    public static Good item(String id, Supplier<class_1799> result, int price) {
        // Plain lot with no extras, no cosmetic and no name key, so its name comes from the result
        // stack; the description key is built from the id, so aspen_stake gets
        // item.galaxy-mod.aspen_stake.tooltip.
        return new Good(id, result, price, List.of(), null,
                "item.galaxy-mod." + id + ".tooltip", null, null);
    }

    /**
     * Квест: сдать {@code handIn} и набрать {@code kills} убийств, награда -
     * {@code HELLCOIN×reward}.
     */
    private static Good quest(String id, int reward, List<Extra> handIn,
                             int kills, Supplier<class_1799> emblem) {
        // Quest lots cost 0 hellcoins, and their result is a new hellcoin stack of reward size on
        // each call, so undead pays 10. The kills value is the threshold refusal compares with the
        // daily kill counter; bones and string pass 0, so only their hand-in matters.
        return new Good(id, () -> new class_1799(GalaxyItems.HELLCOIN, reward), 0, handIn, null,
                "galaxy.helsing.quest." + id + ".desc", "galaxy.helsing.quest." + id + ".name",
                null, new Quest(kills, emblem));
    }

    /** Косметика за хэллкоины; описание - {@code galaxy.cosmetic.<id>.hint}. */
    private static Good cosmetic(Cosmetic cosmetic) {
        // The price is the cosmetic's hellcoin cost, and the result is an empty stack because buy
        // grants the cosmetic instead of giving items.
        return new Good(cosmetic.id(), () -> class_1799.field_8037, cosmetic.hellcoins(), List.of(),
                cosmetic, "galaxy.cosmetic." + cosmetic.id() + ".hint", null, null);
    }

    /** Каталог по номеру прилавка. */
    public static List<Good> goods(int stall) {
        // Any stall number other than YANA falls back to this class's catalogue.
        return stall == YANA ? YanaHatShop.GOODS : GOODS;
    }

    /** Открывает игроку окно прилавка. */
    public static void open(class_1297 host, class_3222 player, int stall, class_2561 title) {
        // The stall number is the window's opening data sent to the client, and the server-side
        // handler is built with the same stall and the host entity.
        player.method_17355(new ExtendedScreenHandlerFactory<Integer>() {
            @Override public Integer getScreenOpeningData(class_3222 p) { return stall; }
            @Override public class_2561 method_5476() { return title; }
            @Override public class_1703 createMenu(int id, class_1661 inv, class_1657 p) {
                return new HelsingScreenHandler(id, inv, stall, host);
            }
        });
    }

    /** Сколько у игрока предметов данного типа во всём инвентаре. */
    public static int count(class_1657 player, class_1792 item) {
        class_1661 inv = player.method_31548();
        int total = 0;
        // Sums the sizes of matching stacks over all slots the inventory reports, so an item the
        // player lacks gives 0.
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (s.method_31574(item)) total += s.method_7947();
        }
        return total;
    }

    /**
     * Removes up to count items, slot by slot from the first, without checking that there were
     * enough; buy and finish call it only after refusal has confirmed the amounts.
     */
    private static void take(class_1657 player, class_1792 item, int count) {
        class_1661 inv = player.method_31548();
        for (int i = 0; i < inv.method_5439() && count > 0; i++) {
            class_1799 s = inv.method_5438(i);
            if (s.method_31574(item)) {
                // Each matching stack loses at most its own size: taking 10 from stacks of 4 and 8
                // empties the first, leaves 2 in the second, and stops the loop.
                int cut = Math.min(count, s.method_7947());
                s.method_7934(cut);
                count -= cut;
            }
        }
        // Marks the inventory changed once, after all slots are cut.
        inv.method_5431();
    }

    /**
     * Ключ перевода причины, по которой лот сейчас взять нельзя, или {@code null},
     * если можно.
     */
    public static String refusal(class_1657 player, Good good, boolean owned, int kills) {
        // Quest checks run in this order: already done today, too few kills, then missing hand-in
        // items; the first failing check picks the message.
        if (good.quest() != null) {
            if (owned) return "galaxy.helsing.quest.done";
            if (kills < good.quest().kills()) return "galaxy.helsing.quest.kills";
            for (Extra e : good.extras())
                if (count(player, e.item().get()) < e.count()) return "galaxy.helsing.quest.missing";
            return null;
        }
        // For ordinary lots, only cosmetics can be owned; items can be bought again any number of
        // times.
        if (good.cosmetic() != null && owned) return "galaxy.helsing.owned";
        // A price of 0 passes here, as for necklace_spirits, which costs only its two extras.
        if (count(player, GalaxyItems.HELLCOIN) < good.price()) return "galaxy.helsing.poor";
        for (Extra e : good.extras())
            if (count(player, e.item().get()) < e.count()) return "galaxy.helsing.missing";
        return null;
    }

    /** Покупка лота {@code index} с прилавка {@code stall}. */
    public static void buy(class_3222 player, int stall, int index, class_1297 host) {
        List<Good> goods = goods(stall);
        // An index outside the catalogue is ignored without a message.
        if (index < 0 || index >= goods.size()) return;

        // Вне сезона лавка не торгует.
        if (!HalloweenSeason.active()) return;

        Good good = goods.get(index);
        GalaxyPlayerState state = PlayerStateAccess.of(player);
        // For quests, owned means the doneKey counter, which finish sets, is above zero. For
        // cosmetics it means the player's collection has the cosmetic. Other lots are never owned.
        boolean owned = good.quest() != null
                ? state.dailyCount(good.doneKey()) > 0
                : good.cosmetic() != null && state.cosmetics().owns(good.cosmetic());
        int kills = state.dailyCount(KILLS_KEY);

        String refusal = refusal(player, good, owned, kills);
        if (refusal != null) {
            // Only quests get a non-zero argument: the kills still missing, so with 20 needed and
            // 14 done the message gets 6. The same argument is passed to every refusal key.
            int missing = good.quest() != null ? good.quest().kills() - kills : 0;
            player.method_7353(
                    class_2561.method_43469(refusal, missing).method_27692(class_124.field_1061), true);
            return;
        }

        // Quests skip the price and the item handout; finish takes the hand-in and pays the
        // reward.
        if (good.quest() != null) {
            finish(player, good, state, host);
            return;
        }

        // Price first, then extras; refusal confirmed both amounts in this same call, so take
        // finds enough of each.
        take(player, GalaxyItems.HELLCOIN, good.price());
        for (Extra e : good.extras()) take(player, e.item().get(), e.count());
        if (good.cosmetic() != null) Cosmetics.grant(player, good.cosmetic());
        else {
            // Что не влезло в инвентарь, падает под ноги.
            List<class_1799> items = good.bundle() != null ? good.bundle().get() : List.of(good.result().get());
            // A stack is dropped when the insert fails or leaves part of it behind; the insert
            // shrinks the stack it is given, so only the remainder that did not fit lands at the
            // player's feet.
            for (class_1799 stack : items)
                if (!player.method_31548().method_7394(stack) || !stack.method_7960())
                    player.method_7328(stack, false);
        }
        // Pushes the changed inventory to the player's open window.
        player.field_7512.method_7623();

        // Played at the host's position with no excluded player, so the buyer hears it too.
        host.method_37908().method_8396(null, host.method_24515(), class_3417.field_15197,
                class_3419.field_15254, 0.6f, 1.0f);
        player.method_7353(
                class_2561.method_43469("galaxy.helsing.bought", good.name()).method_27692(class_124.field_1060),
                true);
        GalaxyMod.LOGGER.info("{}: {} взял {} за {} хэллкоинов",
                stall == YANA ? "Яна" : "Хельсинг", player.method_5477().getString(), good.id(), good.price());

        // Only Helsing trades advance the season pass, and the voice reply plays only when the
        // host is a HelsingEntity.
        if (stall == HELSING) {
            SeasonPass.onHelsingTrade(player);
            if (host instanceof HelsingEntity h) h.reply(GalaxySounds.HELSING_BOUGHT);
        }
    }

    /** Сдача квеста: забирает сдаваемое, отмечает выполнение и выдаёт награду. */
    private static void finish(class_3222 player, Good good, GalaxyPlayerState state, class_1297 host) {
        // The hand-in is removed before the done mark, and the mark makes refusal answer
        // quest.done for this lot afterwards.
        for (Extra e : good.extras()) take(player, e.item().get(), e.count());
        state.noteSold(good.doneKey(), 1);

        // Награда в инвентарь, остаток - под ноги.
        class_1799 pay = good.result().get();
        // The count is read before the insert because inserting shrinks pay, and the message and
        // log need the full reward.
        int coins = pay.method_7947();
        if (!player.method_31548().method_7394(pay) || !pay.method_7960()) player.method_7328(pay, false);
        player.field_7512.method_7623();

        host.method_37908().method_8396(null, host.method_24515(), class_3417.field_14709,
                class_3419.field_15254, 0.6f, 1.2f);
        player.method_7353(
                class_2561.method_43469("galaxy.helsing.quest.reward", good.name(), coins)
                        .method_27692(class_124.field_1060), true);
        GalaxyMod.LOGGER.info("Хельсинг: {} сдал задание {} - {} хэллкоинов",
                player.method_5477().getString(), good.id(), coins);
        if (host instanceof HelsingEntity h) h.reply(GalaxySounds.HELSING_QUEST);
    }
}
