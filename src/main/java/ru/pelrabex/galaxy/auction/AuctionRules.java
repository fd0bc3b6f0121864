package ru.pelrabex.galaxy.auction;

import net.minecraft.class_1799;
import net.minecraft.class_9276;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.block.ExchangePrices;
import ru.pelrabex.galaxy.halloween.HalloweenSeason;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.world.RemovedContent;

/**
 * Что на аукцион нельзя выставить.
 *
 * Запрет стоит у самого входа: пустой слот, вещь из удалённого контента,
 * билет игровой валюты, продукт сезона и всё, что уже идёт по тарифам
 * обменника. Отдельно стоят контейнеры со своей начинкой.
 */
public final class AuctionRules {

    private AuctionRules() {}

    /** Ключ причины, почему вещь нельзя выставить, или null, если всё в порядке. */
    public static String refusal(class_1799 stack) {
        // A null or empty stack is refused first, so the later checks never see an empty stack.
        if (stack == null || stack.method_7960()) return "galaxy.auction.error.empty";
        if (RemovedContent.banned(stack)) return "galaxy.auction.error.removed";
        if (stack.method_31574(GalaxyItems.USDT_TICKET)
            || stack.method_31574(GalaxyItems.GOLD_TICKET))
            return "galaxy.auction.error.ticket";
        if (HalloweenSeason.perishable(stack)) return "galaxy.auction.error.festive";
        // Items priced by the exchange are refused so they go through its rates and not through
        // bids.
        if (ExchangePrices.isTradeable(stack.method_7909()))
            return "galaxy.auction.error.exchange";
        // Containers are checked last; the returned key names only the first rule that matched.
        if (holdsThings(stack)) return "galaxy.auction.error.container";
        return null;
    }

    /**
     * Есть ли что внутри: непустой контейнер, непустой мешок или один из
     * прочих компонентов, проверяемых ниже.
     */
    public static boolean holdsThings(class_1799 stack) {
        class_9288 container = stack.method_57824(class_9334.field_49622);
        // A container counts as full if any of its stacks is present.
        if (container != null && container.method_59712().findAny().isPresent())
            return true;
        class_9276 bundle = stack.method_57824(class_9334.field_49650);
        if (bundle != null && !bundle.method_57429()) return true;
        // Any of these three components refuses the item outright, whatever it holds.
        return stack.method_57826(class_9334.field_49611)
            || stack.method_57826(class_9334.field_49626)
            || stack.method_57826(class_9334.field_49609);
    }
}
