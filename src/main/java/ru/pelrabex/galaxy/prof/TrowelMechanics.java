package ru.pelrabex.galaxy.prof;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.zone.ZoneProtection;

/**
 * Мастерок строителя: клик по блоку ставит случайный блок из хотбара, как его поставила бы
 * рука. Блоки в две клетки (кровать, дверь, высокие растения) и всё, чем нельзя заливать
 * рулеткой, мастерок не берёт.
 */
public final class TrowelMechanics {

    private TrowelMechanics() {}

    /** Своих событий нет: всё идёт через использование предмета. */
    public static void register() {
    }

    /** Блок занимает больше одной клетки: половинки кровати или двойного блока. */
    public static boolean multiBlock(class_2680 state) {
        return state.method_28498(class_2741.field_12483) || state.method_28498(class_2741.field_12533);
    }

    /** true, если блок поставлен. */
    public static boolean use(class_3222 player, class_1838 context) {
        // Non-builders get a message and nothing is placed.
        if (((GalaxyPlayerDataHolder) player).galaxy$getState().profession() != Profession.BUILDER) {
            player.method_7353(class_2561.method_43471("galaxy.trowel.not_builder"), true);
            return false;
        }
        List<Integer> slots = new ArrayList<>();
        // Only the nine hotbar slots, 0 to 8, are candidates.
        for (int slot = 0; slot < 9; slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            // те же запреты, что у заливки рулеткой (в том числе блоки в две клетки)
            if (stack.method_7909() instanceof class_1747 item && GloveMechanics.handles(stack)
                    && TapeMechanics.refusal(item) == null) {
                slots.add(slot);
            }
        }
        if (slots.isEmpty()) {
            player.method_7353(class_2561.method_43471("galaxy.trowel.no_blocks"), true);
            return false;
        }
        // A uniform random pick among eligible slots. The real stack is used, so the normal
        // placement takes from that slot.
        class_1799 stack = player.method_31548().method_5438(slots.get(player.method_59922().method_43048(slots.size())));
        class_1747 item = (class_1747) stack.method_7909();
        class_3218 world = player.method_51469();
        // The placement is built for the main hand but with the chosen stack, reusing the clicked
        // hit.
        class_1750 place = new class_1750(world, player, class_1268.field_5808, stack,
                new class_3965(context.method_17698(), context.method_8038(), context.method_8037(), context.method_17699()));
        // Protection is checked at the position the placement resolves to, which may be next to
        // the clicked block.
        class_2561 refused = BuilderPlacement.refusal(player, world, place.method_8037(), item.method_7711(),
                ZoneProtection.permissionFor(stack));
        if (refused != null) {
            player.method_7353(refused, true);
            return false;
        }
        // True only when the vanilla placement result counts as accepted.
        return item.method_7712(place).method_23665();
    }
}
