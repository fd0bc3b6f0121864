package ru.pelrabex.galaxy.shop;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_9276;
import net.minecraft.class_9288;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.block.ExchangeMarket;
import ru.pelrabex.galaxy.block.ExchangePrices;
import ru.pelrabex.galaxy.halloween.HalloweenSeason;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.pvp.PlayerHeads;
import ru.pelrabex.galaxy.world.RemovedContent;

/**
 * Ломбард: сколько дают за предмет, который игрок сдаёт.
 */
public final class PawnPrices {
    private PawnPrices() {}

    /** Доля рыночной цены (или стоимости материалов), которую даёт ломбард. */
    public static final double SHARE = 0.25;

    /** Минимальная цена за штуку. */
    public static final double SCRAP = 0.1;

    /** Столько единиц прочности стоят одну монету. */
    public static final double DURABILITY_UNIT = 250.0;

    /**
     * Not used by the code here.
     */
    public static final int SCRAP_LIMIT = 256;

    public static final String SCRAP_KEY = "galaxy:pawn_scrap";

    /**
     * Принимает ли ломбард этот предмет.
     */
    public static boolean accepts(class_1799 stack) {
        if (stack.method_7960() || RemovedContent.banned(stack)) return false;
        // Праздничные предметы не принимаются.
        if (HalloweenSeason.festive(stack)) return false;
        if (stack.method_31574(GalaxyItems.USDT_TICKET)) return false;
        if (stack.method_31574(GalaxyItems.GOLD_TICKET)) return false;
        // Тара с содержимым не принимается.
        class_9288 container = stack.method_57824(class_9334.field_49622);
        // A container component that is present but holds nothing does not block acceptance.
        if (container != null && container.method_59712().findAny().isPresent()) return false;
        // Непустой мешок не принимается.
        class_9276 bundle = stack.method_57824(class_9334.field_49650);
        if (bundle != null && !bundle.method_57429()) return false;
        return true;
    }

    /** Есть ли у предмета цена на бирже. */
    public static boolean tradeable(class_1799 stack) {
        return ExchangePrices.isTradeable(stack.method_7909());
    }

    /**
     * Сколько дают за {@code amount} штук, сразу за всё.
     *
     * Предмет с биржи оценивается по её цене продажи с долей {@link #SHARE}, остальное — по
     * {@link #scrapPrice(MinecraftServer, class_1799)} за штуку.
     */
    public static double offer(MinecraftServer server, ExchangeMarket market, class_1799 stack, int amount) {
        if (stack.method_7960() || amount <= 0) return 0.0;

        class_1792 item = stack.method_7909();
        // Items with no exchange price are valued per piece, with no SHARE applied on top of
        // scrapPrice.
        if (!ExchangePrices.isTradeable(item)) return scrapPrice(server, stack) * amount;

        // The market quote is for the whole amount, so SHARE is applied once to the total.
        return market.quoteSell(item, amount) * SHARE;
    }

    /** Цена за одну штуку предмета, которого нет на бирже. */
    public static double scrapPrice(MinecraftServer server, class_1799 stack) {
        ExchangeMarket market = server == null ? null : ExchangeMarket.get(server);
        // Without a server the materials cost is 0, so only durability or SCRAP decides the price.
        return scrapPrice(stack, server == null ? 0 : PawnRecipes.materials(
            server.method_3772(), server.method_30611(), market::sellPrice, stack.method_7909()));
    }

    /**
     * Цена за штуку от уже посчитанной стоимости материалов.
     *
     * Для предметов с прочностью цена идёт от оставшейся прочности и не выше доли
     * {@link #SHARE} от материалов, если они оценены.
     */
    public static double scrapPrice(class_1799 stack, double materials) {
        // Голова игрока оценивается отдельно.
        if (PlayerHeads.ours(stack)) return PlayerHeads.money(stack);

        if (stack.method_7963() && stack.method_7936() > 0) {
            // left is the share of durability remaining, e.g. 100 damage on 400 max gives 0.75.
            double left = 1.0 - stack.method_7919() / (double) stack.method_7936();
            // E.g. 400 max durability at 0.75 left gives 400/250×0.75 = 1.2 coins.
            double byDurability = stack.method_7936() / DURABILITY_UNIT * left;
            // A materials cost of 0 means it could not be valued, so the durability price stands
            // uncapped.
            double capped = materials > 0 ? Math.min(byDurability, materials * SHARE) : byDurability;
            // Never below SCRAP, even for a nearly broken item.
            return Math.max(SCRAP, capped);
        }
        // Всё остальное — по минимальной цене.
        return SCRAP;
    }
}
