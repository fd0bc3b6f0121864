/*
 * Collects soul items from the player's inventory into a lantern that holds at most CAPACITY of
 * them, storing the count in the SOULS component. On the server, a use pulls souls slot by slot
 * until the lantern is full. It then either writes the new count back or swaps the lantern for the
 * filled variant. souls() is the single reader shared by use, tooltip and durability bar, and it
 * clamps whatever is stored.
 */
package ru.pelrabex.galaxy.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;

import ru.pelrabex.galaxy.halloween.SeasonPass;

/**
 * Фонарь для сбора душ. ПКМ забирает души из инвентаря, пока их не наберётся
 * {@link #CAPACITY}. Полный фонарь заменяется на {@link GalaxyItems#SOUL_LANTERN_FILLED}.
 */
public class SoulLanternItem extends class_1792 {

    public static final int CAPACITY = 25;

    private static final int BAR_COLOR = 0xFF5FE0D0;

    public SoulLanternItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * A missing component reads as 0, and a stored value outside 0..CAPACITY is clamped, so 30
     * reads as 25 and -3 as 0.
     */
    public static int souls(class_1799 stack) {
        Integer souls = stack.method_57824(GalaxyComponents.SOULS);
        return souls == null ? 0 : class_3532.method_15340(souls, 0, CAPACITY);
    }

    /**
     * At zero the component is removed, so an empty lantern carries no component at all.
     */
    private static void setSouls(class_1799 stack, int souls) {
        if (souls <= 0) stack.method_57381(GalaxyComponents.SOULS);
        else stack.method_57379(GalaxyComponents.SOULS, class_3532.method_15340(souls, 0, CAPACITY));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The client only reports success; the inventory is changed on the server alone.
        if (world.method_8608()) return class_1271.method_29237(stack, true);

        int souls = souls(stack);
        int room = CAPACITY - souls;

        // забираем души из инвентаря, сколько влезет
        int loaded = 0;
        class_1661 inventory = user.method_31548();
        // The loop stops as soon as room is filled. Example: 20 souls leaves room 5; a slot of 8
        // souls gives part 5, shrinks that slot to 3, and loaded reaches 5.
        for (int i = 0; i < inventory.method_5439() && loaded < room; i++) {
            class_1799 slot = inventory.method_5438(i);
            if (slot.method_31574(GalaxyItems.SOUL)) {
                int part = Math.min(slot.method_7947(), room - loaded);
                slot.method_7934(part);
                loaded += part;
            }
        }

        // Also reached when the lantern is already full, since room is then 0.
        if (loaded == 0) {
            user.method_7353(class_2561.method_43471("galaxy.halloween.lantern.no_souls")
                    .method_27692(class_124.field_1080), true);
            return class_1271.method_22431(stack);
        }

        souls += loaded;
        world.method_8396(null, user.method_24515(), class_3417.field_23060.comp_349(),
                class_3419.field_15248, 1F, 1F);

        // loaded never exceeds room, so souls here is at most CAPACITY. Reaching it hands back a
        // new filled lantern instead of storing the count.
        if (souls >= CAPACITY) {
            user.method_7353(class_2561.method_43471("galaxy.halloween.lantern.filled")
                    .method_27692(class_124.field_1075), true);
            if (user instanceof class_3222 player) SeasonPass.onLanternFilled(player);
            return class_1271.method_29237(new class_1799(GalaxyItems.SOUL_LANTERN_FILLED), false);
        }

        setSouls(stack, souls);
        user.method_7353(class_2561.method_43469("galaxy.halloween.lantern.souls", new Object[]{souls, CAPACITY})
                .method_27692(class_124.field_1075), true);
        return class_1271.method_29237(stack, false);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43469("galaxy.halloween.lantern.souls",
                new Object[]{souls(stack), CAPACITY}).method_27692(class_124.field_1075));
    }

    @Override
    public boolean method_31567(class_1799 stack) {
        return true;
    }

    @Override
    public int method_31569(class_1799 stack) {
        // Scales the count to the 0..13 bar width: 10 souls gives 13*10/25 = 5.2, rounded to 5.
        return Math.round(13F * souls(stack) / CAPACITY);
    }

    @Override
    public int method_31571(class_1799 stack) {
        return BAR_COLOR;
    }
}
