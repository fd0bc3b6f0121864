/*
 * Defines Yana's Halloween hat stock as HelsingShop goods and opens that shop only while
 * HalloweenSeason reports the season active. price reads costs from the same GOODS list.
 */
package ru.pelrabex.galaxy.halloween;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.entity.YanaEntity;
import ru.pelrabex.galaxy.item.GalaxyItems;

/** Yana's hat shop, open during the Halloween season. */
public final class YanaHatShop {

    /** Interaction reach. */
    public static final double REACH = 8;

    /** Hats on sale, cheapest first. */
    public static final List<HelsingShop.Good> GOODS = List.of(
        hat("arrow_head", 30),
        hat("pumpkin_hat", 40),
        hat("mustache_glasses", 40),
        hat("ghost_mask", 50),
        hat("zombie_mask", 50),
        hat("mummy_mask", 60),
        hat("herobrine_mask", 60),
        hat("zombie_mask_2014", 60),
        hat("vampire_hood", 70),
        hat("octopus_hat", 70),
        hat("green_hat", 70),
        hat("witch_hat", 80),
        hat("witch_hat_nose", 90),
        hat("horned_skull", 100)
    );

    private YanaHatShop() {}

    private static HelsingShop.Good hat(String id, int price) {
        // The item id is also the lookup key for price, and each purchase builds a fresh stack
        // through the supplier.
        return HelsingShop.item(id, () -> new class_1799(GalaxyItems.hat(id)), price);
    }

    public static boolean open(YanaEntity yana, class_3222 player) {
        // Outside the season nothing opens and false is returned.
        if (!HalloweenSeason.active()) {
            return false;
        }
        HelsingShop.open(yana, player, 1, class_2561.method_43471("galaxy.yana.hats.title"));
        return true;
    }

    /** Cost of the hat with this item id, or 0 for an item she doesn't sell. */
    public static int price(String hat) {
        // Linear scan of GOODS: price("witch_hat") gives 80, and an id not in the list falls
        // through to 0.
        for (HelsingShop.Good good : GOODS) {
            if (good.id().equals(hat)) {
                return good.price();
            }
        }
        return 0;
    }
}
