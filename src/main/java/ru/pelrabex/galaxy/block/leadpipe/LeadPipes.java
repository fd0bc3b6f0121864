package ru.pelrabex.galaxy.block.leadpipe;

import net.minecraft.class_1263;
import net.minecraft.class_1936;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3954;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.guard.HeightLimits;

/**
 * Общие правила свинцовой сети: что считается трубой, к чему труба цепляется, где у блока
 * инвентарь. Плюс счётчик изменений сети — экстракторы перестраивают маршруты, когда он сдвинулся.
 */
public final class LeadPipes {

    /** Растёт при любой постановке или сносе трубы, фильтра или экстрактора. */
    private static long epoch;

    private LeadPipes() {
    }

    /** Сеть изменилась: построенные маршруты устарели. */
    public static void changed() {
        epoch++;
    }

    public static long epoch() {
        return epoch;
    }

    /** По чему идут предметы: труба или фильтр. */
    public static boolean isRoute(class_2680 state) {
        return state.method_27852(GalaxyBlocks.LEAD_PIPE) || state.method_27852(GalaxyBlocks.LEAD_PIPE_FILTER);
    }

    /** Любая часть сети, включая экстрактор. Такие блоки не бывают ни источником, ни целью. */
    public static boolean isPipe(class_2680 state) {
        return isRoute(state) || state.method_27852(GalaxyBlocks.LEAD_PIPE_EXTRACTOR);
    }

    /** Цепляется ли труба к соседу: к другой части сети или к инвентарю. */
    public static boolean connects(class_1936 world, class_2338 pos, class_2680 state) {
        return isPipe(state) || hasInventory(world, pos, state);
    }

    /** Есть ли у блока инвентарь: свой (как у компостера) или в блок-сущности. */
    public static boolean hasInventory(class_1936 world, class_2338 pos, class_2680 state) {
        // A block that supplies its own inventory counts even if it has no block entity.
        if (state.method_26204() instanceof class_3954) return true;
        // The block-entity flag is checked first, so blocks that cannot have one skip the lookup.
        return state.method_31709() && world.method_8321(pos) instanceof class_1263;
    }

    /** Инвентарь блока; у сундука — вместе со второй половиной, если она есть. */
    public static class_1263 inventoryAt(class_3218 world, class_2338 pos, class_2680 state) {
        // Checked first, because such a block may have no block entity to fall back on.
        if (state.method_26204() instanceof class_3954 provider) {
            return provider.method_17680(state, world, pos);
        }
        // Handled before the block-entity fallback so a double chest yields both halves, not one.
        if (state.method_26204() instanceof class_2281 chest) {
            // Без проверки на кошку и блок сверху: трубе крышка не нужна.
            return class_2281.method_17458(chest, state, world, pos, true);
        }
        // Null when the block has no inventory; callers must handle it.
        return world.method_8321(pos) instanceof class_1263 inventory ? inventory : null;
    }

    /** Ниже пола хранилищ сеть ничего не берёт и не кладёт. */
    public static boolean belowStorageFloor(class_2338 pos) {
        // Only the Y coordinate decides this.
        return HeightLimits.storageLockedAt(pos.method_10264());
    }
}
