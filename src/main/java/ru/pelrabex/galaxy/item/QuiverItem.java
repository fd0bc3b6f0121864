package ru.pelrabex.galaxy.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2371;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3489;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.equip.EquipSlot;

/**
 * «Колчан» level 10 — портативное хранилище снарядов.
 *
 * <p>Носится в слоте {@link EquipSlot#QUIVER}. Содержимое хранится в компоненте контейнера
 * предмета, {@link #SLOTS} ячеек.
 */
public class QuiverItem extends class_1792 {

    public static final int LEVEL = 10;

    /** Число ячеек. */
    public static final int SLOTS = 9;

    /** «Обычные» снаряды влезают по 64, как любой другой стек. */
    public static final int STACK = 64;

    /** Гвозди — по 99 за ячейку. */
    public static final int NAIL_STACK = 99;

    /** Тег снарядов, которые принимает колчан (стрелы принимаются отдельно). */
    public static final class_6862<class_1792> AMMO = class_6862.method_40092(class_7924.field_41197,
            class_2960.method_60655("galaxy-mod", "quiver_ammo"));

    /**
     * The stack size of 1 is forced here, overriding whatever the settings passed in.
     */
    public QuiverItem(class_1792.class_1793 settings) {
        // Колчаны не стакаются.
        super(settings.method_7889(1));
    }

    /**
     * An empty stack is never ammo, even when the tag check would match.
     */
    public static boolean ammo(class_1799 stack) {
        // Снаряды из тега колчана плюс любые стрелы.
        return !stack.method_7960() && (stack.method_31573(AMMO) || stack.method_31573(class_3489.field_18317));
    }

    /** Сколько этого влезает в ячейку: гвоздям — {@link #NAIL_STACK}, всему прочему — обычный стак. */
    public static int maxCount(class_1799 stack) {
        if (stack.method_31574(GalaxyItems.NAILS) || stack.method_31574(GalaxyItems.LEAD_NAILS)) {
            return NAIL_STACK;
        }
        // Items whose own stack limit is below 64 keep that lower limit; for example an item that
        // stacks to 16 gives 16.
        return Math.min(STACK, stack.method_7914());
    }

    /** Надетый колчан или пустой стек. */
    public static class_1799 worn(class_1657 player) {
        class_1799 stack = ((GalaxyPlayerDataHolder) player).galaxy$getEquipment()
                .getRaw(EquipSlot.QUIVER);
        // Anything in the slot that is not a quiver is treated as no quiver at all.
        return stack.method_7909() instanceof QuiverItem ? stack : class_1799.field_8037;
    }

    /** Копия содержимого колчана в виде списка из {@link #SLOTS} ячеек. */
    public static class_2371<class_1799> contents(class_1799 quiver) {
        // The list always has SLOTS entries; if the container holds fewer, the remaining entries
        // stay empty stacks.
        var list = class_2371.method_10213(SLOTS, class_1799.field_8037);
        class_9288 container = quiver.method_57824(class_9334.field_49622);
        // A quiver without the container component reads as nine empty cells.
        if (container != null) container.method_57492(list);
        return list;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip,
                            class_1836 type) {
        int held = 0;
        // This sums item counts across all cells, not the number of filled cells.
        for (class_1799 shell : contents(stack)) held += shell.method_7947();
        // An empty quiver adds no line.
        if (held > 0) {
            tooltip.add(class_2561.method_43469("galaxy.quiver.inside", held).method_27692(class_124.field_1080));
        }
        super.method_7851(stack, context, tooltip, type);
    }
}
