package ru.pelrabex.galaxy.prof;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.item.QuiverItem;

/**
 * Remembers the arrow a player last shot, so the next shot takes the same arrow again:
 * first from the worn quiver, then from the inventory. If it is gone, the first fitting
 * arrow in the quiver is used.
 */
public final class ArrowChoice {

    /** The remembered arrow per player, kept in server memory only. */
    private static final Map<UUID, class_1799> CHOICE = new HashMap<>();

    private ArrowChoice() {
    }

    /**
     * Remember the arrow that was shot, or forget the choice if the stack is empty.
     */
    public static void remember(class_1657 player, class_1799 arrow) {
        if (arrow.method_7960()) {
            CHOICE.remove(player.method_5667());
        } else {
            // A one-item copy is kept, so later changes to the shot stack do not alter the choice.
            CHOICE.put(player.method_5667(), arrow.method_46651(1));
        }
    }

    public static void forget(UUID player) {
        CHOICE.remove(player);
    }

    /**
     * The arrow to shoot: the remembered one if the player still has it, otherwise the first
     * fitting arrow in the quiver.
     */
    public static class_1799 pick(class_1657 player, Predicate<class_1799> fits) {
        class_1799 chosen = CHOICE.get(player.method_5667());
        if (chosen != null) {
            // the same arrow, first from the quiver, then from the inventory
            class_1799 fromQuiver = fromQuiver(player, arrow -> fits.test(arrow)
                    && class_1799.method_31577(arrow, chosen));
            if (!fromQuiver.method_7960()) {
                return fromQuiver;
            }
            class_1661 inventory = player.method_31548();
            // Inventory is searched only for the remembered arrow; a different fitting arrow there
            // is not taken.
            for (int slot = 0; slot < inventory.method_5439(); slot++) {
                class_1799 stack = inventory.method_5438(slot);
                if (!stack.method_7960()
                        && fits.test(stack)
                        && class_1799.method_31577(stack, chosen)) {
                    return stack;
                }
            }
        }
        // Reached when nothing is remembered or the remembered arrow is gone; it never falls back
        // to the inventory.
        return fromQuiver(player, fits);
    }

    /**
     * The first fitting arrow in the worn quiver, or an empty stack if there is none or no quiver is worn.
     */
    public static class_1799 fromQuiver(class_1657 player, Predicate<class_1799> fits) {
        // Without a worn quiver the quiver contents in the equipment data are ignored.
        if (QuiverItem.worn(player).method_7960()) {
            return class_1799.field_8037;
        }
        for (class_1799 arrow : ((GalaxyPlayerDataHolder) player).galaxy$getEquipment().quiver().method_54454()) {
            if (!arrow.method_7960() && fits.test(arrow)) {
                return arrow;
            }
        }
        return class_1799.field_8037;
    }
}
