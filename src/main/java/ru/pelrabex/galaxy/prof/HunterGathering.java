/*
 * Hooks block breaking to make some plants a hunter's harvest: blocks in CUT_WHOLE are cut into
 * their own item by a hunter holding secateurs, and blocks that gatherOnly reports break normally
 * only for such a hunter. Others breaking HUNTER_ONLY blocks destroy them without drops, while
 * hunter-only GalaxyFlowerBlock flowers break normally; both cases send a hint at most once per
 * five seconds per player, remembered in TOLD until forget is called.
 */
package ru.pelrabex.galaxy.prof;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.block.GalaxyFlowerBlock;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.zone.ZonePermission;
import ru.pelrabex.galaxy.zone.ZoneProtection;

/**
 * Сбор растений охотником.
 * <p>
 * Часть блоков как следует собирает только охотник с секатором; остальные
 * ломают их впустую и получают подсказку.
 */
public final class HunterGathering {

    /**
     * Блоки, которые без секатора охотника ломаются без дропа.
     */
    private static final Set<class_2248> HUNTER_ONLY = Set.of(class_2246.field_10003, class_2246.field_10270,
            class_2246.field_10048,
            class_2246.field_10156, class_2246.field_10315, class_2246.field_9974);

    /**
     * Блоки, которые охотник с секатором срезает целиком, получая сам блок.
     */
    private static final Set<class_2248> CUT_WHOLE = Set.of(class_2246.field_27161, class_2246.field_27162,
            class_2246.field_27163, class_2246.field_27164);

    /** Когда игроку последний раз показывали подсказку. */
    private static final Map<UUID, Long> TOLD = new HashMap<>();

    private HunterGathering() {
    }

    public static boolean isHunter(class_1657 player) {
        return ((GalaxyPlayerDataHolder) player).galaxy$getState().profession() == Profession.HUNTER;
    }

    /**
     * Secateurs count only in the main hand.
     */
    public static boolean canGather(class_1657 player) {
        return isHunter(player) && player.method_6047().method_31574(GalaxyItems.SECATEURS);
    }

    /** Собирается ли блок только секатором охотника. */
    public static boolean gatherOnly(class_2680 state) {
        return HUNTER_ONLY.contains(state.method_26204())
                || (state.method_26204() instanceof GalaxyFlowerBlock flower && flower.isHunterOnly());
    }

    public static void register() {
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            // Returning true lets the normal break go ahead; client worlds and players for whom
            // method_7337 holds are never handled here.
            if (world.method_8608() || player.method_7337()) {
                return true;
            }

            // Срезаем блок целиком и выбрасываем его самого.
            if (CUT_WHOLE.contains(state.method_26204())) {
                if (!canGather(player)) {
                    return true;
                }
                // When the zone denies breaking, this handler steps aside and returns true.
                if (ZoneProtection.denying(player, world, pos, ZonePermission.BREAK) != null) {
                    return true;
                }
                // The block is set to air directly rather than broken, so its usual drops never
                // spawn; the drop is one item of the block itself, and returning false cancels the
                // normal break.
                world.method_8501(pos, class_2246.field_10124.method_9564());
                class_2248.method_9577(world, pos, new class_1799(state.method_26204()));
                player.method_6047().method_7970(1, player, class_1304.field_6173);
                return false;
            }

            // Прочие блоки ломаются как обычно.
            if (!gatherOnly(state)) {
                return true;
            }

            // A hunter with secateurs breaks gather-only blocks normally, with drops, and the
            // secateurs take 1 damage.
            if (canGather(player)) {
                // Секатор изнашивается.
                player.method_6047().method_7970(1, player, class_1304.field_6173);
                return true;
            }

            // Не из списка охотника: ломается как обычно, но с подсказкой.
            if (!HUNTER_ONLY.contains(state.method_26204())) {
                tell(player, isHunter(player) ? "galaxy.gathering.no_secateurs" : "galaxy.gathering.ruined");
                return true;
            }
            if (ZoneProtection.denying(player, world, pos, ZonePermission.BREAK) != null) {
                return true;
            }
            // Без секатора блок ломается без дропа.
            world.method_8651(pos, false, player);
            tell(player, isHunter(player) ? "galaxy.gathering.no_secateurs" : "galaxy.gathering.ruined");
            return false;
        });
    }

    private static void tell(class_1657 player, String key) {
        // Only server players get hints.
        if (!(player instanceof class_3222 serverPlayer)) {
            return;
        }
        long now = System.currentTimeMillis();
        Long last = TOLD.get(player.method_5667());
        // Hints are throttled per player: after one shown at 0 ms, a request at 3000 ms is skipped
        // and one at 6000 ms is shown; skipped requests do not move the stored time.
        if (last == null || now - last > 5_000) {
            TOLD.put(player.method_5667(), now);
            serverPlayer.method_7353(class_2561.method_43471(key), true);
        }
    }

    public static void forget(UUID player) {
        TOLD.remove(player);
    }

}
